/*
 * Single-color ShapeDrawable whose per-corner radii come from CornerShapeFactory.
 */
package com.evlato.sdk.drawable;

import android.graphics.drawable.ShapeDrawable;

public class SolidRoundDrawable extends ShapeDrawable {
    public SolidRoundDrawable(int color, int radius) {

        // Rounds only the top two corners; the bottom corners stay square.
        this(color, radius, radius, 0, 0);
    }

    public SolidRoundDrawable(int color, int tlR, int trR, int brR, int blR) {
        getPaint().setColor(color);
        setShape(CornerShapeFactory.createShape(tlR, trR, brR, blR));
    }
}
