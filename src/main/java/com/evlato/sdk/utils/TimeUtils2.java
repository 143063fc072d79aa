package com.evlato.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils2 {
    public static Calendar calendar= Calendar.getInstance();

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());

    public static String getFormattedTime() {
        // A new instance per call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());
        return dateFormat.format(new Date());
    }
    public static long getUnixTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Shared by isRapidCall and isWithinInterval, so a call to either resets the window for both.
     */
    private static long lastCallTime = 0;

    public static boolean isRapidCall() {
        // Get the current time in milliseconds
        long currentTime = System.currentTimeMillis();
        // Every call moves lastCallTime, whether rapid or not. Calls arriving every 900 ms all
        // report rapid, and the first call compares against 0.
        boolean isRapidCall = currentTime - lastCallTime < 1000;
        // Update the last call time to the current time
        lastCallTime = currentTime;
        return isRapidCall;
    }

    public static boolean isWithinInterval(long milliseconds) {
        // Get the current time in milliseconds
        long currentTime = System.currentTimeMillis();
        boolean isRapidCall = currentTime - lastCallTime < milliseconds;
        // Update the last call time to the current time
        lastCallTime = currentTime;
        return isRapidCall;
    }

}
