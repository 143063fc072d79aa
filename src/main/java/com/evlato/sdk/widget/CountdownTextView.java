/*
 * A centred grey TextView that counts down in whole seconds. startCountdown disables it and shows
 * the remaining seconds on each tick. When the timer ends, reset re-enables it and restores the
 * text set through setOriginText, unless autoReset is off. The counting flag is set by
 * startCountdown and cleared only by finishCounting, not by reset or by the timer ending.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evlato.sdk.utils.TypefaceUtils;

public class CountdownTextView extends TextView {

    private Context context;
    private String originText;
    private CountDownTimer timer;
    private boolean autoReset = true;
    private boolean counting = false;

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CountdownTextView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        this.setTypeface(TypefaceUtils.getDefaultTypeface(context));
        this.setTextColor(0xFF808080);
        this.setTextSize(15);
        this.setGravity(Gravity.CENTER);
    }

    public void setOriginText(String text) {
        this.setText(text);
        this.originText = text;
    }

    public void startCountdown(int seconds) {
        this.setTextColor(0xFF808080);
        this.counting = true;
        if (timer == null) {
            // The timer is built only on the first call, so later calls restart it with the first
            // call's duration and ignore their own seconds argument.
            timer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // Remaining milliseconds are truncated, so 59999 ms shows as 59.
                    setText(String.valueOf((int) (l / 1000)) + "秒");
                }

                @Override
                public void onFinish() {
                    if (autoReset) reset();
                }
            };
        }
        timer.start();
        this.setEnabled(false);
    }

    public void setAutoReset(boolean autoReset) {
        this.autoReset = autoReset;
    }

    public void reset() {
        this.setEnabled(true);
        if (timer != null) timer.cancel();
        // Restores originText, which is null if setOriginText was never called.
        this.setText(originText);
    }

    public boolean isCounting() {
        return counting;
    }

    public void finishCounting() {
        counting = false;
    }
}
