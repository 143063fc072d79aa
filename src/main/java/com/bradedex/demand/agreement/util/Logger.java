/*
 * Wraps android.util.Log so error and info messages are written only after setDebug(true); by
 * default both calls are dropped.
 */
package com.bradedex.demand.agreement.util;

import android.util.Log;

public final class Logger {

    private static boolean debug = false;

    public static void e(String tag, String msg) {
        if (debug)
            Log.e(tag, msg);
    }
    public static void i(String tag, String msg) {
        if (debug)
            Log.i(tag, msg);
    }
    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

}
