/*
 * Listener with a single no-argument callback method, onCallBack.
 */
package com.braletor.limit.listener;

public interface OnRealNameReplyListener {
    void onCallBack();
}
