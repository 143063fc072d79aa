/*
 * Declares two no-argument callbacks, onPrepare and onRelease, for implementers.
 */
package com.evlato.sdk.ui;

/**
 * 生命周期监听接口
 */
public interface LifecycleListener {
    void onPrepare();

    void onRelease();
}
