/*
 * Holds one view taking part in an animation, together with its size, an angle, and the start and
 * end coordinates of its path. The size is copied from the view's layout params at construction,
 * so the view must already have params. The copied values can be MATCH_PARENT or WRAP_CONTENT
 * constants rather than pixels. setStart and setEnd fill in the path endpoints later.
 */
package com.evlato.sdk.widget.anim;

import android.view.View;
import android.view.ViewGroup;

public class AnimItem {

    public View itemView;
    public int width;
    public int height;
    public int angle;

    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public AnimItem(View view, int angle) {
        this.itemView = view;
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        width = layoutParams.width;
        height = layoutParams.height;
        this.angle = angle;
    }

    public void setStart(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public void setEnd(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public String toString() {
        return "Item{" +
                "itemView=" + itemView +
                ", width=" + width +
                ", height=" + height +
                ", angle=" + angle +
                ", startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                '}';
    }
}
