/*
 * Static helpers that read and write single values in the "PrivacyAgreement" preferences file.
 * Missing keys give defaults: an empty string, false, 0, and -9999 for int.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static void putSpString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        // apply saves asynchronously, while the boolean, long and int setters use commit and block
        // until the value is written.
        sp.edit().putString(key, value).apply();
    }

    public static String getSpString(Context context, String key) {
        // Only this getter tolerates a null context; the other methods dereference it.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("PrivacyAgreement", context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void putSpBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getSpBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void putSpLong(Context context, String key, Long value) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    public static Long getSpLong(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        // The stored long is boxed on return, so a missing key yields 0L, never null.
        return sp.getLong(key, 0);
    }

    public static void putSpInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static int getSpInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        // -9999 marks an absent key, so a stored -9999 cannot be told apart from none.
        return sp.getInt(key, -9999);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        // Removal is asynchronous, like putSpString.
        sp.edit().remove(key).apply();
    }

}
