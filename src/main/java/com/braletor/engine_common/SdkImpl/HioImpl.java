package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.braletor.engine_common.utils.LogUtils;

/**
 * ClassName: HioImpl
 * Function: wrapper of the Hio attribution SDK. The vendor SDK is not part of this build, so each call only logs.
 */
public class HioImpl {
    private static HioImpl sHioImpl;

    /**
     * Lazy singleton. The lock is taken only while the instance is still null.
     */
    public static HioImpl getInstance() {
        if (sHioImpl == null) {
            synchronized (HioImpl.class) {
                if (sHioImpl == null) {
                    sHioImpl = new HioImpl();
                }
            }
        }
        return sHioImpl;
    }

    public void init(Application application) {
        LogUtils.d("HioImpl--init");
    }
}
