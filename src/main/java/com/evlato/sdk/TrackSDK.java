/*
 * Connects a host game to the SDK's login, payment, real-name verification, tracking and
 * floating-menu services through static calls. The host calls init once with a context and an
 * optional Handler, then forwards its activity lifecycle callbacks. Requests are mostly posted to
 * mainHandler and handed to OAuthManager, ThirdOAuthHandler, OrderHandler and similar helpers.
 * Their results arrive as EventBus2 events at the @Subscribe2 methods of the single instance,
 * which repack them into a Bundle inside a Message whose what code tells the host's Handler which
 * result it is. The login mode, current activity, float menu and its saved position are static
 * state shared by all these paths, so init must come first.
 */
package com.evlato.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.auth.OrderHandler;
import com.evlato.sdk.auth.ThirdOAuthHandler;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.crash.CrashHandler;
import com.evlato.sdk.dialog.WebViewDialog;
import com.evlato.sdk.diagnostic.LocationReporter;
import com.evlato.sdk.diagnostic.LogcatRecorder;
import com.evlato.sdk.diagnostic.SensorReporter;
import com.evlato.sdk.event.EventDispatcher;
import com.evlato.sdk.event.EventReporter;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.model.BaseResponse;
import com.evlato.sdk.model.account.UserInfo2;
import com.evlato.sdk.model.order.PayTypeInfo;
import com.evlato.sdk.model.result.BooleanFlag;
import com.evlato.sdk.model.result.SensorData;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.service.RestartAppService;
import com.evlato.sdk.ui.widget.login.RealNameDialog;
import com.evlato.sdk.hotupdate.HotUpdateConfigFetcher;
import com.evlato.sdk.hotupdate.OldJarCleaner;
import com.evlato.sdk.utils.AssetReader;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.JsonObjectCopier;
import com.evlato.sdk.utils.LogUtils;
import com.evlato.sdk.utils.MarketUtils;
import com.evlato.sdk.utils.PermissionUtils;
import com.evlato.sdk.utils.PhotoAlbumUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.TimeUtils2;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.widget.FloatingMenu;
import com.evlato.sdk.widget.anim.GravityPosition;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields; the one instance exists to be the EventBus2 subscriber, and
 * init creates it.
 */
public class TrackSDK {

    public static final String BROADCAST_CLASS = "com.bradedex.toutiaoadlib.AdBroadcastReceiver";
    /**
     * Strong reference to the activity last passed to onActivityCreate, used by showFloatView,
     * hiddenFloatView, goToWebDialog and the third-party pay paths; unlike sCurrentActivity,
     * onActivityDestroy leaves it set.
     */
    private static Activity mActivity;
    /**
     * Created by the first init call and kept afterwards, so the constructor and prepare run once
     * per process.
     */
    private static TrackSDK sInstance;
    /**
     * Either the host's Handler or a new main-looper Handler; it runs the posted tasks and also
     * receives every result Message, so a host Handler's handleMessage decides what each what code
     * means.
     */
    private static Handler mainHandler;

    /**
     * Bundle keys for third-party results; loginThird, selectThirdPay and signCallback write the
     * same text as literals rather than through these constants, so the literals and constants
     * must stay equal.
     */
    public static final String THIRD_LOGIN_CODE = "third_login_code";
    public static final String THIRD_LOGIN_MESSAGE = "third_login_message";
    public static final String THIRD_SIGN_MESSAGE = "third_sign_message";
    public static final String THIRD_SIGN_CODE = "third_sign_code";
    public static final String THIRD_PAY_CODE = "third_pay_code";
    public static final String THIRD_PAY_MESSAGE = "third_pay_message";

    /**
     * Keys that photoAlbumListener writes into the Message 308 Bundle.
     */
    public static final String PHOTO_ALBUM_CODE = "photo_album_code";
    public static final String PHOTO_ALBUM_MESSAGE = "photo_album_message";
    /**
     * 通路模式设置 ***
     **/
    private static String mSingleMode;

    /**
     * Dispatcher created in prepare; postLocalDataToServer checks it for null, so an upload before
     * init is skipped.
     */
    private static EventDispatcher mTrackHandler;
    /**
     * Set true by loginSuccess and false by logoutSuccess.
     */
    private static boolean LOGIN_SUCCESS;

    /**
     * 横竖屏设置 ***
     */
    private static int mOrientation = -1;

    /**
     * When onActivityResume sees this true it posts "queryOrder" on EventBus2 and resets it, so
     * each time it is set yields one order query on the next resume.
     */
    public static boolean isJumpPaymentApp = false;

    /**
     * The constructor stores an application context here, never the activity passed in, so this
     * static field does not hold an activity.
     */
    public static Context mHostContext;

    /**
     * Weak so the SDK does not keep the game activity alive; removeActivity clears and nulls it on
     * destroy, so callers check both the reference and get() for null.
     */
    public static WeakReference<Activity> sCurrentActivity; //当前启动的Activity

    /**
     * Saved float menu position: removeFloatView copies the menu's last x, y and gravity here and
     * initFloatView builds the next menu from a copy, so the menu comes back where it was after
     * pause or rotation; onActivityDestroy resets it.
     */
    private static GravityPosition sFloatPoint = new GravityPosition();//浮标的位置

    /**
     * Asked for with request code 1 by requestPermissions(Activity) when a login is started in
     * modes "1", "2" and, with channel_type 1, "3".
     */
    public static final String[] requestPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Non-null from the moment initFloatView builds a menu until removeFloatView detaches it.
     */
    private static FloatingMenu mFloatView;//浮标view

    /**
     * Set when the user taps menu item 2; initFloatView and displayFloatView return early while it
     * is set, and logoutSuccess is the one place that clears it.
     */
    private static boolean sIsHidden;//浮标是否被隐藏

    /**
     * Wanted visibility of the menu, View.GONE or View.VISIBLE; resume, restart and configuration
     * changes rebuild the menu only when it is VISIBLE, and onActivityDestroy puts it back to
     * GONE.
     */
    private static int mDisplay = View.GONE;//浮标隐藏


    /**
     * Stored by isSingleGame(boolean) and returned by getIsSingle; it does not affect mSingleMode.
     */
    private static boolean isSingleGame = false;//是否是单机游戏

    /**
     * Created and started at most once, by the first setLogFileEnable(true, level) call.
     */
    private static LogcatRecorder logRecorder;

    private TrackSDK(Context liveContext, Handler handler) {

        // Taken before any other setup so the login timing start precedes all the work prepare
        // does.
        EventReporter.markLoginStart();

        // An Application is kept as is; any other context, such as an Activity, is replaced by its
        // application context.
        if (liveContext instanceof Application) {
            mHostContext = liveContext;
        } else {
            mHostContext = liveContext.getApplicationContext();
        }
        // A null handler gives a fresh main-looper Handler with no callback: posted tasks still
        // run on the main thread, but the result Messages sent to it are not handled by anyone.
        if (handler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        } else {
            mainHandler = handler;
        }
        // prepare needs mHostContext and mainHandler already set, because the helpers it creates
        // take the host context.
        prepare();
    }

    private static boolean abtestUsing = false;

