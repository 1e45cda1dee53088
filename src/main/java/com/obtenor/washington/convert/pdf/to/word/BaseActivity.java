package com.obtenor.washington.convert.pdf.to.word;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Base of the operation screens.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Puts a full-width native ad into the frame: 100 dp high when only small is asked for, else
     * 250 dp.
     */
    public static void LoadNativeAdds(boolean small, boolean large, FrameLayout frame) {
        NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(frame.getContext());
        nativeExpressAdView.setAdUnitId(frame.getResources().getString(R.string.NativeLarg));
        nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, large || !small ? 250 : 100));
        frame.addView(nativeExpressAdView);
        nativeExpressAdView.loadAd(new AdRequest.Builder().build());
    }
}
