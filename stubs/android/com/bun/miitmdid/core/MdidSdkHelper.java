package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the device-ID (OAID) SDK. The device here has no identifier service unless a test
 * gives it one with {@link #setDeviceOaid}: InitSdk then answers through the listener, as the
 * vendor service does; otherwise it reports no support.
 */
public class MdidSdkHelper {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_SUPPORTED = -1;

    private static volatile String deviceOaid;

    /** The OAID the device's identifier service holds; null for a device without one. */
    public static void setDeviceOaid(String oaid) {
        deviceOaid = oaid;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = deviceOaid;
        if (context == null || oaid == null) {
            listener.OnSupport(false, null);
            return RESULT_NOT_SUPPORTED;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return RESULT_OK;
    }
}
