/*
 * Adds nothing to DocumenttoPDf_adeptor. A file-row tap writes its position to the static
 * GetPosition and then calls the callback; all these lists share that field, so the latest tap
 * wins.
 */
package com.obtenor.washington.convert.pdf.to.word.adeptor;

import android.content.Context;

import com.obtenor.washington.convert.pdf.to.word.Utils.CallbackEvent;
import com.obtenor.washington.convert.pdf.to.word.Utils.CompressfileDetailsClass;

import java.util.ArrayList;

/**
 * A converted-file list; its rows and taps are those of DocumenttoPDf_adeptor.
 */
public class ExceltoPdf_adeptor extends DocumenttoPDf_adeptor {

    public ExceltoPdf_adeptor(Context context, ArrayList<CompressfileDetailsClass> compressfileDetailsClasses,
            CallbackEvent callbackEvent) {
        super(context, compressfileDetailsClasses, callbackEvent);
    }
}
