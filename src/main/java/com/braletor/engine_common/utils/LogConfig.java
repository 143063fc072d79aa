package com.braletor.engine_common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Switches LogUtils output on for a debuggable build of the app.
 */
public class LogConfig {

    public static void init(Context context) {
        // Only the debuggable flag decides, so a release build logs nothing through LogUtils.
        LogUtils.isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
