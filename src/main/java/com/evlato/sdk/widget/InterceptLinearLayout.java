/*
 * A LinearLayout that takes the touch stream from its children once a gesture moves more than 25
 * px from its down point on either axis. Setting interceptEnabled to false turns this off.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {
    public float downX = 0, downY = 0;
    public boolean interceptEnabled = true;

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.interceptEnabled) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:   // 按下
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:   // 移动
                break;
            default:
                return false;
        }
        // On ACTION_DOWN the distance is zero, so children still receive the down event; only a
        // later move past the threshold takes the gesture.
        return (Math.abs(ev.getY() - downY) > 25 || Math.abs(ev.getX() - downX) > 25);
    }
}
