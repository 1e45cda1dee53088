/*
 * Single no-argument callback that implementers run when an item is clicked.
 */
package com.obtenor.washington.convert.pdf.to.word.Utils;

public interface CallbackEvent {

    void ItemClick();

}
