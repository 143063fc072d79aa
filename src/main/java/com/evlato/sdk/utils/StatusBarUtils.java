/*
 * Makes a window's status bar transparent with content drawn behind it; needAdjust() reports
 * whether the API level is 21 or later.
 */
package com.evlato.sdk.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the SDK's translucent activities draw under a transparent status bar.
 */
public class StatusBarUtils {

    public static boolean needAdjust() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void adjust(Window window) {
        // The translucent flag is cleared so the bar colour set below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Content extends under the status bar, and insets stay stable as bars show and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
