/*
 * Holds a config switch ("open_o7", on only for "0") and the "app_name_compact" value, and exposes
 * ID lookups, purchase and custom event hooks, and the ILifeCycle callbacks. The switch and the
 * name are read once, in the private constructor of the shared instance. With the switch off, the
 * ID getters return null and the event methods return before logging.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.braletor.engine_common.listener.ILifeCycle;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

/**
 * ClassName: O7SdkImpl
 * Function: 1. 1007数据统计sdk封装类
 * 开关收到config控制，
 * 当前class接入的sdk的开启状态由"open_o7"：0表示开启 其他表示关闭，"app_name_compact"表示AppNameCompact
 */
public class O7SdkImpl implements ILifeCycle {

    private static final String OPEN_O7_SDK = "0";
    private static O7SdkImpl sO7SdkImpl;
    private boolean mOpenO7 = false;
    /**
     * Read from config at construction. It is null if the key is absent.
     */
    private String appNameCompact;

    public static O7SdkImpl getInstance() {
        if (sO7SdkImpl == null) {
            synchronized (O7SdkImpl.class) {
                if (sO7SdkImpl == null) {
                    sO7SdkImpl = new O7SdkImpl();
                }
            }
        }
        return sO7SdkImpl;
    }


    private O7SdkImpl() {
        mOpenO7 = OPEN_O7_SDK.equals(SdkConfig.getInstance().getKey("open_o7"));
        appNameCompact = SdkConfig.getInstance().getKey("app_name_compact");
        LogUtils.d("O7SdkImpl--mOpenO7 : " + mOpenO7);
    }

    /**
     * 初始化Application
     */
    public void initApplication(Application application, boolean isDebug, String appNameCompact) {
    }

    /**
     * 获取1007UID
     */
    public String getO7udid(Activity activity) {
        // Returns null when the switch is off. With it on, this method only logs and still returns
        // null.
        if (!mOpenO7) {
            return null;
        }
        LogUtils.d("O7SdkImpl-getO7udid");
        String o7UDID = null;
        return o7UDID;
    }

    /**
     * 获取上报UID
     */
    public String getUID(Activity activity) {
        if (!mOpenO7) {
            return null;
        }
        LogUtils.d("O7SdkImpl-getUID");
        String o7UDID = null;
        return o7UDID;
    }

    /**
     * 添加内购事件
     */
    public void addEventInAppPurchase(final String inAppPlacement, final String currency, final String transactionId, int itemCount, int itemPrice) {
        // Checks the switch before logging, so when it is off nothing is written.
        if (!mOpenO7) {
            return;
        }
        LogUtils.d("O7SdkImpl--addEventInAppPurchase");
    }

    /**
     * 1007自定义事件统计
     */
    public void addEvent(String eventId, String eventGroup, String eventName, String eventLabel, Long eventValue, Long secondValue, String extraData, Long thirdValue, String eventAttKey, boolean eventAttValue) {
        if (!mOpenO7) {
            return;
        }
        LogUtils.d("O7SdkImpl--addEvent");
    }

    @Override
    public void onCreate(Activity activity) {
    }

    public void onCreate(Activity activity, Bundle bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onSaveInstanceState() {

    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult() {

    }

    /**
     * Returning false reports that the back press was not consumed.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
