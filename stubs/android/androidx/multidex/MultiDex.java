package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for AndroidX MultiDex: the app runs from one class path here, so there is nothing to
 * install.
 */
public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Does nothing in this stub; AndroidX MultiDex loads the secondary dex files on devices below
     * API 21.
     */
    public static void install(Context context) {
    }
}
