/*
 * A FrameLayout that passes its measured height to one registered listener after every layout
 * pass. The header view uses it as its content frame and forwards its own listener registration to
 * it.
 */
package com.evlato.sdk.ui.widget.account;

import android.content.Context;
import android.widget.FrameLayout;

public class MeasuredHeightFrameLayout extends FrameLayout {

    private UserCenterHeaderView.LayoutHeightListener mLayoutHeightListener;

    public MeasuredHeightFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs on every layout, even when changed is false, so a listener can get the same
        // height many times in a row.
        if (mLayoutHeightListener != null)
            mLayoutHeightListener.onHeightMeasured(getMeasuredHeight());
    }

    public void setOnLayoutListener(UserCenterHeaderView.LayoutHeightListener listener) {
        mLayoutHeightListener = listener;
    }
}
