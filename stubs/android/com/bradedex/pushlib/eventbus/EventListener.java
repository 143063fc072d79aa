package com.bradedex.pushlib.eventbus;

/**
 * Stand-in for the push library's event callback (vendor code, not part of this build). action:
 * 1 message, 2 notification clicked, 3 to 5 a vendor channel's message.
 */
public interface EventListener {
    void onEvent(int action, Object obj);
}
