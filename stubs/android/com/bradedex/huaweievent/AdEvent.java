package com.bradedex.huaweievent;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Huawei analytics SDK facade (vendor code, not part of this build): each call is logged and
 * nothing is sent.
 */
public class AdEvent {
    private static final String TAG = "Huawei analytics";

    public static void init(Application application) {
        Log.d(TAG, "init");
    }
}
