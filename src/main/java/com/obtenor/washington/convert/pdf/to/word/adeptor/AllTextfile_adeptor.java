/*
 * The constructor takes a plain DetailClass list, and every other step is
 * AllDocumentfile_adeptor's; the inherited tap stores the path and base name before it starts the
 * screen chosen below.
 */
package com.obtenor.washington.convert.pdf.to.word.adeptor;

import android.content.Context;

import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.TextTOPDF_Operation;
import com.obtenor.washington.convert.pdf.to.word.Utils.DetailClass;

import java.util.ArrayList;

/**
 * The PDF list whose taps open TextTOPDF_Operation.
 */
public class AllTextfile_adeptor extends AllDocumentfile_adeptor {

    public AllTextfile_adeptor(Context context, ArrayList<DetailClass> detailClasses) {
        super(context, detailClasses);
    }

    @Override
    Class<?> operationScreen() {
        return TextTOPDF_Operation.class;
    }
}
