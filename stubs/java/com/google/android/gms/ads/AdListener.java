package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (the ads SDK is not served here). The stand-in ads
 * never load, so no callback is ever made.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
