package org.litepal;

import android.content.Context;

/**
 * Stand-in for the LitePal database library: the app only initialises it and stores nothing
 * through it.
 */
public class LitePal {

    /**
     * Empty here; LitePal keeps the context for later database use.
     */
    public static void initialize(Context context) {
    }
}
