/*
 * Wraps the shuiyunadlib AdEvent calls behind a lazily created singleton. It forwards app
 * start-up, activity lifecycle and purchase events only when the config key open_shuiyun equals
 * OPEN_TOUTIAO. The flag is read once, in the constructor, so SdkConfig must hold its keys before
 * the first getInstance call, and later config changes go unseen. Each method logs first, then
 * returns early while the flag is off.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.shuiyunadlib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class ShuiyunImpl {
    private static ShuiyunImpl sToutiaoImpl;
    /**
     * Fixed for the instance's lifetime; any other value from getKey, null included, fails the
     * equals check and leaves the SDK off.
     */
    private boolean isOpenToutiao = false;
    // Config value that switches the SDK on
    private static final String OPEN_TOUTIAO = "0";

    public ShuiyunImpl() {
        isOpenToutiao = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_shuiyun"));
        LogUtils.d("ShuiyunImpl--openToutiao : " + isOpenToutiao);
    }

    public static ShuiyunImpl getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from building two instances.
        if (sToutiaoImpl == null) {
            synchronized (ShuiyunImpl.class) {
                if (sToutiaoImpl == null) {
                    sToutiaoImpl = new ShuiyunImpl();
                }
            }
        }
        return sToutiaoImpl;
    }

    public void init(Application application) {
        LogUtils.d("ShuiyunImpl--init");
        if (!isOpenToutiao) return;
        AdEvent.init(application);
    }

    public void initAd(Activity activity) {
        // Logs the same tag as init, so the two calls cannot be told apart in the log.
        LogUtils.d("ShuiyunImpl--init");
        if (!isOpenToutiao) return;
        AdEvent.initAd(activity);
    }

    /**
     * Only logs: the id is neither checked against the flag nor handed to AdEvent.
     */
    public void setUserUniqueID(String id) {
        LogUtils.d("ShuiyunImpl--setUserUniqueID");
    }

    /**
     * Only logs; registerMethod is not passed on.
     */
    public void register(String registerMethod) {
        LogUtils.d("ShuiyunImpl--register");
    }

    public void purchase(String orderId,String productId,
                         String productName, int productCount,
                         String currencyType, String paymentType,
                         boolean isConsumable,  int price, String paymentAmount) {
        LogUtils.d("ShuiyunImpl--purchase");
        if (!isOpenToutiao) return;
        AdEvent.purchase(orderId,productId,
                productName, productCount,
                currencyType, paymentType,
                isConsumable,price, paymentAmount);
    }

    public void onResume(Activity activity) {
        LogUtils.d("ShuiyunImpl--onResume");
        if (!isOpenToutiao) return;
        AdEvent.onResume(activity);
    }

    public void onPause(Activity activity) {
        LogUtils.d("ShuiyunImpl--onPause");
        if (!isOpenToutiao) return;
        AdEvent.onPause(activity);
    }

    public void onDestroy() {
        LogUtils.d("ShuiyunImpl--onDestroy");
        if (!isOpenToutiao) return;
        AdEvent.onDestroy();
    }
}
