/*
 * Takes every row, binding and tap step from AllDocumentfile_adeptor; onFileClick still stores the
 * path and base name first and only then starts the screen returned below.
 */
package com.obtenor.washington.convert.pdf.to.word.adeptor;

import android.content.Context;

import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.PDfToKindle_Operation;
import com.obtenor.washington.convert.pdf.to.word.Utils.DetailClass;

import java.util.ArrayList;

/**
 * The PDF list whose taps open PDfToKindle_Operation.
 */
public class AllExcelfile_adeptor extends AllDocumentfile_adeptor {

    public AllExcelfile_adeptor(Context context, ArrayList<DetailClass> detailClasses) {
        super(context, detailClasses);
    }

    @Override
    Class<?> operationScreen() {
        return PDfToKindle_Operation.class;
    }
}
