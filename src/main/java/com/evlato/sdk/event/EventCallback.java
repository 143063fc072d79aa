package com.evlato.sdk.event;

/**
 * Told when the accepted event ids have been fetched (or the fetch failed).
 */
public interface EventCallback {
    /**
     * Called after the fetch whether it succeeded or failed, and carries no result.
     */
    void onComplete();
}
