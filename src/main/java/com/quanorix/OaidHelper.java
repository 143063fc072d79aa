/*
 * Reflective bridge to a class com.bradedex.OAIDHelper that may or may not be present at runtime.
 * The static block resolves its static init(Context) and get(Handler.Callback) once. available
 * becomes true only if both are found; otherwise every public call returns without doing anything.
 */
package com.quanorix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;

public class OaidHelper {
    private static boolean available;
    private static Method initMethod;
    private static Method getMethod;

    static {
        try {
            Class<?> clazz = Class.forName("com.bradedex.OAIDHelper");
            initMethod = clazz.getDeclaredMethod("init", Context.class);
            initMethod.setAccessible(true);
            getMethod = clazz.getDeclaredMethod("get", Handler.Callback.class);
            getMethod.setAccessible(true);
            available = true;
            Log.i("LogUtils", "oaid helper found");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "oaid", e);
        }
    }

    public static void init(Context context) {
        if (!available) return;
        try {
            // Invocation errors, including exceptions thrown inside the target method, are caught
            // and logged.
            initMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "oaid init", e);
        }
    }

    public static void getOaid(OaidCallback callback) {
        if (!available) return;
        Handler.Callback realCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // String.valueOf means a null msg.obj reaches the callback as the text "null";
                // returning true marks the message handled.
                callback.onResult(String.valueOf(msg.obj));
                return true;
            }
        };
        try {
            getMethod.invoke(null, realCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "oaid get", e);
        }
    }

    public interface OaidCallback {
        void onResult(String oaid);
    }
}
