package com.evlato.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Checks and formats of phone numbers, names and ID card numbers, and app presence.
 */
public class PhoneUtils {
    /**
     * Each of the first 17 digits is multiplied by its weight. The sum mod 11 picks the expected
     * check character in ID_CHECKS. Seventeen 1s sum to 100, and 100 % 11 = 1 gives '0', so
     * "111111111111111110" passes.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNumber(String phone) {
        // matches() needs the whole string: 1, then 3 to 9, then nine more digits, 11 in all.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isValidPhoneNumber(String phone) {
        return isPhoneNumber(phone);
    }

    /** 13800138000 becomes 138****8000; other text is returned as it is, null as "". */
    public static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Any other length comes back unmasked, digits or not.
        if (phone.length() != 11) {
            return phone;
        }
        // Keeps the first 3 and the last 4 characters; characters 3 to 6 become stars.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String maskPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    /** Header text: a phone number masked, other text as it is, null as "". */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        // Unlike maskPhone, 11 characters that are not a mobile number stay unmasked.
        return isPhoneNumber(text) ? maskPhone(text) : text;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // On Android 11 and later, a package hidden by visibility rules also reads as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Chinese characters, with "·" allowed only between two of them. */
    public static boolean isValidChineseName(String name) {
        // A leading, trailing or doubled "·" fails, since each must sit between characters of the
        // range.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /** A 15-digit number, or 17 digits and a check character (digit or X) that matches them. */
    public static boolean isValidIdCard(String id) {
        if (id == null) {
            return false;
        }
        // The 15-digit form has no check character, so any 15 digits pass.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // A lowercase x is accepted by upper-casing it before the compare.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }
}
