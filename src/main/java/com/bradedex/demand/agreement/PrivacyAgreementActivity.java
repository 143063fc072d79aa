/*
 * Full-screen activity that shows the agreement view from the PrivacyAgreement singleton, swallows
 * the back key and pins font scale to 1. It records the show time on creation, points
 * PrivacyAgreementViewV2 at itself, and on destroy clears both singletons so that a later launch
 * builds fresh ones.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.view.PrivacyAgreementViewV2;
import com.quanorix.Initialization;

public final class PrivacyAgreementActivity extends Activity {

    /**
     * Called again from onResume so the flags are restored when the screen returns.
     */
    private void setFlagWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 沉浸式全屏，隐藏状态栏和导航栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFlagWindow();
        Logger.e("LogUtils_PrivacyAgreementActivity", "onCreate");
        // Passing this activity makes PrivacyAgreement store it and return its view; a null view
        // leaves the content empty.
        final View view = ((PrivacyAgreement) PrivacyAgreement.init(this)).getPrivacyAgreementView(this);
        if (view != null) {
            //从原父布局中移除
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            setContentView(view);
        }

        //记录协议显示时间
        Initialization.savePrivacyShowTime(System.currentTimeMillis()/1000);
        PrivacyAgreementViewV2.init(this).setViewActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so back never closes this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("LogUtils_PrivacyAgreementActivity", "onResume");
        setFlagWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e("LogUtils_PrivacyAgreementActivity", "onDestroy");
        PrivacyAgreement.onDestroy();
        PrivacyAgreementViewV2.onDestory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.e("LogUtils_PrivacyAgreementActivity", "onConfigurationChanged");
        PrivacyAgreementViewV2.init(this).onConfigurationChanged(this, newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Forces a font scale of 1 so the system text size cannot change the agreement layout; for
        // example, a scale of 1.3 is reset before the resources are returned.
        if (configuration.fontScale != 1) {//非默认值
            configuration.fontScale = 1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
