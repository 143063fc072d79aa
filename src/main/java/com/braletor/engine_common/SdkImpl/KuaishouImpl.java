package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.braletor.engine_common.utils.LogUtils;

/**
 * ClassName: KuaishouImpl
 * Function: wrapper of the Kuaishou attribution SDK. The vendor SDK is not part of this build, so each call only logs.
 */
public class KuaishouImpl {
    private static KuaishouImpl sKuaishouImpl;

    /**
     * Lazy singleton. After the first call, no lock is taken and the same object comes back.
     */
    public static KuaishouImpl getInstance() {
        if (sKuaishouImpl == null) {
            synchronized (KuaishouImpl.class) {
                if (sKuaishouImpl == null) {
                    sKuaishouImpl = new KuaishouImpl();
                }
            }
        }
        return sKuaishouImpl;
    }

    public void init(Application application) {
        LogUtils.d("KuaishouImpl--init");
    }

    /**
     * Both lifecycle hooks only log and ignore the activity.
     */
    public void onResume(Activity activity) {
        LogUtils.d("KuaishouImpl--onResume");
    }

    public void onPause(Activity activity) {
        LogUtils.d("KuaishouImpl--onPause");
    }
}
