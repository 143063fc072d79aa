/*
 * Swaps two views with a horizontal slide: the out view moves one of its own widths off one side
 * while the in view moves in from the other, both over 300 ms. A single static flag shared by both
 * directions makes a call return without effect while a slide is running. The optional listener is
 * given the out view when the out animation ends.
 */
package com.evlato.sdk.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimator {

    /**
     * Only the out animation's listener sets and clears this, so the in animation's timing has no
     * effect on the guard.
     */
    private static boolean animating = false;

    /**
     * 向左滑出 outView，同时从右侧滑入 inView
     *
     * @param outView 滑出 View
     * @param inView  滑入 View
     */
    public static void slideToLeft(final View outView, final View inView, final OnSlideFinishedListener listener) {
        // The flag is set in onAnimationStart rather than here, so a second call made before the
        // first animation has begun is not blocked.
        if (animating) return;// 如果正在执行动画，则不再执行

        // RELATIVE_TO_SELF values are fractions of the view's own size: X from 0 to -1 moves it
        // left by its full width, e.g. a 400-pixel-wide view ends 400 pixels to the left.
        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (listener != null)
                    listener.onFinished(outView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The in view starts one of its widths to the right (1.0) and ends at its layout position
        // (0).
        Animation animation2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation2.setDuration(300L);

        // Both start in the same call so they run together; neither sets fillAfter, so the out
        // view returns to its layout position when it ends, which is when onFinished runs.
        outView.startAnimation(animation);
        inView.startAnimation(animation2);
    }


    /**
     * 向右滑出 outView，同时从左侧滑入 inView
     *
     * @param outView 滑出 View
     * @param inView  滑入 View
     */
    public static void slideToRight(final View outView, final View inView, final OnSlideFinishedListener listener) {
        if (animating) return;// 如果正在执行动画，则不再执行

        // Mirror of slideToLeft: X from 0 to 1 moves the out view right by its full width.
        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (listener != null)
                    listener.onFinished(outView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The in view starts one of its widths to the left and ends at its layout position.
        Animation animation2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation2.setDuration(300L);

        outView.startAnimation(animation);
        inView.startAnimation(animation2);
    }

    public interface OnSlideFinishedListener {
        public void onFinished(View view);
    }
}
