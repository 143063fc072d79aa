/*
 * Stores an on-screen position as an x/y offset plus a gravity, defaulting to top-right with y of
 * -1. A caller can set the fields directly, pick a gravity from GRAVITIES by index, or let
 * computeLocation clamp raw coordinates against the screen size from AssetReader and choose a
 * corner from the orientation. reset restores the defaults.
 */
package com.evlato.sdk.widget.anim;

import android.content.res.Configuration;
import android.view.Gravity;

import com.evlato.sdk.utils.AssetReader;

public class GravityPosition {

    // 缺省右上
    public int gravity = Gravity.TOP | Gravity.RIGHT;
    public int x;
    public int y = -1;

    /**
     * Index 0 holds -1 rather than a gravity. Indices 1 to 3 are the left side (top, centre,
     * bottom) and 4 to 6 the right side in the same order.
     */
    public static final int[] GRAVITIES = new int[]{-1,
            Gravity.TOP | Gravity.LEFT,
            Gravity.CENTER_VERTICAL | Gravity.LEFT,
            Gravity.BOTTOM | Gravity.LEFT,
            Gravity.TOP | Gravity.RIGHT,
            Gravity.CENTER_VERTICAL | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.RIGHT};

    public GravityPosition() {

    }

    public GravityPosition(int x, int y, int gravity) {
        this.x = x;
        this.y = y;
        this.gravity = gravity;
    }

    public void setPosition(int x, int y, int gravity) {
        this.x = x;
        this.y = y;
        this.gravity = gravity;
    }

    public void reset() {
        this.x = 0;
        this.y = -1;
        this.gravity = Gravity.TOP | Gravity.RIGHT;
    }

    /**
     * There is no bounds check, so an index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public void setGravityIndex(int index) {
        this.gravity = GRAVITIES[index];
    }

    /**
     * Anchors at the top-left in portrait and at the top-right in landscape, then clamps the
     * coordinates. Negative x becomes 0. An x greater than the screen width becomes the width
     * minus 150, while an x exactly equal to the width is kept. Negative y becomes 0. A y at or
     * past the screen height switches to a bottom anchor and resets y to 0.
     */
    public void computeLocation(int orientation, int x, int y) {
        gravity = Gravity.LEFT | Gravity.TOP;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gravity = Gravity.RIGHT | Gravity.TOP;
        }
        if (x < 0) {
            x = 0;
        } else if (x > AssetReader.getScreenWidth()) {
            x = AssetReader.getScreenWidth() - 150;
        }
        if (y < 0) {
            y = 0;
        } else if (y >= AssetReader.getScreenHeight()) {
            // 超出屏幕底部时改为贴底
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                gravity = Gravity.LEFT | Gravity.BOTTOM;
            } else {
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
            }
            y = 0;
        }
        this.x = x;
        this.y = y;
    }
}
