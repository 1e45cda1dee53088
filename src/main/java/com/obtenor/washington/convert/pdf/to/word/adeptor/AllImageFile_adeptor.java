/*
 * Inherits all rows and taps from AllDocumentfile_adeptor, so the path and base name are still
 * saved before the screen returned below opens, and only that screen differs.
 */
package com.obtenor.washington.convert.pdf.to.word.adeptor;

import android.content.Context;

import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.ImageToPdf_Operation;
import com.obtenor.washington.convert.pdf.to.word.Utils.DetailClass;

import java.util.ArrayList;

/**
 * The PDF list whose taps open ImageToPdf_Operation.
 */
public class AllImageFile_adeptor extends AllDocumentfile_adeptor {

    public AllImageFile_adeptor(Context context, ArrayList<DetailClass> detailClasses) {
        super(context, detailClasses);
    }

    @Override
    Class<?> operationScreen() {
        return ImageToPdf_Operation.class;
    }
}
