/*
 * Listener with a single no-argument onClick callback method.
 */
package com.braletor.limit.listener;

public interface OnLimitBeforeLoginListener {
    void onClick();
}