    /**
     * Creates the SDK helpers in dependency order: device info before the dispatcher, and the
     * dispatcher before TrackGA and EventReporter, which receive it.
     */
    private void prepare() {
        OldJarCleaner.getInstance(mHostContext).start2();
        // The mode stored under "single" chooses the login path in startOAuth, whether the float
        // menu and phone-bind prompt appear, and the payment route; it is read once, here.
        mSingleMode = PreferenceUtils.getString2(mHostContext, "single");
        /* 初始化设备信息 */
        DeviceInfo.init(mHostContext);
        // Registered before getAbTestVersions at the end, so that request's result event can reach
        // getABTestVersionCallBack.
        EventBus2.getDefault().register(this);
        mTrackHandler = EventDispatcher.getInstance(mHostContext);
        OAuthManager.getInstance(mHostContext);
        ThirdOAuthHandler.getInstance(mHostContext);

        TrackGA.init(mTrackHandler);
        EventReporter.getInstance(mTrackHandler);
        CrashHandler.getInstance().init(mHostContext);
        ThirdOAuthHandler.getInstance(mHostContext);
        // Must be set before the request goes out, or a fast reply would be sent to the host as
        // Message 318 instead of being stored.
        abtestUsing = true;
        // the first result, cached, is this start's own
        OAuthManager.getInstance(mHostContext).getAbTestVersions();
    }

    /**
     * First call the host makes. ConfigManager gets the context before the instance is built so
     * later code can call ConfigManager.getInstance() without one; repeat calls skip construction
     * but still log and send the init broadcast each time.
     */
    public static void init(Context context, Handler handler) {
        ConfigManager.getInstance(context);
        if (sInstance == null) {
            sInstance = new TrackSDK(context, handler);
        }
        LogUtils.i("version 7.9.2");
        Bundle bundle = new Bundle();
        // Tells receivers in the host package that init ran; the bundle is empty.
        postBroadcast(context, "com.bradedex.action.init", bundle);
    }

