/*
 * Looks up resources by name in the app's own package at runtime rather than through compiled R
 * ids.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * 资源查找工具类
 */
public class ResourceUtils {
    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers must check
     * for 0.
     */
    public static int getResourceId(Context context, String pName, String type){
        return context.getResources().getIdentifier(pName,type,context.getPackageName());
    }
    /**
     * 硬编码查找drawable图片
     */
    public static Drawable getDrawable2(Context context, String drawableName) {
        // An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
        // That is caught and logged, and null is returned.
        Drawable myDrawable = null;
        String mPackName = context.getPackageName();
        try {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier(drawableName, "drawable", context.getPackageName());
            myDrawable = context.getResources().getDrawable(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "drawable:"+drawableName+"not found");
        }
        return myDrawable;
    }
    /**
     * 硬编码查找drawable图片,新方式
     */
    public static Drawable getDrawableSafe(Context context, String drawableName) {
        Drawable myDrawable = null;
        String mPackName = context.getPackageName();
        try {
            Resources res = context.getResources();
            // Same lookup as getDrawable2; any failure is caught and results in null.
            int resourceId = res.getIdentifier(drawableName,"drawable",mPackName);
            myDrawable = context.getResources().getDrawable(resourceId);
            if (myDrawable == null) {
                myDrawable = context.getResources().getDrawable(context.getResources().getIdentifier(drawableName,"drawable",mPackName));//获取drawable图片
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "drawable:"+drawableName+"not found");
        }
        return myDrawable;
    }
}
