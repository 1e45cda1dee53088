/*
 * Changes nothing but the target class: ad rows, file rows and the saved path and base name all
 * come unchanged from AllDocumentfile_adeptor.
 */
package com.obtenor.washington.convert.pdf.to.word.adeptor;

import android.content.Context;

import com.obtenor.washington.convert.pdf.to.word.FileOperationActivity.PDFToEpub_Operation;
import com.obtenor.washington.convert.pdf.to.word.Utils.DetailClass;

import java.util.ArrayList;

/**
 * The PDF list whose taps open PDFToEpub_Operation.
 */
public class AllPPTfile_adeptor extends AllDocumentfile_adeptor {

    public AllPPTfile_adeptor(Context context, ArrayList<DetailClass> detailClasses) {
        super(context, detailClasses);
    }

    /**
     * Read by the inherited onFileClick on each tap, after the path and name are stored.
     */
    @Override
    Class<?> operationScreen() {
        return PDFToEpub_Operation.class;
    }
}
