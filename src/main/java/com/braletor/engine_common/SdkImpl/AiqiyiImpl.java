package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.braletor.engine_common.utils.LogUtils;

/**
 * ClassName: AiqiyiImpl
 * Function: wrapper of the Aiqiyi attribution SDK. The vendor SDK is not part of this build, so each call only logs.
 */
public class AiqiyiImpl {
    private static AiqiyiImpl sAiqiyiImpl;

    /**
     * Lazy singleton. The lock is taken only while the instance is still null, and every later
     * call returns the same object.
     */
    public static AiqiyiImpl getInstance() {
        if (sAiqiyiImpl == null) {
            synchronized (AiqiyiImpl.class) {
                if (sAiqiyiImpl == null) {
                    sAiqiyiImpl = new AiqiyiImpl();
                }
            }
        }
        return sAiqiyiImpl;
    }

    public void init(Application application) {
        LogUtils.d("AiqiyiImpl--init");
    }
}
