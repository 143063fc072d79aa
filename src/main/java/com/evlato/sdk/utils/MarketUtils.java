package com.evlato.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens this app's page in the device's app store.
 */
public class MarketUtils {

    public static void gotoMarket(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app to handle the intent startActivity throws; the failure is only logged.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.i("LogUtils", "no app store: " + e.getMessage());
        }
    }
}
