/*
 * Thin wrappers over one private SharedPreferences file named by NetConstants.PREFERENCES_NAME, so
 * every key lives in the same namespace. A null context turns writes and removals into no-ops and
 * makes reads return defaults: "" for strings, false for booleans, 0L for longs and -9999 for
 * ints. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlato.sdk.constants.NetConstants;

public class PreferenceUtils {

    public static void putString2(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value).apply();
        }
    }

    public static String getString2(Context context, String key) {
        if (context == null) return "";
        SharedPreferences saveSp = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        return saveSp.getString(key, "");
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value).apply();
        }
    }

    /**
     * A missing key and a stored false both read as false; use contains2 to tell them apart.
     */
    public static boolean getBoolean2(Context context, String key) {
        if (context == null) return false;
        SharedPreferences saveSp = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        return saveSp.getBoolean(key, false);
    }

    /**
     * The boxed Long is unboxed when passed to putLong.
     */
    public static void putLong2(Context context, String key, Long value){
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value).apply();
        }
    }
    public static Long getLong2(Context context, String key){
        if (context == null) return 0L;
        SharedPreferences saveSp = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        return saveSp.getLong(key,0L);
    }
    public static void putInt2(Context context, String key, int value){
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value).apply();
        }
    }
    /**
     * -9999 is returned both for a null context and for an absent key, so a stored -9999 looks the
     * same as a missing one unless contains2 is checked.
     */
    public static int getInt2(Context context, String key){
        if (context == null) return -9999;
        SharedPreferences saveSp = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        return saveSp.getInt(key,-9999);
    }

    public static void remove2(Context context, String key) {
        if(context != null){
            SharedPreferences.Editor editor = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.remove(key).apply();
        }

    }

    public static boolean contains2(Context context, String key) {
        if (context == null) return false;
        SharedPreferences saveSp = context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        return saveSp.contains(key);
    }
}
