package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.braletor.engine_common.utils.LogUtils;

/**
 * ClassName: GdtImpl
 * Function: wrapper of the Gdt attribution SDK. The vendor SDK is not part of this build, so each call only logs.
 */
public class GdtImpl {
    private static GdtImpl sGdtImpl;

    /**
     * Lazy singleton. The lock is entered only until the first instance exists.
     */
    public static GdtImpl getInstance() {
        if (sGdtImpl == null) {
            synchronized (GdtImpl.class) {
                if (sGdtImpl == null) {
                    sGdtImpl = new GdtImpl();
                }
            }
        }
        return sGdtImpl;
    }

    public void init(Application application) {
        LogUtils.d("GdtImpl--init");
    }

    /**
     * Only logs. The activity is not used.
     */
    public void startApp(Activity activity) {
        LogUtils.d("GdtImpl--startApp");
    }
}
