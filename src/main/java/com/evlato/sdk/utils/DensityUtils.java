package com.evlato.sdk.utils;

import android.content.Context;

/**
 * dp to px for the SDK's views; the four names are one conversion.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest instead of truncating: 1 dp at density 1.5 is 1.5 + 0.5 = 2
        // px, not 1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
