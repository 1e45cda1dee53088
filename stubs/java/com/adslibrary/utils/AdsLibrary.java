package com.adslibrary.utils;

import android.content.Context;

/**
 * Stand-in for the in-house ads library (not served here): the gift button's ads never start.
 */
public class AdsLibrary {

    public static void startADs(Context context) {
    }
}
