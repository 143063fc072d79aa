/*
 * Wraps an operator one-click login library that is reached only by reflection through the host
 * app's class loader. init loads the class and its login method, reads the app key from config and
 * records whether the SIM is ready; isAvailable and isSimReady expose that state. login stores a
 * single TokenListener, then calls the library with LoginResultHandler as its Handler.Callback.
 * The handler hands exactly one result to that listener and clears it. All state is static, so a
 * new login call replaces a listener that is still waiting.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.utils.AccountStorage;

import java.lang.reflect.Method;
import java.util.List;

public class OperatorLoginHelper {
    private static String appKey;
    private static TokenListener callback;
    private static Class operatorLoginClass;
    private static Method loginMethod;
    private static boolean useSecondSim;
    private static boolean loginInProgress;
    private static boolean simReady;
    private static LoginResultHandler resultHandlerCallback = new LoginResultHandler();

    /**
     * Ignores messages when no login is pending, and clears the pending flag first so a repeated
     * message is dropped. what 0 leads to onToken and any other what to onFailure, both with
     * String.valueOf(msg.obj), so a null obj arrives as "null". It returns false in every case.
     */
    private static class LoginResultHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (!loginInProgress) {
                return false;
            }
            loginInProgress = false;
            // what 为 0 表示取号成功
            if (msg.what == 0) {
                if (callback != null) {
                    callback.onToken(String.valueOf(msg.obj));
                    callback = null;
                }
                return false;
            }
            if (callback != null) {
                callback.onFailure(String.valueOf(msg.obj));
                callback = null;
            }
            return false;
        }
    }

    public static void init(Context context) {
        // The steps run in order inside one try. If the class or method is not found, the later
        // fields keep their previous values, so after a first failure isAvailable and simReady
        // stay false.
        ClassLoader classLoader = TrackSDK.getHostContext().getClassLoader();
        try {
            operatorLoginClass = classLoader.loadClass("com.bradedex.opelogin.OperatorLogin");
            // The declared parameter list must match exactly: Context, String, boolean, boolean,
            // Handler.Callback.
            loginMethod = operatorLoginClass.getDeclaredMethod("login", new Class[]{Context.class, String.class, boolean.class, boolean.class, Handler.Callback.class});
            loginMethod.setAccessible(true);
            appKey = ConfigManager.getInstance().getValue("ope_login_key");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simReady = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAvailable() {
        return !TextUtils.isEmpty(appKey) && operatorLoginClass != null && loginMethod != null;
    }

    public static boolean isSimReady() {
        return simReady;
    }

    public static void login(TokenListener callback, Context context, boolean showListener) {
        OperatorLoginHelper.callback = callback;
        loginInProgress = true;
        List<AccountStorage.AccountRecord> cached = AccountStorage.getAccounts(context);
        Log.i("LogUtils", "opelogin:" + cached);
        if (!cached.isEmpty()) {
            AccountStorage.AccountRecord last = cached.get(cached.size() - 1);
            // If the most recent stored account has type 2, the second-SIM flag is set. Nothing in
            // this class clears it, so it stays true for later calls in the process.
            if (last.getType() == 2) {
                useSecondSim = true;
            }
        }
        try {
            // A null receiver works only for a static method. If init left loginMethod null, the
            // resulting exception is caught below and passed to onFailure.
            loginMethod.invoke(null, context, appKey, showListener, useSecondSim, resultHandlerCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "invoke ope login", e);
            if (OperatorLoginHelper.callback != null) {
                OperatorLoginHelper.callback.onFailure(e.getMessage());
                OperatorLoginHelper.callback = null;
            }
        }
    }

    public interface TokenListener {
        void onToken(String token);

        void onFailure(String msg);
    }
}
