package com.braletor.engine_common.utils;

import android.util.Log;

/**
 * The shared log of the braletor code, under the tag "LogUtils". Output is switched by LogConfig.
 */
public class LogUtils {
    public static final String TAG = "LogUtils";
    /**
     * Package-private and false until LogConfig.init runs, so messages logged before it are
     * dropped.
     */
    static boolean isDebug = false;

    public static void d(String msg) {
        if (isDebug) {
            // String.valueOf logs a null message as "null", because Log.d throws on a null
            // message.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
