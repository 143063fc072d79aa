/*
 * Listener with one no-argument method, called when loading succeeds.
 */
package com.braletor.limit.listener;

public interface LoadRealMsgListener {
    void onLoadSuccess();
}
