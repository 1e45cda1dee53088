package com.adslibrary;

import android.content.Context;

/**
 * Stand-in for the in-house ads library (not served here): banner data is never fetched, so no
 * banner shows.
 */
public class InitAdsLibrary {

    public InitAdsLibrary(Context context) {
    }

    public void getBannerData(String type) {
    }
}
