/*
 * Hosts a PageManager page set for verification in its own activity and passes lifecycle calls on
 * to it. onCreate reports the REALNAME event, registers with EventBus2 and builds the PageManager
 * once. Posts to the @Subscribe2 methods show or hide a loading spinner, finish the activity or
 * change the window background. Activity results, resume, pause and orientation changes go on to
 * the PageManager, and onDestroy unregisters and cancels its pending request.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evlato.sdk.TrackGA;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.ui.widget.login.PageManager;
import com.evlato.sdk.ui.widget.loginv2.LoginEventUtil;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.StatusBarUtils;

public class VerificationActivity extends Activity {

    private PageManager mLoginView;
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LogUtils", "VerificationActivity -- onCreate");
        mContext = this;
        // Reports the REALNAME event on every creation, before registering with EventBus2.
        LoginEventUtil.reportEvent(LoginEventUtil.Eve.REALNAME);

        // Paired with unregister in onDestroy, which bounds the span in which posts reach this
        // activity.
        EventBus2.getInstance().register(this);
        if (StatusBarUtils.needAdjust()) {
            StatusBarUtils.adjust(mContext.getWindow());
        }

        showLoginDialog();
    }

    public void showLoginDialog() {
        // Guard makes the setup run once, in this order: construct, login page, orientation,
        // result page; the numbers are passed to PageManager as given.
        if (mLoginView == null) {
            mLoginView = new PageManager(mContext, 35);
            mLoginView.getLoginPage(8);
            mLoginView.setOrientation(35);
            mLoginView.getResultPage(0);
        }
    }

    /**
     * Launches by class name inside the caller's package, with no intent flags added.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), VerificationActivity.class.getName());
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("LogUtils", "VerificationActivity--onActivityResult");
        // Every result is passed on unchanged once the PageManager exists.
        if(mLoginView != null){
            mLoginView.onActivityResult(requestCode, resultCode, data);
        }
    }

    //============================================================================
    //loading
    private ProgressBar mPb;

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void showLoading() {
        Log.i("LogUtils", "VerificationActivity--showLoading");
        if (StatusBarUtils.needAdjust()) {
            StatusBarUtils.adjust(mContext.getWindow());
        }
        // The first call adds a 30 dp centered spinner to the window; later calls only make that
        // spinner visible again.
        if (mPb == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 30));
            layoutParams.gravity = Gravity.CENTER;
            mPb = new ProgressBar(this);
            getWindow().addContentView(mPb, layoutParams);
        } else {
            mPb.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void dismissLoading() {
        // Hides with GONE; does nothing if showLoading has never run.
        if (mPb != null) {
            mPb.setVisibility(View.GONE);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void finishActivity() {
        // Sets the window background to transparent before finishing, so no opaque background is
        // drawn while the activity closes.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finish();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void setWebBrowsActivityWindowBgColor(Integer bgcolor) {
        getWindow().setBackgroundDrawable(new ColorDrawable(bgcolor));
    }


    //****************************************************CALL BACK*************************************************
    @Override
    public void onStart() {
        super.onStart();
        Log.i("LogUtils", "VerificationActivity -- onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here is paired with TrackGA.onPageEnd in onPause.
        TrackGA.onPageStart(mContext, mContext.getClass().getSimpleName());
        Log.i("LogUtils", "VerificationActivity -- onResume");
        if(mLoginView != null){
            mLoginView.onResume();
        }
        // Sends the resume action as a broadcast with an empty bundle; onPause sends the matching
        // pause action.
        TrackSDK.postBroadcast(this.mContext, "com.bradedex.action.onResume", new Bundle());
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackGA.onPageEnd();

        Log.i("LogUtils", "VerificationActivity -- onPause");
        if(mLoginView != null){
            mLoginView.onPause();
        }
        TrackSDK.postBroadcast(this.mContext, "com.bradedex.action.onPause", new Bundle());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LogUtils", "VerificationActivity -- onStop");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i("LogUtils", "VerificationActivity -- onRestart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LogUtils", "VerificationActivity -- onDestroy");
        EventBus2.getInstance().unregister(this);
        // Cancels the PageManager's pending request after unregistering from EventBus2.
        if(mLoginView != null){
            mLoginView.cancelRequest();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.i("LogUtils", "onConfigurationChanged: >>"+newConfig.orientation);
        // Runs only when the activity handles the change itself; the PageManager redraws for the
        // new orientation.
        if(mLoginView != null){
            mLoginView.refreshView(newConfig.orientation);
        }
    }

}
