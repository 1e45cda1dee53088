/*
 * Callback that receives the clicked view and its position.
 */
package com.obtenor.washington.convert.pdf.to.word.Utils;

import android.view.View;

public interface ItemCallClickLister {
    void onCallClick(View caller, int Position);
}