    /**
     * 开始登陆
     *
     * @param activity The Activity
     */
    public static void showLogin(final Activity activity) {
        Log.d("LogUtils", "TrackSDK--showLogin");
        // Posted, so the call returns at once; the null checks run inside the task after the login
        // request and open-login start are recorded, so a null activity still counts as a request.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventReporter.reportLoginRequest();
                EventReporter.markOpenLoginStart();
                if (activity != null && sInstance != null) {
                    startOAuth(activity);
                }
            }
        });
    }

    /**
     * Stores the activity strongly in mActivity every time, but the weak sCurrentActivity only
     * once init has created the instance.
     */
    public static void onActivityCreate(final Activity activity) {
        mActivity = activity;
        LogUtils.i("onActivityCreate");
        if (activity != null && sInstance != null) {
            sCurrentActivity = new WeakReference<>(activity);
        }

        // Receiver registration and the notch read are deferred to the main thread;
        // onActivityDestroy unregisters the same receiver.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.registerReceiver(mHostContext);
                AssetReader.readNotchInfo(activity);
            }
        });

    }

    /**
     * Starts page timing under the activity's simple class name, then, if the menu should be
     * visible, rebuilds it, since pause removed it.
     */
    public static void onActivityResume() {
        LogUtils.i("onActivityResume");
        if (mActivity != null) {
            TrackGA.onPageStart(mHostContext, mActivity.getClass().getSimpleName());
            EventReporter.resumeBehaviour();
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisplay == View.VISIBLE) {
                    initFloatView();
                }
            }
        });

        if (isJumpPaymentApp) {
            EventBus2.getDefault().post("queryOrder");
            isJumpPaymentApp = false;
        }
        Bundle bundle = new Bundle();
        // Like init and pause, the resume broadcast carries an empty bundle.
        postBroadcast(mHostContext, "com.bradedex.action.onResume", bundle);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LogUtils.i("onConfigurationChanged");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The menu is placed again on the new screen size.
                removeFloatView();
                // removeFloatView above has already saved the old position into sFloatPoint, so
                // the rebuilt menu starts from it.
                if (mDisplay == View.VISIBLE) {
                    initFloatView();
                }
            }
        });
    }

    /**
     * Brings the menu back after onActivityStop removed it, when it is meant to be visible.
     */
    public static void onActivityRestart() {
        LogUtils.i("onActivityRestart");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisplay == View.VISIBLE) {
                    initFloatView();
                }
            }
        });
    }

    public static void onActivityPause() {
        // Page timing stop and menu removal wait for the main thread, while the pause broadcast is
        // sent right away, so the broadcast can go out before this task runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TrackGA.onPageEnd();
                EventReporter.pauseBehaviour();
                LogUtils.i("onActivityPause");
                removeFloatView();
            }
        });
        Bundle bundle = new Bundle();
        postBroadcast(mHostContext, "com.bradedex.action.onPause", bundle);
    }

    /**
     * After a pause the menu is usually gone already; removeFloatView returns without effect when
     * mFloatView is null.
     */
    public static void onActivityStop() {
        LogUtils.i("onActivityStop");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                removeFloatView();
            }
        });

    }

    public static void onActivityDestroy() {
        LogUtils.i("onActivityDestroy");
        // Set at once rather than in the posted task, so any lifecycle call made after this sees
        // the menu as not wanted.
        mDisplay = View.GONE;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // removeFloatView saves the position into sFloatPoint and reset then clears it, so
                // a new activity's menu starts from the default position.
                removeFloatView();
                removeActivity();
                sFloatPoint.reset();
                DeviceInfo.unregisterReceiver(mHostContext);
                EventBus2.getDefault().unregister(TrackSDK.class);
                OAuthManager.getInstance(mHostContext).reset();
                if (sCurrentActivity != null) {

                }
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LogUtils", "TraceSDK--onActivityResult");
        // Forwarded so PhotoAlbumUtils can take the result of the album picker opened by
        // jumpPhotoAlbum; the host must pass every result through here.
        PhotoAlbumUtils.onActivityResult(mHostContext, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("LogUtils", "TraceSDK--onRequestPermissionsResult");
        // Permission answers also go to PhotoAlbumUtils; request code 1 from requestPermissions
        // arrives here too.
        PhotoAlbumUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Chooses the login path from mSingleMode: "1" posts an anonymous login event, "2" opens the
     * SDK's own login screen, "3" runs the third-party checks below, and any other value does
     * nothing. The offline toast does not stop the flow.
     */
    private static void startOAuth(Activity activity) {
        if (!NetWorkTools.getSingleCase(mHostContext).isNetworkConnected()) {
            ToastUtils.showToast(mHostContext, "网络连接失败");
        }

        switch (mSingleMode) {
            case "1":
                EventBus2.getDefault().post("doLoginAnonymous");
                requestPermissions(activity);
                break;

            // Mode "2" is also the one in which initFloatView shows the menu and loginSuccess
            // shows the phone-bind prompt.
            case "2":
                OAuthManager.getInstance(mHostContext).launchLogin(activity);
                requestPermissions(activity);
                EventReporter.reportOpenLogin();
                break;

            case "3":
                LogUtils.d("third part mode");
                ConfigManager.getInstance(mHostContext);
                // In mode "3", channel_type 1 uses the anonymous login and asks for permissions.
                if (PreferenceUtils.getInt2(mHostContext, "channel_type") == 1) {
                    EventBus2.getDefault().post("doLoginAnonymous");
                    requestPermissions(activity);
                }

                // A config value of "1" posts another anonymous login event without asking for
                // permissions; when channel_type is also 1, two such events are posted.
                if ("1".equals(ConfigManager.getInstance().getValue("bradedex_login_on_platform_fail"))) {
                    ThirdOAuthHandler.getInstance(mHostContext);
                    EventBus2.getDefault().post("doLoginAnonymous");
                }
                break;

            default:
                break;

        }

    }

    /**
     * 用户已登录, 初始化并显示浮标
     */
    private static void initFloatView() {
        // Builds a menu only when mFloatView is null and reapplies mDisplay otherwise. It does
        // nothing outside mode "2", without a live current activity, after the user hid the menu,
        // or while the activity is finishing.
        if (mSingleMode.equals("2")) {
            if (sCurrentActivity != null && sCurrentActivity.get() != null) {
                if (sIsHidden) return;
                if (sCurrentActivity.get().isFinishing()) return;

                if (mFloatView == null) {
                    // The menu gets a new GravityPosition copied from sFloatPoint, so dragging it
                    // does not change the saved position until removeFloatView copies it back.
                    mFloatView = new FloatingMenu(sCurrentActivity.get(), new GravityPosition(sFloatPoint.x, sFloatPoint.y, sFloatPoint.gravity));
                    mFloatView.setOnMenuClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Item id 1 opens the user-center dialog when the network check
                            // passes; id 2 hides the menu and sets sIsHidden so lifecycle
                            // callbacks do not bring it back.
                            switch (view.getId()) {
                                case 1:
                                    if (NetWorkTools.getSingleCase(mHostContext).isNetWork()) {
                                        OAuthManager.getInstance(mHostContext).openDialogActivity(sCurrentActivity.get(), 1);
                                    }
                                    break;
                                case 2:
                                    mFloatView.hide();
                                    sIsHidden = true;
                                    break;
                            }
                        }
                    });
                }
                mFloatView.setVisibility(mDisplay);
            }
        }
    }

    /**
     * Stores the wanted visibility even when there is no activity or the user hid the menu, so the
     * next resume or restart uses it; initFloatView already applies mDisplay, and the
     * setVisibility after it sets the same value.
     */
    private static void displayFloatView(final int show) {
        mDisplay = show;
        if (sCurrentActivity != null && sCurrentActivity.get() != null) {
            if (sIsHidden) return;
            initFloatView();
            if (mFloatView != null) {
                mFloatView.setVisibility(mDisplay);
            }
        }
    }

    /**
     * Turns GONE into VISIBLE and keeps any other value. The UI work runs through
     * mActivity.runOnUiThread, so both the weak and the strong activity references must be set.
     */
    public static void showFloatView() {
        Log.i("LogUtils", "showFloatView");
        if (mDisplay == View.GONE) {
            mDisplay = View.VISIBLE;
        }
        if (sCurrentActivity != null && sCurrentActivity.get() != null) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initFloatView();
                        if (mFloatView != null) {
                            mFloatView.setVisibility(mDisplay);
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns VISIBLE into GONE; initFloatView then applies GONE, building a menu first if none
     * exists, and hide is called on it as well.
     */
    public static void hiddenFloatView() {
        Log.i("LogUtils", "hiddenFloatView");
        if (mDisplay == View.VISIBLE) {
            mDisplay = View.GONE;
        }
        if (sCurrentActivity != null && sCurrentActivity.get() != null) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initFloatView();
                        if (mFloatView != null) {
                            mFloatView.hide();
                        }
                    }
                });
            }
        }
    }

    /**
     * Clearing before dropping means any other holder of this same WeakReference also sees null.
     */
    private static void removeActivity() {
        if (sCurrentActivity != null) {
            sCurrentActivity.clear();
        }
        sCurrentActivity = null;
    }

    /**
     * Detaches the menu and keeps its last x, y and gravity in sFloatPoint; nulling mFloatView
     * lets the next initFloatView build a menu for whatever activity is current.
     */
    private static void removeFloatView() {
        if (mFloatView != null) {
            GravityPosition data = mFloatView.detach();
            sFloatPoint.setPosition(data.x, data.y, data.gravity);
            mFloatView = null;
        }
    }

    /**
     * Changes the saved gravity; a menu already on screen holds its own copy, so this shows when
     * the menu is next built.
     */
    public static void setFloatViewLocation(int gravity) {
        sFloatPoint.setGravityIndex(gravity);
    }

    /**
     * sFloatPoint computes the stored position from the gravity index and the x and y given; like
     * the other overload, it affects the next menu built.
     */
    public static void setFloatViewLocation(int gravityIndex, int x, int y) {
        sFloatPoint.computeLocation(gravityIndex, x, y);
    }

    /**
     * Runs on the main thread for each successful login: sets the flag, shows the menu, marks the
     * auth start, uploads pending local data, sends Message 200 to the host, then reissues orders,
     * schedules the phone-bind prompt and sends the first-login broadcast.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void loginSuccess(UserInfo2 account) {
        Log.i("LogUtils", "loginSuccess");
        LOGIN_SUCCESS = true;

        displayFloatView(View.VISIBLE);
        EventReporter.markAuthStart();
        postLocalDataToServer();
        sendOPenIdToCP(account.getMode(), account.getAccountName(), account.getAccountType(), account.getOpenId(), account.getAccessToken(), account.getFirstLogin());
        // Unless the config value bradedex_query_from_game is "1", OrderHandler.reissueOrder runs
        // for this open id after every login.
        if (!"1".equals(ConfigManager.getInstance().getValue("bradedex_query_from_game"))) {
            OrderHandler.getInstance(mHostContext).reissueOrder(account.getOpenId());
        }
        // The prompt waits 100 ms on a new main-looper Handler and reads sCurrentActivity again
        // when it fires, after the menu setup above has run.
        if (mSingleMode.equals("2") && sCurrentActivity != null && sCurrentActivity.get() != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    OAuthManager.getInstance(mHostContext).showPhoneBindPrompt(sCurrentActivity.get());
                }
            }, 100);
        }


        // Only a first login sends the register broadcast, carrying the login type and the open
        // id.
        if (account.getFirstLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("login_type", "acme");
            bundle.putString("open_id", account.getOpenId());
            postBroadcast(mHostContext, "com.bradedex.action.register", bundle);
        }
        EventReporter.checkOpenDuration();
    }


    /**
     * Sets GONE and removes the menu so later lifecycle calls do not rebuild it, and clears
     * sIsHidden so the next login can show the menu even if the user hid it. The
     * "jk_hook_agree_protocol" preference is reset to false on every logout.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void logoutSuccess() {
        Log.i("LogUtils", "logoutSuccess");
        LOGIN_SUCCESS = false;
        displayFloatView(View.GONE);
        sendLogoutMsgToCP();
        removeFloatView();
        sIsHidden = false;

        PreferenceUtils.putBoolean2(mHostContext, "jk_hook_agree_protocol", false);
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void loginFail(UserInfo2 account) {
        Log.i("LogUtils", "loginFail ");
        // The failed login's error code and message reach the host as Message 300.
        sendErrorMsgToCP(account.getErrorCode(), account.getErrorMessage());
    }

    /**
     * Sends pending dispatcher data, app use time and stored custom events; called after a login,
     * a third-party login and addThirdUser, and skipped while mTrackHandler is still null.
     */
    private void postLocalDataToServer() {

        if (mTrackHandler != null) {
            mTrackHandler.postData();
            EventReporter.postAppUseTime(mHostContext);
            EventReporter.flushSpCustomizeEvents();
        }
    }

    /**
     * 给CP发送OPenId及登录方式信息
     */
    private void sendOPenIdToCP(String mode, String accountName, int accountType, String openId, String accessToken, Boolean isFirstLogin) {
        // The host's Handler reads these keys for what code 200, so a renamed key reaches the host
        // as a missing value.
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("open_id", openId);
            bundle.putString("mode", mode);
            bundle.putString("account_name", accountName);
            bundle.putInt("account_type", accountType);
            bundle.putString("access_token", accessToken);
            bundle.putBoolean("isFirstLogin", isFirstLogin);
            Message message = new Message();
            message.what = 200;
            message.obj = bundle;
            mainHandler.sendMessage(message);

        }
    }

    /**
     * 向CP发送登出的消息
     */
    private void sendLogoutMsgToCP() {
        // Message 400 carries no data; the userId broadcast with an empty open id tells receivers
        // in the host package that no user is signed in.
        if (mainHandler != null) {
            mainHandler.sendEmptyMessage(400);
        }
        Bundle bundle = new Bundle();
        bundle.putString("open_id", "");
        postBroadcast(mHostContext, "com.bradedex.action.userId", bundle);
    }

    private void sendErrorMsgToCP(int errCode, String errMsg) {
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("error_code", errCode);
            bundle.putString("error_message", errMsg);
            Message message = new Message();
            message.what = 300;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Null until init has run.
     */
    public static Context getHostContext() {
        return mHostContext;
    }

    public static void logout() {
        // Posts a "logout" event; the menu and host notice are handled by logoutSuccess when that
        // event arrives.
        EventBus2.getDefault().post("logout");
    }

    public static void accountAuthEnd() {
        EventReporter.reportAccountAuthentication();
    }

    /**
     * Relays a PayTypeInfo event as Message 304 with its pay type, code and message.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void payListener(PayTypeInfo payTypeInfo) {
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("pay_type", payTypeInfo.getPayType());
            bundle.putInt("pay_code", payTypeInfo.getPayCode());
            bundle.putString("pay_message", payTypeInfo.getPayMessage());
            Message message = new Message();
            message.what = 304;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    public static String getPhoneNotchInfo() {
        // Reads the notch info with the application context, whereas onActivityCreate reads it
        // with the activity.
        return AssetReader.readNotchInfo(mHostContext);
    }

    public static Map<String, String> getAllData() {
        return DeviceInfo.buildReportParams();
    }

    /**
     * Returns an empty string rather than null while DeviceInfo is not initialized, that is,
     * before init.
     */
    public static String getPhoneMessages() {
        String phoneInfoMsg = "";
        if (DeviceInfo.isInitialized()) {
            phoneInfoMsg = DeviceInfo.buildTrackPayloadJson();
        } else {
            Log.i("LogUtils", "PhoneInfo no init");
        }
        return phoneInfoMsg;
    }

    /**
     * Three routes: a url not starting with "http" is opened with a plain VIEW intent, a url
     * ending in ".apk" or a ratio of 0 goes to an external browser, and anything else opens the
     * SDK web view in the current activity sized by ratio. For example, an https page with ratio
     * 80 takes the third route.
     */
    public static void goToWeb(final String url, final int ratio) {
        if (!url.startsWith("http")) {
            Log.i("LogUtils", "goto not http:" + url);
            Intent action = new Intent();
            action.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            action.setData(content_url);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mHostContext.startActivity(action);
            return;
        }

        if (url.endsWith(".apk") || ratio == 0) {
            Log.i("LogUtils", "goto not http ratio:" + ratio + "  url:" + url);
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(url);
            action.setData(uri);
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mHostContext.startActivity(action);
        } else {
            // The web view needs the current activity, so this route is posted to the main thread
            // and reads sCurrentActivity when it runs.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OAuthManager.getInstance(mHostContext).openWebView(sCurrentActivity.get(), url, ratio, "");
                }
            });
        }
    }


    /**
     * Uses mActivity, so onActivityCreate must have run. ratio is a percentage: 80 becomes 0.8f
     * for the dialog, which is also told whether the activity is in landscape.
     */
    public static void goToWebDialog(final String url, final int ratio) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewDialog webViewDialog = new WebViewDialog(mActivity, ratio / 100f, mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, url);
                webViewDialog.show();
            }
        });
    }

    public static void onEvent(final int eventId, final LinkedList events) {
        Log.i("LogUtils", "onEvent");
        // Passed straight to EventReporter on the calling thread, without posting to the main
        // thread.
        EventReporter.dispatchEvent(eventId, events);
    }


    /**
     * Instance method, so it needs the object init created. It acts in mode "3" only: it saves the
     * trace id, makes the channel account the current user, then uploads pending data.
     */
    public void addThirdUser(final int accountType, final String token, final String userName, final String sessionId, final String deviceId, final String mobile, final String userId, final String tracetId) {
        if (mSingleMode.equals("3")) {
            Log.i("LogUtils", "addThirdUser");
            OAuthManager.saveRedundancyData(tracetId, "");
            OAuthManager.getInstance(mHostContext).updateCurrentUser("", accountType, token, userName, sessionId, deviceId, mobile, userId);
            postLocalDataToServer();
        }
    }

    public static void customizeEvent(final LinkedList events) {
        // Falls back to a new main-looper Handler when init has not run, so the event is still
        // handled on the main thread.
        Handler handler = mainHandler == null ? new Handler(Looper.getMainLooper()) : mainHandler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("LogUtils", "customizeEvent");
                // A two-element list [Integer id, argument] is checked for the special ids; a list
                // of any other size goes to the generic custom-event report, and a two-element
                // list whose first item is not an Integer is not reported.
                if (events.size() > 0 && events.size() == 2) {
                    Object eventType = events.get(0);
                    Object args = events.get(1);
                    if (eventType instanceof Integer) {
                        int eventId = (int) eventType;
                        Log.i("LogUtils", "customizeEvent--eventId:" + eventId);
                        switch (eventId) {
                            // Id 177 takes a Long time, stores it as the activate time and reports
                            // it as login step 100002; an argument of another type is ignored.
                            case 177: {
                                if (args instanceof Long) {
                                    EventReporter.setActivateTime((long) args);
                                    EventReporter.reportLoginStep(100002, (long) args);
                                }
                                break;
                            }
                            // Id 180 stores the channel login start; for example [180, 12345L]
                            // sets that start to 12345 and reports id 180 with time 12345 and
                            // empty data.
                            case 180: {
                                long openStart;
                                if (args instanceof Long) {
                                    openStart = (long) args;
                                    EventReporter.setChannelLoginStartTime(openStart);
                                    EventReporter.reportThirdLogin(eventId, openStart, "");
                                }
                                break;
                            }
                            // Id 181 reports its time with empty data but stores nothing.
                            case 181: {
                                if (args instanceof Long) {
                                    EventReporter.reportThirdLogin(eventId, (long) args, "");
                                }
                                break;
                            }
                            // Id 182 expects a JSON string with "time" and "general_json"; invalid
                            // JSON prints the stack trace and the event is not reported.
                            case 182: {
                                try {
                                    JSONObject statusObj = new JSONObject((String) args);
                                    long authTime = JsonObjectCopier.getLong(statusObj, "time");
                                    String authData = JsonObjectCopier.getString(statusObj, "general_json");
                                    EventReporter.reportThirdLogin(eventId, authTime, authData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // Any other integer id is reported as a generic custom event carrying
                            // the whole list.
                            default:
                                EventReporter.reportCustomizeEvent(events);
                        }
                    }
                } else {
                    EventReporter.reportCustomizeEvent(events);
                }
            }
        });

    }

    public static void customizeEventToALiYun(final LinkedList events) {
        Log.i("LogUtils", "TraceSDK customizeEventToALiYun");
    }

    public static void gotoMarket() {
        // Opens the app market from the application context on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MarketUtils.gotoMarket(mHostContext);
            }
        });
    }

    public static void sendAliyun(String secret, String key, String channel, String appId, String packageName) {
        Log.i("LogUtils", "TraceSDK sendAliyun");
    }

    /**
     * The what code here is the event's type rather than a fixed number as in the other callbacks,
     * and the Bundle carries the sensor text under sensor_msg.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void sensorData(SensorData sensorData) {
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("sensor_msg", sensorData.getSensorData());
            Message message = new Message();
            message.what = sensorData.getType();
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }


    public static void startGravitySensor() {
        Log.d("LogUtils", "TrackSDK--startGravitySensor");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Gravity is started with code 301 and, below, the gyroscope with 302.
                SensorReporter.start(mHostContext, Sensor.TYPE_GRAVITY, 301);
            }
        });
    }

    public static void startGyroscopeSensor() {
        Log.d("LogUtils", "TrackSDK--startGyroscopeSensor");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SensorReporter.start(mHostContext, Sensor.TYPE_GYROSCOPE, 302);
            }
        });
    }

    public static void startVibrate(final long seconds) {
        Log.d("LogUtils", "TrackSDK--startVibrate");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The host's layers pass milliseconds.
                ((Vibrator) mHostContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(seconds);
            }
        });
    }


    public static void startLocation() {
        Log.d("LogUtils", "TrackSDK--startLocation");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Location reporting starts on the main thread; start takes no context here.
                LocationReporter.start();
            }
        });
    }


    /**
     * Older purchase entry with an int server id and no type: it always uses the SDK's own
     * purchase screen whatever the mode, and does nothing when there is no live current activity
     * as the task runs.
     */
    @Deprecated
    public static void launchPurchase(final String productId, final String productName, final String price,
                                      final int amount, final String productCategory, final int extrasParams,
                                      final String sign, final String playerId, final int serverId, final int playerLevel,
                                      final int vipLevel, final String roleId) {
        Log.d("LogUtils", "TrackSDK--launchPurchase");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //购买
                if (mHostContext != null && sCurrentActivity != null && sCurrentActivity.get() != null) {
                    OAuthManager.getInstance(mHostContext).launchPurchase(sCurrentActivity.get(), productId,
                            productName, price, amount, productCategory, extrasParams, sign, playerId, serverId,
                            playerLevel, vipLevel, roleId);
                }
            }
        });
    }

    public static void restartApp() {
        // The restart service is started by explicit class name in the host package before
        // System.exit(0), since nothing runs after the process ends.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClassName(mHostContext.getPackageName(), RestartAppService.class.getName());
                intent.setAction("restartApp");
                mHostContext.startService(intent);
                System.exit(0);
            }
        });
    }

    public static void loginThirdAccount(final String invitationCode) {
        Log.d("LogUtils", "TrackSDK--loginThirdAccount");
        // Steps 100005 and 100006 are both reported with the current Unix time in seconds before
        // the posted login starts.
        EventReporter.reportLoginStep(100005, TimeUtils2.getUnixTimeSeconds());
        EventReporter.reportLoginStep(100006, TimeUtils2.getUnixTimeSeconds());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ThirdOAuthHandler.getInstance(mHostContext).loginWithCheck(invitationCode);
            }
        });
    }

    /**
     * Third-party login result: uploads pending data, checks the open duration, then sends Message
     * 305 with the response code and message.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void loginThird(BaseResponse response) {
        postLocalDataToServer();
        EventReporter.checkOpenDuration();
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("third_login_code", response.getCode());
            bundle.putString("third_login_message", response.getMessage());
            Message message = new Message();
            message.what = 305;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }


    /**
     * Route chosen when the task runs: mode "3" or config use_third_pay "1" sends the order to
     * ThirdOAuthHandler with mActivity and the configured platform_id; otherwise the SDK's own
     * purchase opens in the current activity.
     */
    public static void launchPurchase(final String productId, final String productName, final String price,
                                      final int amount, final String productCategory, final int extrasParams,
                                      final String sign, final String playerId, final String serverId,
                                      final int playerLevel, final int vipLevel, final int type, final String channel,
                                      final String roleId) {
        Log.d("LogUtils", "TrackSDK--launchPurchase");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //购买
                Log.i("LogUtils", "TrackSDK--launchPurchase: " + mSingleMode + " " + ConfigManager.getInstance().getValue("use_third_pay"));
                if ("3".equals(mSingleMode) || "1".equals(ConfigManager.getInstance().getValue("use_third_pay"))) {
                    Log.i("LogUtils", "third pay");
                    // The activity is set on the handler right before each third-party payment
                    // call.
                    ThirdOAuthHandler.getInstance(mHostContext).setActivity(mActivity);
                    ThirdOAuthHandler.getInstance(mHostContext).thirdPay(productId, productName, price,
                            amount, productCategory, extrasParams, sign, playerId, serverId,
                            playerLevel, vipLevel, type, ConfigManager.getInstance().getValue("platform_id"), roleId);
                } else {
                    Log.d("LogUtils", "acme pay");
                    OAuthManager.getInstance(mHostContext).launchPurchase(sCurrentActivity.get(), productId,
                            productName, price, amount, productCategory, extrasParams, sign,
                            serverId, playerLevel, vipLevel, type, roleId);
                }
            }
        });
    }

    /**
     * Routes exactly as the overload above, which differs by its extra channel parameter.
     */
    public static void launchPurchase(final String productId, final String productName, final String price,
                                      final int amount, final String productCategory, final int extrasParams,
                                      final String sign, final String playerId, final String serverId,
                                      final int playerLevel, final int vipLevel, final int type, final String roleId) {
        Log.d("LogUtils", "TrackSDK--launchPurchase");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //购买
                Log.i("LogUtils", "TrackSDK--launchPurchase2: " + mSingleMode + " " + ConfigManager.getInstance().getValue("use_third_pay"));
                if ("3".equals(mSingleMode) || "1".equals(ConfigManager.getInstance().getValue("use_third_pay"))) {
                    Log.i("LogUtils", "third pay");
                    ThirdOAuthHandler.getInstance(mHostContext).setActivity(mActivity);
                    ThirdOAuthHandler.getInstance(mHostContext).thirdPay(productId, productName, price,
                            amount, productCategory, extrasParams, sign, playerId, serverId,
                            playerLevel, vipLevel, type, ConfigManager.getInstance().getValue("platform_id"), roleId);
                } else {
                    Log.d("LogUtils", "acme pay");
                    OAuthManager.getInstance(mHostContext).launchPurchase(sCurrentActivity.get(), productId,
                            productName, price, amount, productCategory, extrasParams, sign,
                            serverId, playerLevel, vipLevel, type, roleId);
                }
            }
        });
    }

    /**
     * Skips the mode check and always uses the SDK's own purchase, passing the notify url where
     * the other overloads pass sign, plus a currency.
     */
    public static void launchPurchaseWithNotifyUrl(final String productId, final String productName, final String price,
                                                   final int amount, final String productCategory, final int extrasParams,
                                                   final String notifyUrl, final String playerId, final String serverId,
                                                   final int playerLevel, final int vipLevel, final int type,
                                                   final String currency, final String roleId) {
        Log.d("LogUtils", "TrackSDK--launchPurchase");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //购买
                Log.i("LogUtils", "TrackSDK--launchPurchase2: " + mSingleMode + " " + ConfigManager.getInstance().getValue("use_third_pay"));
                Log.d("LogUtils", "acme pay");
                OAuthManager.getInstance(mHostContext).launchPurchase(sCurrentActivity.get(), productId,
                        productName, price, amount, productCategory, extrasParams, notifyUrl, serverId,
                        playerLevel, vipLevel, type, currency, roleId);
            }
        });
    }

    /**
     * Order given as a JSON string; in mode "3" it goes to ThirdOAuthHandler, and in any other
     * mode the task only logs.
     */
    public static void launchPurchase(final String orderJson) {
        Log.d("LogUtils", "TrackSDK--launchPurchase");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //购买
                if ("3".equals(mSingleMode)) {
                    Log.i("LogUtils", "third pay");
                    ThirdOAuthHandler.getInstance(mHostContext).setActivity(mActivity);
                    ThirdOAuthHandler.getInstance(mHostContext).thirdPayFromJson(orderJson);
                } else {
                    Log.d("LogUtils", "acme pay");
                }
            }
        });
    }

    /**
     * Relays a third-party pay selection result as Message 306.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void selectThirdPay(BaseResponse response) {
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("third_pay_code", response.getCode());
            bundle.putString("third_pay_message", response.getMessage());
            Message message = new Message();
            message.what = 306;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    public static void obtainSign(final String callbackUrl, final String callbackParams) {
        Log.d("LogUtils", "TrackSDK--obtainSign");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback url and params go to ThirdOAuthHandler.requestSign on the main
                // thread.
                ThirdOAuthHandler.getInstance(mHostContext).requestSign(callbackUrl, callbackParams);
            }
        });
    }

    /**
     * Sign results reach the host as Message 307 under the third_sign_* keys.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void signCallback(BaseResponse response) {
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("third_sign_code", response.getCode());
            bundle.putString("third_sign_message", response.getMessage());
            Message message = new Message();
            message.what = 307;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * The extras string goes to ThirdOAuthHandler.queryOrder on the main thread.
     */
    public static void queryOrder(final String extras) {
        Log.d("LogUtils", "TrackSDK--queryOrder");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ThirdOAuthHandler.getInstance(mHostContext).queryOrder(extras);
            }
        });
    }

    /**
     * Instance method, like renewPostCommonPayVerify below, so it needs the object init created;
     * the pay result string is checked by ThirdOAuthHandler on the main thread.
     */
    public void commonPayVerify(final String tstandardPayResult) {
        Log.d("LogUtils", "TrackSDK--commonPayVerify");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ThirdOAuthHandler.getInstance(mHostContext).commonPayVerify(tstandardPayResult);
            }
        });
    }

    /**
     * Sends a common pay result to ThirdOAuthHandler again for checking, on the main thread.
     */
    public void renewPostCommonPayVerify(final String commonPayResult) {
        Log.d("LogUtils", "TrackSDK--renewPostCommonPayVerify");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ThirdOAuthHandler.getInstance(mHostContext).renewPostCommonPayVerify(commonPayResult);
            }
        });
    }

    /**
     * Limits the broadcast to the host package whenever mHostContext is set, which init ensures
     * before its own broadcast; the bundle's entries become the intent's extras.
     */
    public static void postBroadcast(Context context, String action, Bundle bundle) {
        Log.d("LogUtils", "TrackSDK--postBroadcast");
        Intent intent = new Intent();
        if (mHostContext != null) {
            intent.setPackage(mHostContext.getPackageName());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setAction(action);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public static void jumpPhotoAlbum() {
        Log.d("LogUtils", "TrackSDK--jumpPhotoAlbum");
        // Needs a current activity; the picker's answers come back through onActivityResult and
        // onRequestPermissionsResult, which the host must forward.
        PhotoAlbumUtils.jumpPhotoAlbum(sCurrentActivity.get());
    }

    /**
     * Sends the album result as Message 308 under photo_album_code and photo_album_message.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void photoAlbumListener(BaseResponse response) {
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("photo_album_code", response.getCode());
            bundle.putString("photo_album_message", response.getMessage());
            Message message = new Message();
            message.what = 308;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Tells the host whether this is the first run, as Message 309 under IS_FIRST_RUN.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void appInitComplete(BooleanFlag booleanFlag) {
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_FIRST_RUN", booleanFlag.isEnabled());
            Message message = Message.obtain();
            message.what = 309;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * The JSON is handed to ThirdOAuthHandler.postSelectPay on the main thread; its result returns
     * as Message 310 under the tom_select_pay_* keys.
     */
    public static void tomSelectPay(final String tomPayJson) {
        Log.d("LogUtils", "TrackSDK--tomSelectPay");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ThirdOAuthHandler.getInstance(mHostContext).postSelectPay(tomPayJson);
            }
        });
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void tomPayCallBack(BaseResponse response) {
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("tom_select_pay_code", response.getCode());
            bundle.putString("tom_select_pay_result", response.getMessage());
            Message message = Message.obtain();
            message.what = 310;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    public static String tomGetOrderId() {
        // Returns the current order info as OAuthManager holds it.
        return OAuthManager.getInstance(mHostContext).getCurrentOrderInfo();
    }

    /**
     * type goes to the fetcher unchanged; the result comes back as Message 311 with the raw
     * response message.
     */
    public static void getHotUpdateConfig(final int type) {
        Log.d("LogUtils", "TrackSDK--getHotUpdateConfig");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HotUpdateConfigFetcher.getInstance(mHostContext).fetchConfig(type);
            }
        });
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void getHotUpdateConfigCallBack(BaseResponse response) {
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("hot_update_config_result", response.getMessage());
            Message message = new Message();
            message.what = 311;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * 获取 abtest 版本信息
     */
    public static void getABTestVersion() {
        Log.d("LogUtils", "TrackSDK--getABTestVersion");
        // Runs on the calling thread, not posted; once the startup result is stored, each later
        // result reaches the host as Message 318.
        OAuthManager.getInstance(mHostContext).getAbTestVersions();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void getABTestVersionCallBack(BaseResponse response) {
        // The first result after prepare() is only cached, later ones go to the CP
        if (abtestUsing) {
            // Cleared before parsing, so a single callback is consumed: a non-zero code or bad
            // JSON leaves jk_abtest_res unchanged and the next result goes to the host.
            abtestUsing = false;
            Log.i("LogUtils", "TrackSDK--getABTestVersion:" + response.getMessage());
            try {
                JSONObject resp = new JSONObject(response.getMessage());
                // A missing code reads as -1, so it is not stored; a reply like
                // {"code":0,"experiment_infos":...} stores the experiment_infos text.
                if (resp.optInt("code", -1) != 0) {
                    return;
                }

                String env = resp.getString("experiment_infos");
                PreferenceUtils.putString2(mHostContext, "jk_abtest_res", env);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("abtest_version_result", response.getMessage());
            Message message = new Message();
            message.what = 318;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * 获取当前用户信息
     */
    public static void getVerificationInfo() {
        // Success and failure both reach the host as Message 313, told apart by
        // verification_info_code 0 or 1.
        OAuthManager.getInstance(mHostContext).getVerificationInfo();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void getVerificationInfoSuccess(String s) {
        Log.d("LogUtils", "TrackSDK--getVerificationInfoSuccess-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("verification_info_code", 0);
            bundle.putString("verification_info_result", s);
            Message message = Message.obtain();
            message.what = 313;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void getVerificationInfoFaile(String s) {
        Log.d("LogUtils", "TrackSDK--getVerificationInfoFaile-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("verification_info_code", 1);
            bundle.putString("verification_info_result", s);
            Message message = Message.obtain();
            message.what = 313;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }


    /**
     * 实名认证接口
     */
    public static void isRealNameVerification() {
        OAuthManager.getInstance(mHostContext).isRealNameVerification();
    }

    /**
     * The real-name check reports through message 314 and the is_verification_* keys.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void isVerificaitonSuccess(String s) {
        Log.d("LogUtils", "TrackSDK--isVerificaitonSuccess-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("is_verification_code", 0);
            bundle.putString("is_verification_result", s);
            Message message = Message.obtain();
            message.what = 314;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void isVerificaitonFaile(String s) {
        Log.d("LogUtils", "TrackSDK--isVerificaitonFaile-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("is_verification_code", 1);
            bundle.putString("is_verification_result", s);
            Message message = Message.obtain();
            message.what = 314;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * 实名认证接口 false 入口
     */
    public static void startVerifyActivity() {
        // Opens verification in the current activity; the outcome reaches the host as Message 312
        // with verification_code 0 for success and 1 for failure or cancel.
        OAuthManager.getInstance(mHostContext).startVerification(sCurrentActivity.get());
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void checkVerificaitonSuccess(String s) {
        Log.d("LogUtils", "TrackSDK--checkVerificaitonSuccess-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("verification_code", 0);
            bundle.putString("verification_result", s);
            Message message = Message.obtain();
            message.what = 312;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void checkVerificaitonFaile(String s) {
        Log.d("LogUtils", "TrackSDK--checkVerificaitonFaile-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("verification_code", 1);
            bundle.putString("verification_result", s);
            Message message = Message.obtain();
            message.what = 312;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * A cancel is sent exactly like a failure, code 1 in Message 312.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void checkVerificaitonCancle(String s) {
        Log.d("LogUtils", "TrackSDK--checkVerificaitonCancle-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("verification_code", 1);
            bundle.putString("verification_result", s);
            Message message = Message.obtain();
            message.what = 312;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * 三方实名认证
     */
    public static void thirdVerificationInfo(int birthTemstamp) {
        // The birth value is passed as an int; the outcome comes back as Message 315 with
        // third_verification_code 0 or 1.
        OAuthManager.getInstance(mHostContext).getThirdVerificationInfo(birthTemstamp);
    }

    public static void thirdVerificationPi(String userId) {
        // Starts third-party verification for the given user id.
        OAuthManager.getInstance(mHostContext).requestThirdVerification(userId);
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void thirdVerificaitonSuccess(String s) {
        Log.d("LogUtils", "TrackSDK--thirdVerificaitonSuccess-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("third_verification_code", 0);
            bundle.putString("third_verification_result", s);
            Message message = Message.obtain();
            message.what = 315;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void thirdVerificaitonFaile(String s) {
        Log.d("LogUtils", "TrackSDK--thirdVerificaitonFaile-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("third_verification_code", 1);
            bundle.putString("third_verification_result", s);
            Message message = Message.obtain();
            message.what = 315;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * 身份证认证
     */
    public static void IdCardVerification(String name, String cardId) {
        Log.d("LogUtils", "TrackSDK--IdCardVerification-name:");
        // The name and card number go into a new UserInfo2, not the logged-in user's; the outcome
        // returns as Message 316 with idcard_verification_code 0 or 1.
        UserInfo2 user = new UserInfo2();
        user.setIdentifyName(name).setIdentifyNumber(cardId);
        OAuthManager.getInstance(mHostContext).getIdCardVerificationInfo(user);
    }

    public static void IdCardVerification(String name, String cardId, int source) {
        Log.d("LogUtils", "TrackSDK--IdCardVerification-name2:");
        UserInfo2 user = new UserInfo2();
        user.setIdentifyName(name).setIdentifyNumber(cardId);
        // Same request with a source value, sent to the age-based check.
        OAuthManager.getInstance(mHostContext).getIdCardVerificationInfoByAge(user, source);
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void IdCardVerificaitonSuccess(String s) {
        Log.d("LogUtils", "TrackSDK--IdCardVerificaitonSuccess-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("idcard_verification_code", 0);
            bundle.putString("idcard_verification_result", s);
            Message message = Message.obtain();
            message.what = 316;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }


    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void IdCardVerificaitonFaile(String s) {
        Log.d("LogUtils", "TrackSDK--IdCardVerificaitonFaile-resultJson:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("idcard_verification_code", 1);
            bundle.putString("idcard_verification_result", s);
            Message message = Message.obtain();
            message.what = 316;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * 是否为单机游戏
     */
    public static void isSingleGame(boolean singleGame) {
        Log.i("LogUtils", "isSingleGame:" + singleGame);
        // Stores the flag for getIsSingle; mSingleMode is not changed.
        isSingleGame = singleGame;
    }

    public static boolean getIsSingle() {
        return isSingleGame;
    }

    /**
     * 打开个人中心
     */
    public static void startUserCenter() {
        // Does nothing when the network check fails; otherwise opens the same dialog as float menu
        // item 1.
        if (NetWorkTools.getSingleCase(mHostContext).isNetWork()) {
            OAuthManager.getInstance(mHostContext).openDialogActivity(sCurrentActivity.get(), 1);
        }
    }

    public static void setLogFileEnable(boolean enable, final int level) {
        Log.i("LogUtils", "setLogFileEnable:" + enable + " " + level);
        // A repeat enable also takes the else branch, so a running recorder keeps its first level,
        // and enable false does not stop it.
        if (logRecorder == null && enable) {
            logRecorder = new LogcatRecorder(mHostContext, level);
            logRecorder.start();
        } else {
            Log.i("LogUtils", "logRecorder return");
        }
    }

    public static void bindO7UID(String Uid) {
        OAuthManager.getInstance(mHostContext).bindO7Uid(Uid);
    }

    public static void cancelAccountData() {
        // The outcome comes back as Message 317 with cancel_account_data_code 0 or 1.
        OAuthManager.getInstance(mHostContext).cancelAccount();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void cancelAcountDataSuccess(String s) {
        Log.d("LogUtils", "TrackSDK--cancelAcountDataSuccess");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("cancel_account_data_code", 0);
            bundle.putString("cancel_account_data_result", s);
            Message message = Message.obtain();
            message.what = 317;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void cancelAcountDataFail(String s) {
        Log.d("LogUtils", "TrackSDK--cancelAcountDataFail");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("cancel_account_data_code", 1);
            bundle.putString("cancel_account_data_result", s);
            Message message = Message.obtain();
            message.what = 317;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    public static void setOAID(String oaid) {
        Log.i("LogUtils", "TrackSDK--setOAID " + oaid);
        // Null or empty values are ignored, so a value set earlier stays in place.
        if (TextUtils.isEmpty(oaid)) return;
        DeviceInfo.setCachedAppId(oaid);
    }

    public static void setClickId(String clickId) {
        Log.i("LogUtils", "TrackSDK--setClickId " + clickId);
        // Null or empty click ids are ignored, so the earlier channel id stays.
        if (TextUtils.isEmpty(clickId)) return;
        DeviceInfo.setTempChannelId(clickId);
    }

    /**
     * Opens the real-name page by class name in the current activity; the stored realname_desc_url
     * is used when set, else a built-in page, the same fallback getConfigUrl(6) applies.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void realNameInstructions(UserInfo2 account) {
        Log.i("LogUtils", "TrackSDK--realNameInstructions ");
        if (sCurrentActivity != null && sCurrentActivity.get() != null) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(sCurrentActivity.get(), "com.braletor.limit.real.RealNameWebView");
            intent.setComponent(componentName);
            String realDescUrl = PreferenceUtils.getString2(mHostContext, "realname_desc_url");
            intent.putExtra("WebViewUrl", TextUtils.isEmpty(realDescUrl) ? "https://portal.example/#/article/0?type=5&hideTabbar=true" : realDescUrl);
            sCurrentActivity.get().startActivity(intent);
        }
    }

    /**
     * Opens the same web view class with a fixed help page.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void centerCustomerHelper() {
        Log.i("LogUtils", "TrackSDK--centerCustomerHelper ");
        if (sCurrentActivity != null && sCurrentActivity.get() != null) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(sCurrentActivity.get(), "com.braletor.limit.real.RealNameWebView");
            intent.setComponent(componentName);
            intent.putExtra("WebViewUrl", "https://portal.example/#/article/32?type=6&hideTabbar=true");
            sCurrentActivity.get().startActivity(intent);
        }
    }

    /**
     * Shows the real-name dialog over the current activity when there is one.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void checkVerificaitonState() {
        Log.i("LogUtils", "TrackSDK--checkVerificaitonState");
        if (sCurrentActivity != null && sCurrentActivity.get() != null) {
            RealNameDialog dialog = new RealNameDialog(sCurrentActivity.get());
            dialog.show();
        }
    }

    public static void getBehaviourJump() {
        OAuthManager.getInstance(mHostContext).retryBehaviourJump();
    }

    public static void setO7Uid(String uid) {
        Log.i("LogUtils", "o7 uid " + uid);
        DeviceInfo.setExtraId(uid);
    }

    public static String queryRawOrder(String orderNo) {
        // Returns, on the calling thread, what OrderHandler holds for that order number.
        return OrderHandler.getInstance(mHostContext).queryRawOrder(orderNo);
    }

    public static void queryOrderFromOpenId(String openId) {
        // Runs the same reissue loginSuccess runs, for an open id chosen by the host.
        OrderHandler.getInstance(mHostContext).reissueOrder(openId);
    }

    public static void getThirdVerifyAge(String data) {
        OAuthManager.getInstance(mHostContext).getThirdVerifyAge(data);
    }

    /**
     * Sends the age-check result text as Message 319.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void getThirdVerifyAgeResult(String s) {
        Log.d("LogUtils", "TrackSDK--getThirdVerifyAgeResult:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("third_verify_age_result", s);
            Message message = Message.obtain();
            message.what = 319;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }


    public static void requestPermissions(Activity activity) {
        // Request code 1 is used; the answers reach onRequestPermissionsResult, which forwards
        // them to PhotoAlbumUtils.
        PermissionUtils.checkPermissions(activity, requestPermissions, 1);
    }

    public static void initAliyunParameter(String secret, String key, String channel) {

    }

    public static void addPayRecord(String productName, int amount, String detail, String productId, String openId, String orderId, String paymentType, String orderTime) {
        // Records a payment through OrderHandler; getPayRecord fetches records and onGetPayRecord
        // returns them as Message 320 under GET_PAY_RECORD.
        OrderHandler.getInstance(mHostContext).reportPay(productName, amount, detail, productId, openId, orderId, paymentType, orderTime);
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void onGetPayRecord(String result) {
        Log.i("LogUtils", "TrackSDK--onGetPayRecord:");
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("GET_PAY_RECORD", result);
            Message message = Message.obtain();
            message.what = 320;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    public static void getPayRecord() {
        OrderHandler.getInstance(mHostContext).fetchPayRecord();
    }

    public static void toPay(final String productId, final String productName, final String price,
                             final int amount, final String productCategory, final int extrasParams,
                             final String sign, final String playerId, final String serverId,
                             final int playerLevel, final int vipLevel, final int type, final String roleId) {
        Log.d("LogUtils", "TrackSDK--toPay");
        // Routes like launchPurchase, but the sign-required flag is set on the calling thread
        // first, before the posted purchase runs.
        OAuthManager.getInstance(mHostContext).setSignRequired(true);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //购买
                Log.i("LogUtils", "TrackSDK--toPay: " + mSingleMode + " " + ConfigManager.getInstance().getValue("use_third_pay"));
                if ("3".equals(mSingleMode) || "1".equals(ConfigManager.getInstance().getValue("use_third_pay"))) {
                    Log.i("LogUtils", "third pay");
                    ThirdOAuthHandler.getInstance(mHostContext).setActivity(mActivity);
                    ThirdOAuthHandler.getInstance(mHostContext).thirdPay(productId, productName, price,
                            amount, productCategory, extrasParams, sign, playerId, serverId,
                            playerLevel, vipLevel, type, ConfigManager.getInstance().getValue("platform_id"), roleId);
                } else {
                    Log.i("LogUtils", "acme pay");
                    OAuthManager.getInstance(mHostContext).launchPurchase(sCurrentActivity.get(), productId,
                            productName, price, amount, productCategory, extrasParams, sign, serverId,
                            playerLevel, vipLevel, type, roleId);
                }
            }
        });
    }

    public static void getGameMandatoryUpdateConfig() {
        OAuthManager.getInstance(mHostContext).getGameMandatoryUpdateConfig();
    }

    /**
     * Sends the mandatory-update config value as Message 322.
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void getGameMandatoryUpdateConfigResult(String value) {
        Log.d("LogUtils", "TrackSDK--getGameMandatoryUpdateConfigResult:" + value);
        if (mainHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("get_game_mandatory_update_config_result", value);
            Message message = new Message();
            message.what = 322;
            message.obj = bundle;
            mainHandler.sendMessage(message);
        }
    }

    public static boolean isSingleMode() {
        // True for mode "1" and false for a null or any other mode.
        return "1".equals(mSingleMode);
    }

    /**
     * Maps a type to a stored url preference with a built-in page when it is empty: 1 eula, 2
     * privacy, 3 children's privacy, 4 third-party sharing, 5 collected information, 6 real-name
     * description. Other types or a null mHostContext give "". For example, type 2 with
     * privacy_url unset returns the built-in privacy page.
     */
    public static String getConfigUrl(int type) {
        if (mHostContext == null) return "";
        String url = "";
        switch (type) {
            case  1:
                url = PreferenceUtils.getString2(mHostContext, "eula_url");
                if(TextUtils.isEmpty(url)){
                    url = "http://static.example/eula.html";
                }
                break;
            case  2:
                url = PreferenceUtils.getString2(mHostContext, "privacy_url");
                if(TextUtils.isEmpty(url)){
                    url = "http://static.example/privacy.html";
                }
                break;
            case  3:
                url = PreferenceUtils.getString2(mHostContext, "children_privacy_url");
                if(TextUtils.isEmpty(url)){
                    url = "http://static.example/childrenPrivacy.html";
                }
                break;
            case  4:
                url = PreferenceUtils.getString2(mHostContext, "third_information_sharing_url");
                if(TextUtils.isEmpty(url)){
                    url = "http://static.example/information_shared_with_3rd_parties_pg.html";
                }
                break;
            case  5:
                url = PreferenceUtils.getString2(mHostContext, "app_collected_information_url");
                if(TextUtils.isEmpty(url)){
                    url = "http://static.example/personal_information_pg.html";
                }
                break;
            case  6:
                url = PreferenceUtils.getString2(mHostContext, "realname_desc_url");
                if(TextUtils.isEmpty(url)){
                    url = "https://portal.example/#/article/0?type=5&hideTabbar=true";
                }
                break;
            default:
        }
        return url;
    }

}
