/*
 * Counts down in whole seconds on the main thread: start posts the tick runnable, which reports
 * the time left and reposts itself every second until it reaches zero.
 */
package com.braletor.limit;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上按秒倒计时
 */
public class CountdownTimer {
    private final CountdownCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration;
    private long remaining;

    public CountdownTimer(CountdownCallback callback) {
        this.callback = callback;
    }

    /**
     * @param sec 倒计时秒数
     */
    public void setDuration(long sec) {
        this.duration = sec;
    }

    /**
     * Starts again from the full duration; a countdown still running is replaced.
     */
    public void start() {
        // Dropping a pending tick keeps two chains from counting at once.
        handler.removeCallbacks(tick);
        remaining = duration;
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                // With duration 3, onTick gets 3, 2, 1 a second apart, then onFinish runs; a
                // duration of 0 or less goes straight to onFinish.
                callback.onTick(remaining--);
                handler.postDelayed(this, 1000);
            } else {
                callback.onFinish();
            }
        }
    };

    public interface CountdownCallback {
        default void onTick(long secondsLeft) {
        }

        default void onFinish() {
        }
    }
}
