/*
 * Reports whether a timestamp lies within a seconds window, and looks up resource ids by name.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;

public class TimeUtils {

    public static boolean isTimeIn48Hour(long lastUp, int sync_timeout) {
        // 判断距离 lastUp 是否未超过 sync_timeout 秒
        if (System.currentTimeMillis() - lastUp > sync_timeout * 1000) {
            return false;
        }
        return true;
    }

    public static int getIdentifierId(Context context, String drawable, String drawable2) {
        // Returns 0 when no resource with that name and type exists in the app package.
        return context.getResources().getIdentifier(drawable, drawable2, context.getPackageName());
    }
}
