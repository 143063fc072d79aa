/*
 * Hosts the SDK's login, user-centre and secondary-login screens in a full-screen activity,
 * picking the screen from an integer id in the launch intent. The static start method is the entry
 * point. It refuses to launch an id that is already marked open in a shared map, and onDestroy
 * clears that mark. Between onCreate and onDestroy the activity is registered with EventBus2, so
 * posted events reach the main-thread subscriber methods. These show or hide a spinner, recolour
 * or close the window, reopen login or show the real-name dialog.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evlato.sdk.TrackGA;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.ui.widget.account.UserCenterView;
import com.evlato.sdk.ui.widget.login.RealNameDialog;
import com.evlato.sdk.ui.widget.loginv2.LoginContainerView;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.StatusBarUtils;

public class WebBrowsingActivity extends Activity {
    public static final String DIALOG_ID = "dialog_id";

    /**
     * Keyed by dialog id. An entry is true from the time start launches that id until that
     * instance's onDestroy. It is static, so the guard is shared by every instance of this
     * activity.
     */
    private static final SparseBooleanArray sDialogExistMap = new SparseBooleanArray();
    private ProgressBar mPb;
    /**
     * Holds -1 when the intent carried no id, and onDestroy then clears key -1.
     */
    private int dialogId;
    private LoginContainerView mLoginView;
    private UserCenterView mUserCenterView;
    private RealNameDialog mStateDiaolog;
    private Activity mContext;

    /**
     * Applies immersive full-screen flags, hiding the status and navigation bars with layout
     * extending beneath them. It also lets content draw into a display cutout on Android 9 and
     * later.
     */
    private void initWindowSettings() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // When the system bars come back, the full-screen bit is cleared in the
                        // new visibility, so the same flag set is applied again to re-hide them.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                });

        // layoutInDisplayCutoutMode exists only from API 28, which is the first level above O_MR1
        // (27).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LogUtils", "WebBrowsingActivity -- onCreate");
        initWindowSettings();
        mContext = this;
        // Paired with unregister in onDestroy; without it, the subscriber methods below never
        // receive events.
        EventBus2.getDefault().register(this);
        if (StatusBarUtils.needAdjust()) {
            StatusBarUtils.adjust(mContext.getWindow());
        }
        // A missing extra yields -1, which showView treats as "show nothing".
        dialogId = getIntent().getIntExtra(DIALOG_ID, -1);
        showView(dialogId);
    }

    private void showView(int dialogId) {
        if (dialogId == -1) {
            return;
        }
        // Only ids 0, 1, 2 and 7 are handled. Any other id leaves the activity open with no screen
        // built.
        switch (dialogId) {
            case 0:
                showLoginDialog();
                break;
            case 1:
                showUserCenter();
                break;
            case 2:
                showPayView();
                break;
            case 7:
                showAutoLoginView();

                break;
        }
    }

    private void showPayView() {

    }

    /**
     * Builds the login container once per activity instance, and later calls do nothing while it
     * exists. It stores 2 under the preference key before construction, then starts one-click
     * login immediately.
     */
    public void showLoginDialog() {
        if (null == mLoginView) {
            PreferenceUtils.putInt2(this, "jk_abtest_event_state", 2);
            mLoginView = new LoginContainerView(mContext);
            //进来就拉起一键

            mLoginView.startOneClickLogin();
        }
    }

    public void showUserCenter() {
        if (null == mUserCenterView) {
            mUserCenterView = new UserCenterView(mContext);
        }
    }

    /**
     * Unlike showLoginDialog, this creates a fresh container on every call and keeps no reference,
     * so onDestroy does not release it.
     */
    public void showAutoLoginView() {
        LoginContainerView loginContainerView = new LoginContainerView(mContext);
        loginContainerView.showSecondaryLoginPage();
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without an id launches the login
     * screen. Example: calling start twice with id 1 before the first activity is destroyed sets
     * the flag on the first call, and the second returns at the guard.
     */
    public static void start(Context context, Bundle bundle) {
        int dialogId = bundle.getInt(DIALOG_ID);
        if (sDialogExistMap.get(dialogId, false)) {
            return;
        }
        sDialogExistMap.put(dialogId, true);
        Log.i("LogUtils", "WebBrowsingActivity -- context");
        Intent intent = new Intent();
        // Targets this class explicitly inside the caller's own package.
        intent.setClassName(context.getPackageName(), WebBrowsingActivity.class.getName());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Log.i("LogUtils", "onBackPressed");
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void showLoading() {
        if (StatusBarUtils.needAdjust()) {
            StatusBarUtils.adjust(mContext.getWindow());
        }
        if (null == mPb) {
            // The spinner is 30 dp square, for example 90 px at density 3. It is centred over the
            // existing content.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 30.0F), DensityUtils.dp2px(this, 30.0F));
            layoutParams.gravity = Gravity.CENTER;
            // Added on the first event only; later events just make the same spinner visible
            // again.
            mPb = new ProgressBar(this);
            getWindow().addContentView(mPb, layoutParams);
        } else {
            mPb.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void dismissLoading() {
        if (null != mPb) {
            mPb.setVisibility(View.GONE);
        }
    }


    /**
     * Requests login id 0 through start. If a login instance is still flagged open, nothing is
     * launched.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void switchAccount() {
        Bundle bundle = new Bundle();
        bundle.putInt(WebBrowsingActivity.DIALOG_ID, 0);
        WebBrowsingActivity.start(this, bundle);
    }


    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void finishActivity() {
        // A colour of 0 is fully transparent ARGB, so the window background is cleared before the
        // activity closes.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        finish();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void setWebBrowsActivityWindowBgColor(Integer color) {
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void realNameStateShow() {
        Log.i("LogUtils", "WebBrowsingActivity--realNameStateShow ");
        // The dialog is created once and reused. Dismissing it first when already visible makes
        // each event re-show it.
        if (null == mStateDiaolog) {
            mStateDiaolog = new RealNameDialog(this);
        }
        if (mStateDiaolog.isShowing()) {
            mStateDiaolog.dismiss();
        }
        mStateDiaolog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("LogUtils", "WebBrowsingActivity -- onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each resume/pause pair reports one
        // visit.
        TrackGA.onPageStart(mContext,mContext.getClass().getSimpleName());
        Log.i("LogUtils", "WebBrowsingActivity -- onResume");
        TrackSDK.postBroadcast(mContext, "com.bradedex.action.onResume", new Bundle());
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackGA.onPageEnd();
        Log.i("LogUtils", "WebBrowsingActivity -- onPause");
        TrackSDK.postBroadcast(mContext, "com.bradedex.action.onPause", new Bundle());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LogUtils", "WebBrowsingActivity -- onStop");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i("LogUtils", "WebBrowsingActivity -- onRestart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LogUtils", "WebBrowsingActivity -- onDestroy");
        EventBus2.getDefault().unregister(this);
        // Only the cached login container is released; containers from showAutoLoginView are not
        // tracked.
        if (null != mLoginView) {
            mLoginView.release();
        }
        if (null != mUserCenterView) {
            mUserCenterView.refresh();
        }
        // Clears this id's launch guard so start can open it again.
        sDialogExistMap.put(dialogId, false);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Log.i("LogUtils", "onConfigurationChanged: >>" + config.orientation);
        if (null == mLoginView) {
            if (null != mUserCenterView) {
                mUserCenterView.onOrientationChanged(config.orientation);
            }
        }
    }

}
