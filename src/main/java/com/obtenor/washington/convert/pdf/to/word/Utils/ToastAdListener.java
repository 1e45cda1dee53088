/*
 * Ad listener whose callbacks all have empty bodies, so ad load, open, close and leave events
 * trigger no action; it only keeps the given context.
 */
package com.obtenor.washington.convert.pdf.to.word.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context){
        this.mContext = context;
    }

    /**
     * A successful load triggers nothing here either.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Load failures are ignored, whatever the error code.
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }
}
