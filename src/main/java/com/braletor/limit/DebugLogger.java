/*
 * Thin gate over android.util.Log: every method prints only while the public flag enabled is true,
 * which it is by default.
 */
package com.braletor.limit;

import android.util.Log;

/**
 * 防沉迷模块日志，enabled 由 LimitUtils.setDebug 开关
 */
public class DebugLogger {
    public static boolean enabled = true;

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Like d, log writes at debug level; i is the info alias.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
