/*
 * Describes one subscriber class: the class itself, its method descriptions, and a further
 * SubscriberInfo to chain to.
 */
package com.evlato.sdk.eventbus.index;

import com.evlato.sdk.eventbus.SubscriberMethodInfo;

public interface SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethodInfo[] getMethodInfos();

    SubscriberInfo getSuperSubscriberInfo();
}
