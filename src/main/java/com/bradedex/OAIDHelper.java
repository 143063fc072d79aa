/*
 * Fetches a device identifier through the MdidSdkHelper library and hands it to a caller's
 * Handler.Callback. A static initializer probes once for the library classes and records the
 * result in ok. init must store a Context before get runs, because get passes sContext to InitSdk.
 * get returns at once when the probe failed; otherwise the listener forwards a non-empty
 * identifier as Message.obj.
 */
package com.bradedex;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OAIDHelper {

    /**
     * 是否支持获取OAID
     */
    private static boolean ok;

    private static Context sContext;
    /**
     * Classes loaded by the static initializer; if any fails to load, ok stays false and get does
     * nothing.
     */
    private static final String[] NEED_CLASS = new String[]{
            "com.bun.miitmdid.core.MdidSdkHelper",
            "com.bun.miitmdid.interfaces.IIdentifierListener",
            "com.bun.miitmdid.interfaces.IdSupplier"
    };

    static {

        try {
            for (String className : NEED_CLASS) {
                Class.forName(className);
            }
            ok = true;
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void get(final Handler.Callback callback) {

        if (!ok) {
            return;
        }

        int res = MdidSdkHelper.InitSdk(sContext,true, new IIdentifierListener() {

            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {

                Log.i("LogUtils","MdidSdkHelper25 onSupport " + b + " "+
                        (idSupplier == null ? "" : idSupplier.getOAID()) + " "
                        + System.currentTimeMillis());

                String oaid = "";
                if (b && idSupplier != null) {
                    oaid = idSupplier.getOAID();
                }
                // An unsupported result, a null supplier or an empty identifier all return here
                // without calling back, so the callback never receives an empty value.
                if (TextUtils.isEmpty(oaid)) {
                    return;
                }
                Message message = new Message();
                message.obj = oaid;
                callback.handleMessage(message);
            }
        });
        Log.i("LogUtils","MdidSdk25 init res " + res);
    }
}
