/*
 * Passes an app-wide init and activity pause and resume events to the AdEvent statistics library,
 * but only when the config key "open_baidu" equals "0". The switch is read once when the shared
 * instance is built. Each method logs and then does nothing if the switch is off. init needs an
 * Application, while the lifecycle calls take the current Activity.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.baidulib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

/**
 * ClassName: BaiduImpl
 * Function: 百度sdk封装类
 */
public class BaiduImpl {

    private static final String OPEN_BAIDU = "0";
    private static BaiduImpl sBaiduImpl;
    /**
     * Fixed at construction. A missing key makes equals return false, so the library stays off.
     */
    private boolean isOpenBaidu = false;

    public static BaiduImpl getInstance() {
        if (sBaiduImpl == null) {
            // The lock is taken on another class's monitor, not on BaiduImpl.class.
            synchronized (GdtImpl.class) {
                if (sBaiduImpl == null) {
                    sBaiduImpl = new BaiduImpl();
                }
            }
        }
        return sBaiduImpl;
    }

    public BaiduImpl() {
        isOpenBaidu = OPEN_BAIDU.equals(SdkConfig.getInstance().getKey("open_baidu"));
        LogUtils.d("BaiduImpl--openBaidu : " + isOpenBaidu);
    }

    public void init(Application application) {
        LogUtils.d("BaiduImpl--init");
        if (!isOpenBaidu) {
            return;
        }
        AdEvent.init(application);
    }

    public void onPause(Activity activity) {
        LogUtils.d("BaiduImpl--onPause");
        if (!isOpenBaidu) {
            return;
        }
        AdEvent.onPause(activity);
    }

    public void onResume(Activity activity) {
        LogUtils.d("BaiduImpl--onResume");
        if (!isOpenBaidu) {
            return;
        }
        AdEvent.onResume(activity);
    }
}
