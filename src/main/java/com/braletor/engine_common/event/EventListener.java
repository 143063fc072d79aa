/*
 * Called by EventBus per event; data is null when fired without one.
 */
package com.braletor.engine_common.event;

public interface EventListener {
    void onEvent(int eventType, Object data);
}
