/*
 * Returns the platform default typeface, whatever context is passed.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {
    public static Typeface getDefaultTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
