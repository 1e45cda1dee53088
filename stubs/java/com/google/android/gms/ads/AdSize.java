package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads size (the ads SDK is not served here): a width and a height
 * in dp. It sizes nothing, since no ad shows.
 */
public class AdSize {
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
