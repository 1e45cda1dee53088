package com.obtenor.washington.convert.pdf.to.word.adeptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.obtenor.washington.convert.pdf.to.word.Utils.CallbackEvent;
import com.obtenor.washington.convert.pdf.to.word.Utils.CompressfileDetailsClass;

import java.util.ArrayList;

/**
 * Shows the converted files of one folder, with the PDF list's rows. A tap on a file row sets
 * GetPosition to that row's adapter position, then hands the tap to the fragment's callback.
 */
public class DocumenttoPDf_adeptor extends AllDocumentfile_adeptor {
    public static int GetPosition;
    CallbackEvent callbackEvent;

    public DocumenttoPDf_adeptor(Context context, ArrayList<CompressfileDetailsClass> compressfileDetailsClasses,
                                 CallbackEvent callbackEvent) {
        super(context, compressfileDetailsClasses);
        this.callbackEvent = callbackEvent;
    }

    @Override
    void onFileClick(RecyclerView.ViewHolder holder) {
        GetPosition = holder.getAdapterPosition();
        callbackEvent.ItemClick();
    }
}
