/*
 * Reads key/value channel data embedded in the installed APK. getApkPath takes the APK file path
 * from ApplicationInfo.sourceDir, readChannelMap passes that file to ChannelReader.getMap, and
 * getChannel looks up one key in the resulting map. Each step returns null when the path or the
 * map is missing.
 */
package com.evlato.sdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.quanorix.walle.reader.ChannelReader;

import java.io.File;
import java.util.Map;

public final class ChannelUtils {

    public static String getChannel(Context context, String key) {
        Map<String, String> channelMap = readChannelMap(context);
        if (channelMap == null) {
            return null;
        }
        return channelMap.get(key);
    }

    /**
     * 读取所有的渠道信息
     *
     * @param context
     * @return 返回Map数据结构的数据
     */
    public static Map<String, String> readChannelMap(Context context) {
        String path = getApkPath(context);
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        return ChannelReader.getMap(new File(path));
    }

    private static String getApkPath(Context context) {
        String sourceDir = null;
        // Any Throwable from getApplicationInfo is swallowed, so callers get null instead of a
        // crash.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            sourceDir = applicationInfo.sourceDir;
        } catch (Throwable e) {
        }
        return sourceDir;
    }
}
