/*
 * Rounded background whose color follows the pressed state: pressed draws outColorAttr, while the
 * unpressed and catch-all empty states draw inColorAttr, all with the same corner radius.
 */
package com.evlato.sdk.drawable;

import android.graphics.drawable.StateListDrawable;

public class PressStateDrawable extends StateListDrawable {

    public PressStateDrawable(int round, int inColorAttr, int outColorAttr) {

        addState(new int[]{android.R.attr.state_pressed}, new UniformRoundDrawable(outColorAttr, round));
        addState(new int[] { -android.R.attr.state_pressed }, new UniformRoundDrawable(inColorAttr, round));
        addState(new int[]{}, new UniformRoundDrawable(inColorAttr, round));
    }
}
