/*
 * Converts dp to whole pixels with the screen's density.
 */
package com.braletor.limit;

import android.content.Context;
import android.util.TypedValue;

public class DpUtils {
    /**
     * Rounds down toward zero, like RealNameDialog.dpToPx.
     */
    public static int dpToPx(Context context, float dp) {
        // At density 1.5, 3 dp is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
