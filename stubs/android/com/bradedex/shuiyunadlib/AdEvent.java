package com.bradedex.shuiyunadlib;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Shuiyun attribution SDK facade (vendor code, not part of this build): each call is logged and
 * nothing is sent.
 */
public class AdEvent {
    private static final String TAG = "Shuiyun attribution";

    public static void init(Application application) {
        Log.d(TAG, "init");
    }

    public static void initAd(Activity activity) {
        Log.d(TAG, "initAd");
    }

    public static void purchase(String orderId, String productId, String productName, int productCount, String currencyType, String paymentType, boolean isConsumable, int price, String paymentAmount) {
        Log.d(TAG, "purchase");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
