/*
 * Starts the AdEvent statistics library for the whole application when the config key
 * "open_huawei_ana" equals "0". The switch is read once in the private constructor of the shared
 * instance. Only initPush uses it.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.huaweievent.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

/**
 * ClassName: HuaweianaImpl
 * Function: 华为数据统计sdk封装类
 */
public class HuaweianaImpl {

    private static final String OPEN_HUAWEI_SDK = "0";
    private static HuaweianaImpl sPushImpl;
    private boolean isOpenHuawei = false;

    public static HuaweianaImpl getInstance() {
        if (sPushImpl == null) {
            synchronized (HuaweianaImpl.class) {
                if (sPushImpl == null) {
                    sPushImpl = new HuaweianaImpl();
                }
            }
        }
        return sPushImpl;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private HuaweianaImpl() {
        isOpenHuawei = OPEN_HUAWEI_SDK.equals(SdkConfig.getInstance().getKey("open_huawei_ana"));
        LogUtils.d("HuaweianaImpl--openHuawei : " + isOpenHuawei);
    }

    public void initPush(Application application) {
        LogUtils.d("HuaweianaImpl--init");
        if (!isOpenHuawei) {
            return;
        }
        AdEvent.init(application);
    }

    /**
     * Only logs the runtime class name. It does not check the switch or call the library.
     */
    public void onResume(Activity activity) {
        LogUtils.d(this.getClass().getName() + "--onResume");
    }

    public void onPause(Activity activity) {
        LogUtils.d(this.getClass().getName() + "--onPause");
    }
}
