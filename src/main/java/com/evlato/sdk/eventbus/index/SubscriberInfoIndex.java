/*
 * Maps a subscriber class to its SubscriberInfo description.
 */
package com.evlato.sdk.eventbus.index;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
