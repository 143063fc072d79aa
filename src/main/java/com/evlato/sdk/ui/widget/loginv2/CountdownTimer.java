/*
 * Counts down on the main thread with a generation check. Each start records a new start time and
 * posts a TickRunnable carrying that time. A runnable stops itself once the timer's start time no
 * longer equals its own, so older runnables go quiet.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.os.Handler;
import android.os.Looper;

/**
 * 基于主线程 Handler 的倒计时，每秒回调剩余秒数.
 */
public class CountdownTimer {
    private long totalSeconds;
    private long startTime;
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnTickListener listener;
    public CountdownTimer(OnTickListener listener) {
        this.listener = listener;
    }

    /**
     * The first tick is posted right away, so the listener first receives totalSeconds.
     */
    public void start(long totalSeconds) {
        this.totalSeconds = totalSeconds;
        this.startTime = System.currentTimeMillis();
        TickRunnable runnable = new TickRunnable(startTime);
        handler.post(runnable);
    }

    /**
     * Moving startTime makes any posted TickRunnable stop at its next run. No new runnable is
     * posted here.
     */
    public void restart() {
        startTime = System.currentTimeMillis();
    }

    public abstract interface OnTickListener {
        public abstract void onTick(long seconds);
    }

    private class TickRunnable implements Runnable {
        final long startTime;

        public TickRunnable(long startTime) {
            this.startTime = startTime;
        }


        @Override
        public void run() {
            if (CountdownTimer.this.startTime != startTime) return;
            long currentTime = System.currentTimeMillis();
            // Whole seconds are floored. For example, with 60 total and 2500 ms elapsed, 60 - 2 =
            // 58. A late tick can report zero or a negative value, and ticking stops after the
            // first such value.
            long currentSeconds = totalSeconds - (currentTime - startTime) / 1000;
            listener.onTick(currentSeconds);
            if (currentSeconds > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    }
}
