/*
 * Builds, caches and returns the screen-info JSON: the device brand, the real display size in
 * pixels and, on API 28 and later when an Activity with window insets is passed, the cutout
 * rectangles with the first one's size as the notch. A non-Activity call reuses the cached JSON
 * once any exists. An Activity call recomputes it, except that one whose insets are not yet
 * available keeps the cached value. The size getters return what the last computation stored, 0
 * before any.
 */
package com.evlato.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.evlato.sdk.model.result.ScreenInfo;

import java.util.List;

/**
 * The screen's size and notch (display cutout) as ScreenInfo JSON. Computed once, and again when an
 * activity whose window is laid out can show the cutout; never null.
 */
public class AssetReader {
    /**
     * Shared by every caller; only the synchronized readNotchInfo writes it.
     */
    private static String screenJson;
    /**
     * Updated on each non-cached call, even when an Activity call then returns the older cached
     * JSON.
     */
    private static int screenWidth;
    private static int screenHeight;

    public static synchronized String readNotchInfo(Context context) {
        // Only a non-Activity context may use the cache, so a later Activity call can add cutout
        // data.
        if (screenJson != null && !(context instanceof Activity)) {
            return screenJson;
        }
        ScreenInfo info = new ScreenInfo();
        info.setBrand(Build.BRAND);
        DisplayMetrics metrics = new DisplayMetrics();
        // With a null context the metrics stay zero and the JSON reports a 0 x 0 screen.
        if (context != null) {
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(metrics);
        }
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        info.setScreenWidth(screenWidth);
        info.setScreenHeight(screenHeight);
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 28) {
            View decor = ((Activity) context).getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            // Insets are null until the decor view is attached; the earlier JSON is then kept
            // rather than replaced by one without cutout data.
            if (insets == null && screenJson != null) {
                return screenJson;
            }
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                List<Rect> rects = cutout.getBoundingRects();
                info.rects = ScreenInfo.fromRects(rects);
                // Example: one 80 x 60 rect gives a notch of width 80 and height 60; an empty list
                // leaves the notch flag false and sets no size.
                info.hasRects = !rects.isEmpty();
                info.setNotchScreen(info.hasRects);
                if (info.hasRects) {
                    info.setNotchWidth(rects.get(0).width());
                    info.setNotchHeight(rects.get(0).height());
                }
            }
        }
        screenJson = GsonHolder.getGson().toJson(info);
        return screenJson;
    }

    public static String read(Context context) {
        return readNotchInfo(context);
    }

    public static String readAsset(Context context) {
        return readNotchInfo(context);
    }

    public static String readAssetJson(Context context) {
        return readNotchInfo(context);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
