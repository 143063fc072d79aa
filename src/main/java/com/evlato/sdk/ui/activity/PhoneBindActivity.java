/*
 * Hosts a PageManager page set in its own activity and passes lifecycle calls on to it. onCreate
 * registers with EventBus2 and builds the PageManager once. Posts to the @Subscribe2 methods then
 * show or hide a loading spinner, finish the activity or change the window background. Activity
 * results, resume, pause and orientation changes go on to the PageManager, and onDestroy
 * unregisters and cancels its pending request.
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
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.StatusBarUtils;

public class PhoneBindActivity extends Activity {

    /**
     * Null until showLoginView; every forwarding method skips it while null.
     */
    private PageManager loginView;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LogUtils", "PhoneBindActivity -- onCreate");
        activity = this;
        // Paired with unregister in onDestroy, which bounds the span in which posts reach this
        // activity.
        EventBus2.getInstance().register(this);
        if (StatusBarUtils.needAdjust()) {
            StatusBarUtils.adjust(activity.getWindow());
        }

        showLoginView();
    }

    public void showLoginView() {
        // Guard makes the setup run once, in this order: construct, login page, orientation, help
        // page; the numbers are passed to PageManager as given.
        if (loginView == null) {
            loginView = new PageManager(activity, 48);
            loginView.getLoginPage(8);
            loginView.setOrientation(48);
            loginView.getHelpPage(0);
        }
    }

    /**
     * Launches by class name inside the caller's package, with no intent flags added.
     */
    public static void start(Context context) {
        Log.i("LogUtils", "PhoneBindActivity -- isSingle:" + TrackSDK.getIsSingle());
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), PhoneBindActivity.class.getName());
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("LogUtils", "PhoneBindActivity--onActivityResult");
        // Every result is passed on unchanged once the PageManager exists.
        if (loginView != null) {
            loginView.onActivityResult(requestCode, resultCode, data);
        }
    }

    //============================================================================
    //loading
    private ProgressBar progressBar;

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void showLoading() {
        Log.i("LogUtils", "PhoneBindActivity--showLoading");
        if (StatusBarUtils.needAdjust()) {
            StatusBarUtils.adjust(activity.getWindow());
        }
        // The first call adds a 30 dp centered spinner to the window; later calls only make that
        // spinner visible again.
        if (progressBar == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 30));
            layoutParams.gravity = Gravity.CENTER;
            progressBar = new ProgressBar(this);
            getWindow().addContentView(progressBar, layoutParams);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void dismissLoading() {
        if (progressBar != null) {
            // Hides with GONE; does nothing if showLoading has never run.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void finishActivity() {
        Log.i("LogUtils", "PhoneBindActivity--finishActivity");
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
        Log.i("LogUtils", "PhoneBindActivity -- onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here is paired with TrackGA.onPageEnd in onPause.
        TrackGA.onPageStart(activity, activity.getClass().getSimpleName());

        Log.i("LogUtils", "PhoneBindActivity -- onResume");
        // The PageManager is resumed after the activity, and in onPause it is paused after the
        // activity.
        if (loginView != null) {
            loginView.onResume();
        }
        // Sends the resume action as a broadcast with an empty bundle; onPause sends the matching
        // pause action.
        TrackSDK.postBroadcast(this.activity, "com.bradedex.action.onResume", new Bundle());
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackGA.onPageEnd();

        Log.i("LogUtils", "PhoneBindActivity -- onPause");
        if (loginView != null) {
            loginView.onPause();
        }
        TrackSDK.postBroadcast(this.activity, "com.bradedex.action.onPause", new Bundle());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LogUtils", "PhoneBindActivity -- onStop");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i("LogUtils", "PhoneBindActivity -- onRestart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LogUtils", "PhoneBindActivity -- onDestroy");
        EventBus2.getInstance().unregister(this);
        if (loginView != null) {
            // Cancels the PageManager's pending request after unregistering, so no further posts
            // reach this activity.
            loginView.cancelRequest();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("LogUtils", "onConfigurationChanged: >>" + newConfig.orientation);
        if (loginView != null) {
            // Runs only when the activity handles the change itself; the PageManager redraws for
            // the new orientation.
            loginView.refreshView(newConfig.orientation);
        }
    }

}
