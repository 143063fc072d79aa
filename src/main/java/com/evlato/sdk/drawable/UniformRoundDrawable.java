/*
 * Single-color ShapeDrawable with per-corner radii; the one-radius constructor rounds all four
 * corners equally.
 */
package com.evlato.sdk.drawable;

import android.graphics.drawable.ShapeDrawable;

public class UniformRoundDrawable extends ShapeDrawable {
    public UniformRoundDrawable(int color, int radius) {
        this(color, radius, radius, radius, radius);
    }

    public UniformRoundDrawable(int color, int tlR, int trR, int brR, int blR) {
        getPaint().setColor(color);
        setShape(CornerShapeFactory.createShape(tlR, trR, brR, blR));
    }
}
