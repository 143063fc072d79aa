package com.quanorix;

/**
 * Told once the plugin load has finished, whichever way it went.
 */
public interface LoaderListener {
    void onLoadSuccess();

    /**
     * A failed load passes no code or message.
     */
    void onLoadFail();
}
