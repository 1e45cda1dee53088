/*
 * Callback contract: given a position, supply the text shown in a bubble.
 */
package com.obtenor.washington.convert.pdf.to.word.Utils;

public interface BubbleTextGetter {

    public String getTextToShowInBubble(int pos);

}
