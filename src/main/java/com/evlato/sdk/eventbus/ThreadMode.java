package com.evlato.sdk.eventbus;

/**
 * The thread a subscriber method is called on: the posting thread, or the main thread.
 */
public enum ThreadMode {
    POSTING,
    /**
     * Queued to the main Looper unless the post already runs on the main thread.
     */
    MAIN
}
