/*
 * Draws a rectangle with a colored border by stacking two layers: a full-size border-colored
 * rectangle underneath and a background rectangle inset on top of it, so only the inset margin
 * shows the border color. Constructors without a background color pass -1, which as an ARGB int is
 * opaque white.
 */
package com.evlato.sdk.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class BorderDrawable extends LayerDrawable {
    public BorderDrawable(int borderColor, int borderWu) {
        this(borderColor, borderWu, -1);
    }

    public BorderDrawable(int borderColor, int borderWidth, boolean hideTB) {
        this(borderColor, borderWidth, -1, hideTB);
    }

    public BorderDrawable(int borderColor, int borderWidth, int backgroundColor, boolean hideTB) {
        super(buildLayers(borderColor, borderWidth, backgroundColor, hideTB));
    }

    public BorderDrawable(int borderColor, int borderWidth, int backgroundColor) {
        this(borderColor, borderWidth, backgroundColor, false);
    }

    private static Drawable[] buildLayers(int borderColor, int borderWidth, int backgroundColor, boolean hideTB) {
        Drawable[] layers = new Drawable[2];

        ShapeDrawable border = new ShapeDrawable();
        border.getPaint().setColor(borderColor);
        border.setShape(new RoundRectShape(null, null, null));
        layers[0] = border;

        ShapeDrawable background = new ShapeDrawable();
        background.getPaint().setColor(backgroundColor);
        background.setShape(new RoundRectShape(null, null, null));
        // With hideTB only the bottom is inset by borderWidth, so the border shows as a single
        // bottom line; otherwise all four sides are inset, giving a full frame of borderWidth.
        layers[1] = hideTB ? new InsetDrawable(background, 0, 0, 0, borderWidth) : new InsetDrawable(background, borderWidth);
        return layers;
    }
}
