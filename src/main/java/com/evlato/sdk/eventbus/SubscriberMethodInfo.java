package com.evlato.sdk.eventbus;

import java.lang.reflect.Method;

/**
 * One subscriber method: its name is the tag it answers, its parameter (if any) the event type.
 */
public class SubscriberMethodInfo {
    final Method method;
    /**
     * Never null when built by register, because an annotation value always has one.
     */
    final ThreadMode threadMode;

    public SubscriberMethodInfo(Method method, ThreadMode threadMode) {
        this.method = method;
        this.threadMode = threadMode;
    }
}
