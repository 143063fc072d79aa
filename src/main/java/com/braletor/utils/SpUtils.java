/*
 * Thin typed wrappers over one private SharedPreferences file, opened by name on each call.
 * LogoActivity reads its isOpenSplash flag from the same file, but with a default of true there.
 */
package com.braletor.utils;

import android.content.Context;

import com.braletor.main.Constant;

/**
 * Preferences of the app shell, in the Constant.SP file. Absent keys read as false, 0 and "".
 */
public class SpUtils {

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value.
        context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key, after which getString returns "".
        context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
