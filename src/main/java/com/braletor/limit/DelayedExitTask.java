/*
 * Runnable that finishes the callback's activity, then the activity LimitUtils holds, and then
 * kills the app's own process.
 */
package com.braletor.limit;

/**
 * 拒绝儿童隐私声明后退出游戏
 */
public class DelayedExitTask implements Runnable {
    public final ChildPrivacyCallback callback;

    public DelayedExitTask(ChildPrivacyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.finish();
        LimitUtils.getInstance().getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
