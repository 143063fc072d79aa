/*
 * Thin wrappers over android.util.Log at four levels; String.valueOf turns a null message into the
 * text "null" rather than passing null on.
 */
package com.evlato.sdk.utils;

import android.util.Log;

/**
 * The SDK's log lines, all under the tag "LogUtils".
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
