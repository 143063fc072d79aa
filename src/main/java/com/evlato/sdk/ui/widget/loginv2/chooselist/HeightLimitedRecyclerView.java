/*
 * Caps the height a RecyclerView may take when maxHeight is positive, so it wraps short content
 * and scrolls once the rows exceed the cap.
 */
package com.evlato.sdk.ui.widget.loginv2.chooselist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that grows with its rows up to a maximum height, then scrolls.
 */
public class HeightLimitedRecyclerView extends RecyclerView {
    /**
     * Zero or less leaves the parent's height spec unchanged, so there is no cap.
     */
    private int maxHeight;

    public HeightLimitedRecyclerView(Context context) {
        super(context);
    }

    public HeightLimitedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // The layout is requested again so a new cap takes effect at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // The parent's spec is replaced: with a 300px cap, 120px of rows measures 120 and
            // 500px of rows measures 300 and scrolls.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
