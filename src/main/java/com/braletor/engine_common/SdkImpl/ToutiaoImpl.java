/*
 * Forwards app start-up, activity lifecycle, user id, registration and purchase events to the
 * toutiaoadlib AdEvent API through a lazily created singleton, but only when the config key
 * open_toutiao equals OPEN_TOUTIAO. The flag is read once at construction, so SdkConfig must be
 * loaded before the first getInstance call. Every method logs, then returns early while the flag
 * is off. Unlike ShuiyunImpl, it forwards the user id and registration, and it has no onDestroy.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.toutiaoadlib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class ToutiaoImpl {
    private static ToutiaoImpl sToutiaoImpl;
    /**
     * Set once in the constructor; any value other than OPEN_TOUTIAO, null included, keeps every
     * forwarding method a no-op.
     */
    private boolean isOpenToutiao = false;
    // Config value that switches the SDK on
    private static final String OPEN_TOUTIAO = "0";

    public ToutiaoImpl() {
        isOpenToutiao = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_toutiao"));
        LogUtils.d("ToutiaoImpl--openToutiao : " + isOpenToutiao);
    }

    public static ToutiaoImpl getInstance() {
        // Rechecked under the class lock so that concurrent first callers share one instance.
        if (sToutiaoImpl == null) {
            synchronized (ToutiaoImpl.class) {
                if (sToutiaoImpl == null) {
                    sToutiaoImpl = new ToutiaoImpl();
                }
            }
        }
        return sToutiaoImpl;
    }

    public void init(Application application) {
        LogUtils.d("ToutiaoImpl--init");
        if (!isOpenToutiao) return;
        AdEvent.init(application);
    }

    public void initAd(Activity activity) {
        // Uses the same log tag as init, so the log alone does not show which of the two ran.
        LogUtils.d("ToutiaoImpl--init");
        if (!isOpenToutiao) return;
        AdEvent.initAd(activity);
    }

    public void setUserUniqueID(String id) {
        LogUtils.d("ToutiaoImpl--setUserUniqueID");
        if (!isOpenToutiao) return;
        AdEvent.setUserUniqueID(id);
    }

    public void register(String registerMethod) {
        LogUtils.d("ToutiaoImpl--register");
        if (!isOpenToutiao) return;
        AdEvent.register(registerMethod);
    }

    public void purchase(String orderId,String productId,
                          String productName, int productCount,
                          String currencyType, String paymentType,
                          boolean isConsumable,  int price, String paymentAmount) {
        LogUtils.d("ToutiaoImpl--purchase");
        if (!isOpenToutiao) return;
        // Arguments go to AdEvent unchanged and in the same order; price is an int while
        // paymentAmount is a String.
        AdEvent.purchase(orderId,productId,
                productName, productCount,
                currencyType, paymentType,
                isConsumable,price, paymentAmount);
    }

    public void onResume(Activity activity) {
        LogUtils.d("ToutiaoImpl--onResume");
        if (!isOpenToutiao) return;
        AdEvent.onResume(activity);
    }

    public void onPause(Activity activity) {
        LogUtils.d("ToutiaoImpl--onPause");
        if (!isOpenToutiao) return;
        AdEvent.onPause(activity);
    }
}
