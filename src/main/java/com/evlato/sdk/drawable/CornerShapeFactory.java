/*
 * Builds a RoundRectShape from four per-corner radii.
 */
package com.evlato.sdk.drawable;

import android.graphics.drawable.shapes.RoundRectShape;

class CornerShapeFactory {
    public static RoundRectShape createShape(int tlR, int trR, int brR, int blR) {
        // Pairs run top-left, top-right, bottom-right, bottom-left, and a radius of zero or less
        // keeps 0, a square corner; for example (8, 8, 0, 0) gives {8,8,8,8,0,0,0,0}.
        float[] radius = new float[8];
        if (tlR > 0) {
            radius[0] = tlR;
            radius[1] = tlR;
        }
        if (trR > 0) {
            radius[2] = trR;
            radius[3] = trR;
        }
        if (brR > 0) {
            radius[4] = brR;
            radius[5] = brR;
        }
        if (blR > 0) {
            radius[6] = blR;
            radius[7] = blR;
        }

        return new RoundRectShape(radius, null, null);
    }
}
