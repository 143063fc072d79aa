package com.bradedex.baidulib;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Baidu analytics SDK facade (vendor code, not part of this build): each call is logged and
 * nothing is sent.
 */
public class AdEvent {
    private static final String TAG = "Baidu analytics";

    public static void init(Application application) {
        Log.d(TAG, "init");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }
}
