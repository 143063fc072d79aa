/*
 * Connects a game's host activity to several SDK singletons: user center, ads, billing start-up,
 * anti-addiction limits, push and location. It sends their asynchronous results back to the game
 * as android.os.Message objects, each carrying a Bundle in obj, through the Handler given to
 * getInstance. The activity must forward its lifecycle calls, starting with onCreate. onCreate
 * stores the activity that later runOnUiThread calls use and registers the login listener.
 * TrackSdkConfig keys such as single, channel_type and lib_billing_reflex_class_name decide which
 * login, logout and payment path runs. The instance also listens on the shared EventBus for
 * third-party login, sign, order, subscription and screenshot events and passes them on to the
 * user center or the handler.
 */
package com.braletor.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.listener.ICancelAccountDataListener;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.engine_common.SdkImpl.ShuiyunImpl;
import com.braletor.engine_common.SdkImpl.ToutiaoImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LoginListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.VerificationInfoListener;
import com.braletor.limit.LimitUtils;
import com.braletor.limit.listener.ChannnelVerificationCallBack;
import com.braletor.limit.listener.IsVerificationCallBack;
import com.braletor.limit.listener.LimitMoneyListener;
import com.braletor.limit.listener.LoaderIsVerifyListener;
import com.braletor.limit.listener.OnLimitBeforeLoginListener;
import com.braletor.limit.listener.VerificationResultCallBack;
import com.braletor.utils.SpUtils;
import com.braletor.utils.TrackSdkConfig;
import com.quanorix.Initialization;
import com.quanorix.LocationCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor registers the instance as an EventBus listener. Every Message sent to the game
 * uses one of the private what codes declared near the end of the class, so the game-side handler
 * must switch on the same numbers.
 */
public class JKSdkCallImpl implements EventListener {
    public static final String TAG = "LogUtils";

    /**
     * Set true only by a successful BillStartUp login and set false only in the third-party login
     * success callback. That callback resets the verification switches once, and only when
     * BillStartUp.isSupportPushVerify is also true.
     */
    private boolean isAnonymousMode = false;

    /**
     * Becomes true once initAd(activity, serverId) has run its UI-thread body. setAdListener
     * checks it before registering ad callbacks.
     */
    private boolean initAd = false;
    /**
     * Records a setAdListener call made before initAd finished. initAd clears it and replays
     * setAdListener, so an early call is delayed rather than lost.
     */
    private boolean canllSetAd = false;

    private int mRealCurrencyAmount = 0;

    /**
     * Every result Message built in this class goes here. The instance keeps the handler given to
     * the first getInstance call.
     */
    private final Handler mainHandler;
    private UserCenterImpl mUserCenterImpl;
    private final AdImpl mAdImpl;

    /**
     * initEvent runs inside the constructor, so each new instance adds itself as a bus listener
     * for ids 1100 to 1104 and CAPTURE_SCREEN_ID.
     */
    public JKSdkCallImpl(Handler mainHandler) {
        this.mainHandler = mainHandler;
        this.mUserCenterImpl = UserCenterImpl.getInstance();
        this.mAdImpl = AdImpl.getInstance();

        initEvent();
    }

    private static JKSdkCallImpl sJKSdkCallImpl = null;

    /**
     * Double-checked creation. The handler argument is used only by the first call. Later calls
     * return the existing instance even when they pass a different handler.
     */
    public static JKSdkCallImpl getInstance(Handler mainHandler) {
        if (null == sJKSdkCallImpl) {
            synchronized (JKSdkCallImpl.class) {
                if (null == sJKSdkCallImpl) {
                    sJKSdkCallImpl = new JKSdkCallImpl(mainHandler);
                }
            }
        }
        return sJKSdkCallImpl;
    }

    /**
     * Assigned only in onCreate. Most methods below call mActivity.runOnUiThread or use it as a
     * Context, so calling them before onCreate throws NullPointerException.
     */
    private Activity mActivity;

    /**
     * Order matters: the activity is stored first because setLoginListenerSDK and the callbacks it
     * registers post through mActivity. The login listener is chosen before the user center and
     * billing are initialised, and the limit utilities are set up only after the bus events have
     * been fired.
     */
    public void onCreate(final Activity activity, final Bundle savedInstanceState) {
        Log.d(TAG, "JKSdkCallImpl--onCreate");
        mActivity = activity;
        setLoginListenerSDK();
        ToutiaoImpl.getInstance().initAd(mActivity);
        ShuiyunImpl.getInstance().initAd(mActivity);
        // Copies the distributor and channel ids saved in shared preferences into TrackSdkConfig.
        // setLoaderListener's success callback repeats the copy after loading, in case the stored
        // values have changed.
        TrackSdkConfig.getInstance().setDistributorId(SpUtils.getInt(mActivity, "distributor_id"));
        TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(mActivity, "channel_id"));
        mUserCenterImpl.onCreate(activity);
        mUserCenterImpl.shareInit(activity);

        // A billing start-up failure is printed and swallowed, so the rest of onCreate still runs
        // and the game starts without purchase support.
        try {
            BillStartUp.initPurchase(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fires bus id -5 with the saved-instance Bundle, then 1011 with no data. The other
        // lifecycle methods fire their own negative ids in the same way for listeners on the bus.
        EventBus.getInstance().fireEvent(-5, savedInstanceState);
        EventBus.getInstance().fireEvent(1011);
        // limit_type is read here only to be logged; initLimitUnits reads store_name instead.
        String limitStr = TrackSdkConfig.getInstance().get("limit_type");
        Log.d(TAG, "JKSdkCallImpl" + "--" + "limitStr:" + limitStr);
        initLimitUnits();
        // When toufang_upload_pay_on_start is "1", a purchase broadcast with fixed extras (amount
        // 100, currency CNY, success true) is sent from the activity three seconds (3 * 1000 ms)
        // later. new Handler() binds to the calling thread's Looper, which here is the thread
        // onCreate runs on.
        final String isDelayed = TrackSdkConfig.getInstance().get("toufang_upload_pay_on_start");
        if ("1".equals(isDelayed)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("UNITYCALL", "Main post broadcast");
                    Bundle extras = new Bundle();
                    extras.putString("content_type", "bradedex");
                    extras.putString("content_name", "bradedex2");
                    extras.putString("content_id", "7");
                    extras.putInt("content_num", 1);
                    extras.putString("payment_channel", "bradedex");
                    extras.putString("currency", "CNY");
                    extras.putBoolean("is_success", true); //表示支付是否成功(false为失败)
                    extras.putInt("currency_amount", 100);
                    Intent intent = new Intent();
                    intent.setAction("com.bradedex.action.purchase");
                    intent.putExtras(extras);
                    activity.sendBroadcast(intent);
                }
            }, 3 * 1000);
        }
        // The AB test result string arrives later, for example after getABTestVersion, and reaches
        // the game as AB_TEST_INFO with the string under "info".
        mUserCenterImpl.setABTestVersionLoadListener(new IABTestVersionLoadListener() {
            @Override
            public void getABTestVersionCallBack(String s) {
                Log.i(TAG, "JKSdkCallImpl--abtest callback");
                if (mainHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("info", s);
                    Message message = new Message();
                    message.what = AB_TEST_INFO;
                    message.obj = bundle;
                    mainHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Initialises LimitUtils with the store_name config value and installs three callbacks.
     * Channel verification opens BillStartUp's verify screen. The before-login click reopens
     * login. A money limit is turned into a pay failure for the game.
     */
    private void initLimitUnits() {
        LimitUtils.getInstance().init(mActivity,TrackSdkConfig.getInstance().get("store_name"));
        //调起渠道认证窗口
        LimitUtils.getInstance().setChannelVerifyInterface(new LimitUtils.ChannelVerifyInterface() {
            @Override
            public void channelVerify() {
                Log.d(TAG, "JKSdkCallImpl--调起渠道认证窗口");
                // A successful verification saves the reported age into LimitUtils. A failure asks
                // LimitUtils to show its retry tips screen, and the game gets no message.
                BillStartUp.startVerifyActivity(new VerificationInfoListener() {
                    @Override
                    public void verificationSuccess(int age) {
                        Log.d(TAG, "JKSdkCallImpl" + "--" + "startVerifyActivity--verificationSuccess:" + age);
                        LimitUtils.getInstance().saveVeriftStateAndAge(age);
                    }

                    @Override
                    public void verificationFail(String msg, int code) {
                        Log.d(TAG, "JKSdkCallImpl" + "--" + "startVerifyActivity--verificationFail:" + code + "--msg:" + msg);
                        LimitUtils.getInstance().showAgainTipsActivity();
                    }
                });
            }
        });
        LimitUtils.getInstance().setLimitBeforLoginListener(new OnLimitBeforeLoginListener() {
            @Override
            public void onClick() {
                showLogin(mActivity);
            }
        });
        // msg must be JSON object text. Its "message" field is overwritten and the result is
        // reported as PAY.FAIL with the given code. If msg does not parse, the exception is
        // printed and the game receives no failure at all.
        LimitUtils.getInstance().setLimitMoneyListener(new LimitMoneyListener() {
            @Override
            public void limitMoney(int code, String msg) {
                LogUtils.d( "MainActivity" + "--" + "limitMoney--code:" + code + "--msg:" + msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    jsonObject.put("message", "防沉迷充值错误");
                    handlePay(PAY.FAIL, code, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Each lifecycle method forwards to the user center and fires a fixed negative bus id: onStart
     * -3, onResume -1, onPause -2 then -7, onStop -4, onDestroy -6.
     */
    public void onStart(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "onStart");
        mUserCenterImpl.onStart();

        EventBus.getInstance().fireEvent(-3);
    }

    /**
     * LimitUtils is resumed here and paused in onPause, so its timing follows the activity's
     * foreground state.
     */
    public void onResume(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "onResume");
        mUserCenterImpl.onResume(activity);
        LimitUtils.getInstance().onResume();

        EventBus.getInstance().fireEvent(-1);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "onPause");
        mUserCenterImpl.onPause(activity);
        LimitUtils.getInstance().onPause();

        EventBus.getInstance().fireEvent(-2);
        EventBus.getInstance().fireEvent(-7);

    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "onRestart");

    }

    public void onStop(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "onStop");
        mUserCenterImpl.onStop();

        EventBus.getInstance().fireEvent(-4);
    }

    /**
     * The broadcast receiver is unregistered and ads are recycled before -6 is fired, so bus
     * listeners see the destroy event after those resources are released.
     */
    public void onDestroy(Activity activity) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "onDestroy");
        mUserCenterImpl.onDestroy();
        mUserCenterImpl.unregisterBroadrecevicer();

        if (null != mAdImpl) {
            mAdImpl.recycle();
        }
        EventBus.getInstance().fireEvent(-6);
    }

    /**
     * The focus flag travels as the event data, boxed to Boolean, under bus id -2000.
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "onWindowFocusChanged:" + hasFocus);
        EventBus.getInstance().fireEvent(-2000, hasFocus);
    }

    /**
     * For the back key, the method returns false only when exit_window is exactly "0". A missing
     * exit_window, or any other value, returns true, which by Android convention marks the key as
     * handled. For example, a null value is logged and then "0".equals(null) is false, so the
     * method returns true. Other keys always return false.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        Log.d(TAG, "JKSdkCallImpl--onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getInstance().postEvent(-10);
            String exitWindow = TrackSdkConfig.getInstance().get("exit_window");
            if (TextUtils.isEmpty(exitWindow)) {
                Log.d(TAG, "TrackSdkConfig.properties exit_window is null");
            }

            if ("0".equals(exitWindow)) {
                Log.d(TAG, "Channel does not exit the window");
                return false;
            } else {
                Log.d(TAG, "Channel has exit window");
                return true;
            }

        }
        return false;
    }

    /**
     * The user center sees the result first, then bus listeners get it wrapped in ActivityResult
     * as id -9. The return value is whatever the billing handler reports, so the caller learns
     * whether billing consumed the result.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "JKSdkCallImpl--onActivityResult");
        mUserCenterImpl.onActivityResult(requestCode, resultCode, data);
        ActivityResult result = new ActivityResult(requestCode, resultCode, data);
        EventBus.getInstance().fireEvent(-9, result);
        return BillStartUp.handleGooglePayResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "onSaveInstanceState");
    }

    /**
     * Bus listeners get the new intent as id -13 before setIntent, so during that event getIntent
     * on the activity still returns the previous intent.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "JKSdkCallImpl--onNewIntent");
        EventBus.getInstance().fireEvent(-13, intent);
        activity.setIntent(intent);
    }

    /**
     * The three arguments are packed into a map under the keys requestCode, permissions and
     * grantResults and posted as bus id -2001, after the user center has handled them.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "JKSdkCallImpl--onRequestPermissionsResult");
        mUserCenterImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Map<String, Object> map = new HashMap<>();
        map.put("requestCode", requestCode);
        map.put("permissions", permissions);
        map.put("grantResults", grantResults);
        EventBus.getInstance().postEvent(-2001, map);
    }

    /**
     * 设置首次运行监听
     */
    public void setIsFirstRunListener() {
        Log.d(TAG, "JKSdkCallImpl--setIsFirstRunListener");
        mUserCenterImpl.setIsFirstRunListener(new IIsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstRun) {
                Log.d(TAG, "JKSdkCallImpl--onFirstRunNotify");
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("first_run", isFirstRun);
                    Message message = new Message();
                    message.what = IS_FIRST_RUN;
                    message.obj = bundle;
                    mainHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 设置加载监听
     */
    public void setLoaderListener() {
        Log.d(TAG, "JKSdkCallImpl--setLoaderListener");
        mUserCenterImpl.setLoaderListener(new ILoaderLister() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "loaderSuccess");
                if (null != mActivity) {
                    TrackSdkConfig.getInstance().setDistributorId(SpUtils.getInt(mActivity, "distributor_id"));
                    TrackSdkConfig.getInstance().setChannelId(SpUtils.getInt(mActivity, "channel_id"));
                }
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("loader_code", 0);
                    Message message = new Message();
                    message.what = LOADER_TYPE;
                    message.obj = bundle;
                    mainHandler.sendMessage(message);
                }
            }

            @Override
            public void onFail() {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "loaderFail");
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("loader_code", 1);
                    Message message = new Message();
                    message.what = LOADER_TYPE;
                    message.obj = bundle;
                    mainHandler.sendMessage(message);
                }
            }
        });
    }


    /**
     * Chooses one of two login paths. If any of isBradedex, single == "1" or channel_type == "1"
     * holds, login goes through the user center listener. Otherwise it goes through BillStartUp,
     * and the third-party listener is registered as well. showLogin and logout use a similar test,
     * so changes to the conditions must be kept in step.
     */
    public void setLoginListenerSDK() {
        Log.d(TAG, "JKSdkCallImpl--setLoginListener");
        String single = TrackSdkConfig.getInstance().get("single");
        String channel_type = TrackSdkConfig.getInstance().get("channel_type");
        if (BillStartUp.isBradedex || "1".equals(single) || "1".equals(channel_type)) {

            // On this path the user center owns login, logout and errors. Each result goes through
            // handleLogin or handleLogout, so it reaches the game on the UI thread.
            mUserCenterImpl.setLoginListener(new ILoginListener() {
                @Override
                public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId) {
                    handleLogin(mode, accountName, accountType, openId, accessToken, userId, SUCCESS, "success");
                    // Posts the open id as bus id 7124 before the anti-addiction check starts, so
                    // bus listeners learn of the account at the same point on every login path.
                    EventBus.getInstance().postEvent(7124, openId);
                    /* 获取防沉迷状态并保存 */
                    LimitUtils.getInstance().checkIsVerify(openId);
                    LimitUtils.getInstance().accountType(accountType);
                    // The loader listener is registered after checkIsVerify has been called. The
                    // timer starts only when verification is reported as open and
                    // bradedex_limit_take_over is "1".
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean b, boolean verify) {
                            if (b) {
                                String limitTakeOver = TrackSdkConfig.getInstance().get("bradedex_limit_take_over");
                                if (!TextUtils.isEmpty(limitTakeOver) && limitTakeOver.equals("1")) {
                                    LimitUtils.getInstance().scheduleTimeStart();
                                }
                            }
                        }
                    });

                }

                @Override
                public void onLogoutSuccess() {
                    // If krzr_change_logout is "1", login is shown again 1500 ms after the logout
                    // result. new Handler() here uses the Looper of the thread that delivers this
                    // callback. LimitUtils is told of the logout in either case.
                    handleLogout(SUCCESS, "success");
                    String logoutAgain = TrackSdkConfig.getInstance().get("krzr_change_logout");
                    if ("1".equals(logoutAgain)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showLogin(mActivity);
                            }
                        }, 1500);

                    }
                    LimitUtils.getInstance().onLogout();
                }

                @Override
                public void onError(int code, String msg) {
                    // An error is reported as a login result with account type 1, empty identity
                    // fields, and the caller's code and message.
                    handleLogin("", "", 1, "", "", "", code, msg);
                }
            });
            // The first-login flag is only logged and is not passed on to the game.
            mUserCenterImpl.setIsFirstLoginListener(new IIsFirstRunListener() {
                @Override
                public void onFirstRunNotify(boolean isFirstLogin) {
                    LogUtils.d("MainActivity--centralizationLoginListener-isFirstLogin:" + isFirstLogin);
                }
            });
        } else {
            // The third-party listener is registered before the billing listener, so a channel
            // login result can reach handleLogin through either route.
            setThirdLoginListener();

            BillStartUp.setLoginListener(new LoginListener() {
                @Override
                public void loginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId) {

                    // userId is always sent as an empty string here, whatever the billing SDK
                    // supplies, unlike the user center path, which passes it through.
                    handleLogin(mode, accountName, accountType, openId, accessToken, "", SUCCESS, "success");
                    // Read and cleared by the third-party login success callback, which resets the
                    // verification and login-limit switches once after this kind of login.
                    isAnonymousMode = true; //该变量控制切换账号的动作
                    EventBus.getInstance().postEvent(7124, openId);
                    /* 获取防沉迷状态并保存 */
                    LimitUtils.getInstance().checkIsVerify(openId);
                    LimitUtils.getInstance().accountType(accountType);
                    // Unlike the third-party path, this loader listener neither clears the login
                    // limit nor asks the channel for verification info. It only starts the timer
                    // under the same two conditions.
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean b, boolean verify) {
                            if (b) {
                                String limitTakeOver = TrackSdkConfig.getInstance().get("bradedex_limit_take_over");
                                if (!TextUtils.isEmpty(limitTakeOver) && limitTakeOver.equals("1")) {
                                    LimitUtils.getInstance().scheduleTimeStart();
                                }
                            }
                        }
                    });
                }

                @Override
                public void loginFail(String msg, int code) {
                    // The failure goes to the game first, then as custom event 182 with code,
                    // message, time in whole seconds and general_json holding {code, message} as a
                    // nested string. For example, 12345678 ms gives a time of 12345.
                    handleLogin("", "", 1, "", "", "", code, msg);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                        jsonObject.put("message", msg);
                        jsonObject.put("time", System.currentTimeMillis() / 1000);
                        JSONObject json = new JSONObject();
                        json.put("code", code);
                        json.put("message", msg);
                        jsonObject.put("general_json", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUserCenterImpl.customizeEvent(182, jsonObject.toString());
                    String showLogin = TrackSdkConfig.getInstance().get("show_dialog_login_again");
                    // The blocking retry dialog appears only when show_dialog_login_again is "1".
                    // Otherwise the game decides what to do with the failure.
                    if ("1".equals(showLogin)) {
                        showDialog();
                    }
                }

                @Override
                public void logoutSuccess() {
                    // This mirrors the user center logout handler, then also logs out of the user
                    // center unless single is "2", in which case it stops right after notifying
                    // LimitUtils.
                    handleLogout(SUCCESS, "success");
                    String logoutAgain = TrackSdkConfig.getInstance().get("krzr_change_logout");
                    if ("1".equals(logoutAgain)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showLogin(mActivity);
                            }
                        }, 1500);

                    }
                    LimitUtils.getInstance().onLogout(); //用户登出时发送,必须
                    if ("2".equals(TrackSdkConfig.getInstance().get("single"))) {
                        return;
                    }
                    mUserCenterImpl.logout();


                }

                @Override
                public void logoutFail(String msg, int code) {
                    handleLogout(code, msg);
                }
            });
        }
    }


    /**
     * Lets the game report where its screenshot was saved, as bus id 1015 carrying the path
     * string.
     */
    public void getCaptureScreenCompleted(String path) {
        EventBus.getInstance().postEvent(1015, path);
    }

    /**
     * This clears the logining flag before posting, so a later third-party success outside an
     * explicit showLogin will not report a second login when bradedex_login_on_platform_fail is "1".
     * It needs mActivity, so it must not run before onCreate.
     */
    private void handleLogin(final String mode, final String accountName, final int accountType, final String openId, final String accessToken, final String userId, final int code, final String msg) {
        logining = false;
        // The message is built on the UI thread, so login results from any callback thread reach
        // mainHandler after being posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // These JSON keys are the same strings as the public constants MODE,
                        // OPEN_ID and others declared below, but they are written as literals, so
                        // changing a constant does not change this payload.
                        jsonObject.put("mode", mode);
                        jsonObject.put("open_id", openId);
                        jsonObject.put("account_name", accountName);
                        jsonObject.put("account_type", accountType);
                        jsonObject.put("access_token", accessToken);
                        jsonObject.put("user_id", userId);
                        jsonObject.put("code", code);
                        jsonObject.put("message", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The Bundle carries the numeric code separately from the JSON, so the game
                    // can branch on login_code without parsing login_message.
                    bundle.putInt("login_code", code);
                    bundle.putString("login_message", jsonObject.toString());
                    Message message = new Message();
                    message.what = LOGIN_TYPE;
                    message.obj = bundle;
                    mainHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Logout results reach the game as LOGOUT_TYPE with logout_code plus JSON {code, message}
     * under logout_message, posted through the UI thread like login results.
     */
    private void handleLogout(final int code, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                        jsonObject.put("message", message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bundle.putInt("logout_code", code);
                    bundle.putString("logout_message", jsonObject.toString());
                    Message messageObj = new Message();
                    messageObj.what = LOGOUT_TYPE;
                    messageObj.obj = bundle;
                    mainHandler.sendMessage(messageObj);
                }
            }
        });
    }

    /**
     * Static, so it is shared by every instance. showLogin sets it true and handleLogin sets it
     * false; the third-party success callback reads it when bradedex_login_on_platform_fail is
     * "1".
     */
    private static boolean logining = false;

    /**
     * 设置登录监听
     */
    public void setLoginListener() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setLoginListener");


    }

    /**
     * 显示登录
     */
    public void showLogin(final Activity activity) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "showLogin");
                logining = true;
                String single = TrackSdkConfig.getInstance().get("single");
                if (BillStartUp.isBradedex || "1".equals(single)) {
                    mUserCenterImpl.showLogin(activity);
                } else {
                    Log.d(TAG, "BillStartUp" + "--" + "showLogin");
                    String channelType = TrackSdkConfig.getInstance().get("channel_type");
                    if ("1".equals(channelType)) {
                        mUserCenterImpl.showLogin(activity);
                    } else {
                        BillStartUp.showLogin();
                        mUserCenterImpl.customizeEvent(180, System.currentTimeMillis() / 1000);
                    }
                }
            }
        });
    }


    /**
     * The float view is positioned only when isBradedex is true or single is "1". channel_type is
     * not considered here, so a channel_type "1" build does nothing.
     */
    public void setFloatViewLocation(final int locationType) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setFloatViewLocation");
        String single = TrackSdkConfig.getInstance().get("single");
        if (BillStartUp.isBradedex || "1".equals(single)) {
            mUserCenterImpl.setFloatViewLocation(locationType);
        }

    }

    public void setFloatViewLocation(final int locationType, final int horizontalMargin, final int verticalMargin) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setFloatViewLocation");
        String single = TrackSdkConfig.getInstance().get("single");
        if (BillStartUp.isBradedex || "1".equals(single)) {
            mUserCenterImpl.setFloatViewLocation(locationType, horizontalMargin, verticalMargin);
        }

    }


    /**
     * Uses the same three-way test as setLoginListenerSDK, so a logout goes to the SDK whose
     * listener was registered in onCreate.
     */
    public void logout() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "logout");
        String single = TrackSdkConfig.getInstance().get("single");
        if (BillStartUp.isBradedex || "1".equals(single) || "1".equals(TrackSdkConfig.getInstance().get("channel_type"))) {
            mUserCenterImpl.logout();
        } else {
            Log.d(TAG, "BillStartUp" + "--" + "logout");
            BillStartUp.logout();
        }
    }

    /**
     * The access token is masked in the log. The billing call is posted to the UI thread with the
     * values captured here.
     */
    public void initPay(int serverId, String accessToken, int accountType, String accountName, String openId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "initPay serverId : " + serverId);
        Log.d(TAG, "JKSdkCallImpl" + "--" + "initPay accessToken : ***");
        Log.d(TAG, "JKSdkCallImpl" + "--" + "initPay accountType : " + accountType);
        Log.d(TAG, "JKSdkCallImpl" + "--" + "initPay accountName : " + accountName);
        Log.d(TAG, "JKSdkCallImpl" + "--" + "initPay openId : " + openId);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillStartUp.initGooglePay(serverId, accessToken, accountType, accountName, openId);
            }
        });
    }

    /**
     * 设置充值监听
     */

    public void setPayListener() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setPayListener");
        mUserCenterImpl.setPayListener(mIPayListener);
        BillStartUp.setPayListener(mPayListener);
    }

    /**
     * Pay results reach the game as PAY_TYPE with pay_type (a PAY constant), pay_code and
     * pay_message, posted through the UI thread.
     */
    private void handlePay(final int type, final int code, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pay_type", type);
                    bundle.putInt("pay_code", code);
                    bundle.putString("pay_message", msg);
                    Message message = new Message();
                    message.what = PAY_TYPE;
                    message.obj = bundle;
                    mainHandler.sendMessage(message);
                }
            }
        });


    }

    /**
     * The user center listener passes its own code through unchanged; only the type comes from
     * PAY.
     */
    IPayListener mIPayListener = new IPayListener() {
        @Override
        public void onSuccess(int code, String message) {
            Log.d(TAG, "JKSdkCallImpl pay--onSuccess==================>");
            handlePay(PAY.SUCCESS, code, message);

            try {
                JSONObject jsonObject = new JSONObject(message);
                String realAmount = jsonObject.optString("realAmount", null);
                String iapId = jsonObject.optString("iap_id", null);
                Long orderId = jsonObject.optLong("order_id", 0);
                JSONObject json = new JSONObject();
                try {
                    json.put("store", "google");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // A success message that is JSON with a realAmount field adds that amount to the
            // monthly total in LimitUtils. optInt turns "6" into 6, but a non-numeric value gives
            // 0, which purchaseSuccess ignores. Non-JSON messages are printed and skipped after
            // the success has already been reported.
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("realAmount")) {
                    int realAmount = jsonObject.optInt("realAmount");
                    purchaseSuccess(realAmount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int code, String message) {
            Log.d(TAG, "JKSdkCallImpl pay--onFail==================>");
            handlePay(PAY.FAIL, code, message);
        }

        @Override
        public void onCancel(int code, String message) {
            Log.d(TAG, "JKSdkCallImpl pay--onCancel==================>");
            handlePay(PAY.CANCEL, code, message);
        }

        @Override
        public void onProcessing(int code, String message) {
            Log.d(TAG, "JKSdkCallImpl paying==================>");
            handlePay(PAY.PROCESSING, code, message);
        }
    };

    /**
     * The billing listener receives no code, so each PAY constant is used as both type and code.
     * For example, payFail sends type 1 and code 1, and payCancel sends -1 and -1. selectPay only
     * logs.
     */
    PayListener mPayListener = new PayListener() {
        @Override
        public void paySuccess(String msg) {
            Log.d(TAG, "JKSdkCallImpl" + "--" + "paySuccess" + ":" + "msg:" + msg);
            handlePay(PAY.SUCCESS, PAY.SUCCESS, msg);
        }

        @Override
        public void paying(String msg) {
            Log.d(TAG, "JKSdkCallImpl" + "--" + "paying" + ":" + "msg:" + msg);
            handlePay(PAY.PROCESSING, PAY.PROCESSING, msg);
        }

        @Override
        public void payFail(String errorMsg) {
            Log.d(TAG, "JKSdkCallImpl" + "--" + "payFail" + ":" + "msg:" + errorMsg);
            handlePay(PAY.FAIL, PAY.FAIL, errorMsg);
        }

        @Override
        public void payCancel(String msg) {
            Log.d(TAG, "JKSdkCallImpl" + "--" + "payCancel" + ":" + "msg:" + msg);
            handlePay(PAY.CANCEL, PAY.CANCEL, msg);
        }

        @Override
        public void selectPay(String msg) {
            Log.d(TAG, "JKSdkCallImpl" + "--" + "selectPay");
        }
    };


    /**
     * When allowToCharge refuses, the method returns with no PAY message, so the game gets no
     * callback. An empty lib_billing_reflex_class_name also does nothing. BlackPurchaseManager and
     * the other named manager use the user center purchase, which drops cpOpenId and paymentType.
     * Any other name registers the order listener and calls this class's launchPurchase.
     */
    public void launchPay(final String iapId, String cpOrderId, String extraParams, final int realCurrencyAmount, String realCurrencyType, final int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {

        Log.d(TAG, "JKSdkCallImpl" + "--" + "launchPay");
        if (!allowToCharge(realCurrencyAmount)) {
            return;
        }
        mRealCurrencyAmount = realCurrencyAmount;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String libBillingReflexClassName = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                if (!TextUtils.isEmpty(libBillingReflexClassName)) {
                    if (libBillingReflexClassName.equals("BlackPurchaseManager") || libBillingReflexClassName.equals("TapTapPurchaseManager")) {
                        Log.d(TAG, "user center pay");
                        mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                    } else {
                        Log.d(TAG, "third party channel pay ");
                        setCreateOrderListener();
                        launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
                    }
                }

            }
        });
    }


    /**
     * Same routing as the overload with paymentType, except that when is_open_plate_version is "1"
     * no purchase is launched. The amount is added to the monthly total, and PAY.SUCCESS is
     * reported at once with the iap id and the current millisecond time as order id.
     */
    public void launchPay(final String iapId, String cpOrderId, String extraParams, final int realCurrencyAmount, String realCurrencyType, final int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {

        Log.d(TAG, "JKSdkCallImpl" + "--" + "launchPay");
        if (!allowToCharge(realCurrencyAmount)) {
            return;
        }
        mRealCurrencyAmount = realCurrencyAmount;

        final String openPlateVersion = TrackSdkConfig.getInstance().get("is_open_plate_version");
        if (!TextUtils.isEmpty(openPlateVersion) && openPlateVersion.equals("1")) {
            purchaseSuccess(realCurrencyAmount);

            JSONObject json = new JSONObject();
            try {
                json.put("iap_id", iapId);
                json.put("order_id", System.currentTimeMillis());
                handlePay(PAY.SUCCESS, PAY.SUCCESS, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String libBillingReflexClassName = TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name");
                if (!TextUtils.isEmpty(libBillingReflexClassName)) {
                    if (libBillingReflexClassName.equals("BlackPurchaseManager") || libBillingReflexClassName.equals("TapTapPurchaseManager")) {
                        Log.d(TAG, "user center pay");
                        mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                    } else {
                        Log.d(TAG, "third party channel pay ");
                        setCreateOrderListener();
                        launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
                    }
                }

            }
        });
    }


    /**
     * 获取手机设备信息
     */
    public String getPhoneMessages() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "getPhoneMessages");
        return mUserCenterImpl.getPhoneMessages();
    }

    public String getPhoneNotchInfo() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "getPhoneNotchInfo");
        return mUserCenterImpl.getPhoneNotchInfo();
    }

    public String getConfigKeys() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "getConfigKeys");
        return TrackSdkConfig.getInstance().getConfigKeys();
    }


    /**
     * roleLogin and roleRegister forward the same twelve role fields in the same order to the user
     * center.
     */
    public void roleLogin(int serverId, String guildName, String serverName, int roleLevel, int vipLevel, int achievement, int money, int currencyAmount, int originalCurrencyAmount, int partyRoleId, String partyName, int professionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "roleLogin");
        mUserCenterImpl.roleLogin(serverId, guildName, serverName, roleLevel, vipLevel, achievement, money, currencyAmount, originalCurrencyAmount, partyRoleId, partyName, professionId);
    }

    public void roleRegister(int serverId, String guildName, String serverName, int roleLevel, int vipLevel, int achievement, int money, int currencyAmount, int originalCurrencyAmount, int partyRoleId, String partyName, int professionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "roleRegister");
        mUserCenterImpl.roleRegister(serverId, guildName, serverName, roleLevel, vipLevel, achievement, money, currencyAmount, originalCurrencyAmount, partyRoleId, partyName, professionId);
    }

    public void stepStart(int stepId, String stepName, int extendedData) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "stepStart");
        mUserCenterImpl.stepStart(stepId, stepName, extendedData);
    }

    public void stepEnd(int stepId, String stepName, int extendedData) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "stepEnd");
        mUserCenterImpl.stepEnd(stepId, stepName, extendedData);
    }

    public void taskStart(int taskId, String taskName, int taskResult, int level, int extendedData) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "taskStart");
        mUserCenterImpl.taskStart(taskId, taskName, taskResult, level, extendedData);
    }

    /**
     * The parameter names stepId and stepName do not match their types (String and int). They are
     * passed on positionally, so the user center's order decides their meaning.
     */
    public void taskProcessing(int taskId, String stepId, int stepName, int taskResult, int level, int extendedData) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "taskProcessing taskId : " + taskId);
        mUserCenterImpl.taskProcessing(taskId, stepId, stepName, taskResult, level, extendedData);
    }

    public void taskFinish(int taskId, String stepId, int stepName, int taskResult, int level) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "taskFinish taskId : " + taskId);
        mUserCenterImpl.taskFinish(taskId, stepId, stepName, taskResult, level);
    }

    public void payRequest(int serverId, String guildName, int roleLevel, int vipLevel, int achievement, String serverName, int money, String productId, String productName, String payType, int currencyAmount) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "payRequest serverId : " + serverId);
        mUserCenterImpl.payRequest(serverId, guildName, roleLevel, vipLevel, achievement, serverName, money, productId, productName, payType, currencyAmount);

    }

    /**
     * Stores the amount like launchPay does but, unlike the pay listener's success path, does not
     * add it to the LimitUtils monthly total.
     */
    public void paySuccess(int serverId, String guildName, int roleLevel, int vipLevel, int achievement, String serverName, int realCurrencyAmount, String productId, String productName, String payType, int currencyAmount) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "paySuccess serverId : " + serverId);
        mRealCurrencyAmount = realCurrencyAmount;
        mUserCenterImpl.paySuccess(serverId, guildName, roleLevel, vipLevel, achievement, serverName, realCurrencyAmount, productId, productName, payType, currencyAmount);
    }

    public void payFail(int serverId, String guildName, int roleLevel, int vipLevel, int achievement, String serverName, int money, String productId, String productName, String payType, int currencyAmount) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "payFail serverId : " + serverId);
        mUserCenterImpl.payFail(serverId, guildName, roleLevel, vipLevel, achievement, serverName, money, productId, productName, payType, currencyAmount);
    }

    public void payCancel(int serverId, String guildName, int roleLevel, int vipLevel, int achievement, String serverName, int money, String productId, String productName, String payType, int currencyAmount) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "payCancel serverId : " + serverId);
        mUserCenterImpl.payCancel(serverId, guildName, roleLevel, vipLevel, achievement, serverName, money, productId, productName, payType, currencyAmount);
    }

    public void alterCurrency(int currencyId, String currencyName, String guildName, int roleLevel, String serverName, int money, int vipLevel, int achievement, int globalGamingLevel, int partyRoleId, String partyName, int currencyAmount, String source) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "alterCurrency serverId : " + roleLevel);
        mUserCenterImpl.alterCurrency(currencyId, currencyName, guildName, roleLevel, serverName, money, vipLevel, achievement, globalGamingLevel, partyRoleId, partyName, currencyAmount, source);
    }

    public void postCrashLog(String timeInformation) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "postCrashLog crashLog : " + timeInformation);
        mUserCenterImpl.postCrashLog(timeInformation);
    }

    public void postErrorLog(String timeInformation) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "postErrorLog errorLog : " + timeInformation);
        mUserCenterImpl.postErrorLog(timeInformation);
    }

    public void operateFinal(int eventId, String timeInformation) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "operateFinal operationId : " + eventId);
        mUserCenterImpl.operateFinal(eventId, timeInformation);
    }

    /**
     * After the user center call, bus id 1012 receives {"event_id": id}, so bus listeners see
     * every custom event sent through this method.
     */
    public void customizeEvent(int globalGamingLevel) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "customizeEvent eventId : " + globalGamingLevel);
        mUserCenterImpl.customizeEvent(globalGamingLevel);
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("event_id", globalGamingLevel);
            EventBus.getInstance().postEvent(1012, jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * situation must be JSON object text. event_id is added or overwritten, for example {"a":1}
     * with 145 becomes {"a":1,"event_id":145}. When situation does not parse, the user center
     * still gets it but no bus event is posted.
     */
    public void customizeEvent(int globalGamingLevel, String situation) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "customizeEvent eventId : " + globalGamingLevel);
        mUserCenterImpl.customizeEvent(globalGamingLevel, situation);
        try {
            JSONObject jsonObj = new JSONObject(situation);
            jsonObj.put("event_id", globalGamingLevel);
            EventBus.getInstance().postEvent(1012, jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * adCustomizeEvent goes only to the user center and, unlike customizeEvent, posts nothing on
     * the bus.
     */
    public void adCustomizeEvent(int partyRoleId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "adCustomizeEvent eventId : " + partyRoleId);
        mUserCenterImpl.adCustomizeEvent(partyRoleId);
    }

    public void adCustomizeEvent(int partyRoleId, String currencyBalance) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "adCustomizeEvent eventId : " + partyRoleId);
        mUserCenterImpl.adCustomizeEvent(partyRoleId, currencyBalance);
    }

    public void goToWeb(String word, int guildName) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "goToWeb url : " + word);
        mUserCenterImpl.goToWeb(word, guildName);
    }

    public void gotoMarket() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "gotoMarket");
        mUserCenterImpl.gotoMarket();
    }

    /**
     * Both sensors report as SENSOR_TYPE, with sensor_type 0 for gravity and 1 for gyroscope. Each
     * reading is posted through the UI thread before reaching the handler.
     */
    public void setSensorListener() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setSensorListener");
        mUserCenterImpl.setSensorListener(new ISensorListener() {
            @Override
            public void onGravity(final String message) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "onGravity");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mainHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("sensor_type", 0);
                            bundle.putString("sensor_message", message);
                            Message messageObj = new Message();
                            messageObj.what = SENSOR_TYPE;
                            messageObj.obj = bundle;
                            mainHandler.sendMessage(messageObj);
                        }
                    }
                });
            }

            @Override
            public void onGyroscope(final String message) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "onGyroscope");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mainHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("sensor_type", 1);
                            bundle.putString("sensor_message", message);
                            Message messageObj = new Message();
                            messageObj.what = SENSOR_TYPE;
                            messageObj.obj = bundle;
                            mainHandler.sendMessage(messageObj);
                        }
                    }
                });
            }
        });
    }

    public void startGravitySensor() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "startGravitySensor");
        mUserCenterImpl.startGravitySensor();
    }

    public void startGyroscopeSensor() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "startGyroscopeSensor");
        mUserCenterImpl.startGyroscopeSensor();
    }

    public void startVibrate(long milliseconds) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "startVibrate milliseconds");
        mUserCenterImpl.startVibrate(milliseconds);
    }

    public void initMap() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "initMap");
        String mapKey = TrackSdkConfig.getInstance().get("map_key");
        if (null == mapKey) {
            Log.d(TAG, "JKSdkCallImpl" + "--" + "initMap map key is null");
            return;
        }
    }

    /**
     * Only locationMode is logged. Each location string is sent as MAP_TYPE under "map_message"
     * straight from the callback thread, which Handler.sendMessage allows.
     */
    public void startLocation(int locationMode, boolean isGpsFirst, int httpTimeOut, int interval, boolean isMockEnable, boolean isKillProcess, boolean isGpsFirst2, int httpTimeOut2, boolean isOncePercising, boolean isAddress, boolean isOnceLocationLatest, int interval2) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "startLocation locationMode : " + locationMode);
        Initialization.setLocationListener(new LocationCallback() {
            @Override
            public void onLocation(String message) {
                Bundle bundle = new Bundle();
                bundle.putString("map_message", message);
                Message messageObj = new Message();
                messageObj.what = MAP_TYPE;
                messageObj.obj = bundle;
                mainHandler.sendMessage(messageObj);
            }
        });
        Initialization.startLocation();
    }

    /**
     * Stopping clears the callback, so later location results are no longer forwarded to the game.
     */
    public void stopLocation() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "stopLocation");
        Initialization.setLocationListener(null);
    }

    /**
     * The push SDK is initialised with the application context rather than the activity, then
     * registered.
     */
    public void initPush() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "initPush");
        PushImpl.getInstance().initPush(mActivity.getApplicationContext());
        PushImpl.getInstance().registerPush();
    }

    /**
     * 设置推送监听
     */

    public void setPushListener() {
        // Push callbacks map to PUSH constants: MESSAGE 3, REGISTER_SUCCESS 1 and REGISTER_FAIL 2.
        // The token or message text travels as push_message.
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setPushListener");
        PushImpl.getInstance().setPushListener(new IPushListener() {
            @Override
            public void onMessage(String message) {
                handlePush(PUSH.MESSAGE, message);
            }

            @Override
            public void onRegisterSuccess(String token) {
                handlePush(PUSH.REGISTER_SUCCESS, token);
            }

            @Override
            public void onRegisterFail(String message) {
                handlePush(PUSH.REGISTER_FAIL, message);
            }
        });
    }

    /**
     * Push results reach the game as PUSH_TYPE with push_type and push_message, posted through the
     * UI thread.
     */
    private void handlePush(final int type, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("push_type", type);
                    bundle.putString("push_message", message);
                    Message messageObj = new Message();
                    messageObj.what = PUSH_TYPE;
                    messageObj.obj = bundle;
                    mainHandler.sendMessage(messageObj);
                }
            }
        });


    }

    /**
     * The deprecated ad methods below post the call to the UI thread through mActivity and pass no
     * position id. Their replacements take adPositionId.
     */
    @Deprecated
    public void initAd(final Activity activity) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "initAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.initAd(activity);
            }
        });
    }

    /**
     * app_id and platform_id are parsed on the UI thread. A missing or non-numeric value throws
     * NumberFormatException (Integer.valueOf(null) does too), which is logged and leaves -1. If
     * app_id fails, platform_id is not parsed and also stays -1. The config result reaches the
     * game as AD_TYPE with an empty ad_type. The flag is set after mAdImpl.initAd returns, and any
     * setAdListener call that was waiting is replayed then.
     */
    public void initAd(final Activity activity, String serverId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "initAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int appId = -1;
                int platformId = -1;
                try {
                    appId = Integer.valueOf(TrackSdkConfig.getInstance().get("app_id"));
                    platformId = Integer.valueOf(TrackSdkConfig.getInstance().get("platform_id"));
                } catch (NumberFormatException e) {
                    Log.d(TAG, "广告初始化获取app id或者平台id错误");
                    e.printStackTrace();
                }
                mAdImpl.initAd(activity, serverId, appId, platformId, new IAdConfigLoadListener() {
                    @Override
                    public void onSuccess(String message) {
                        handleAdConfig(AD.CONFIG_LOAD_SUCCESS, "", message);
                    }

                    @Override
                    public void onFail(String message) {
                        handleAdConfig(AD.CONFIG_LOAD_FAIL, "", message);
                    }
                });
                initAd = true;
                if (canllSetAd) {
                    canllSetAd = false;
                    setAdListener();
                }
            }
        });
    }

    /**
     * Config load results use the same AD_TYPE message as ad events, so the game tells them apart
     * by ad_status config_load_success or config_load_fail.
     */
    private void handleAdConfig(final String adStatus, final String adType, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_status", adStatus);
                    bundle.putString("ad_type", adType);
                    bundle.putString("ad_message", message);
                    Message messageObj = new Message();
                    messageObj.what = AD_TYPE;
                    messageObj.obj = bundle;
                    mainHandler.sendMessage(messageObj);
                }
            }
        });
    }

    /**
     * A call made before initAd only sets canllSetAd and returns; initAd calls this method again
     * once it is ready. Fetch success, show success and close are also passed to sendAdsEvents for
     * the custom event counters.
     */
    public void setAdListener() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setAdListener");
        if (!initAd) {
            LogUtils.d(getClass().getName() + "--" + "initAd, not init , wait");
            canllSetAd = true;
            return;
        }
        mAdImpl.setAdListener(new IAdListener() {
            @Override
            public void loadSuccess(Map<Object, Object> adInfo) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "setAdListener" + "--" + "loadSuccess");
                handleAd(AD.FETCH_SUCCESS, adInfo);
                sendAdsEvents("adFetchSuccess", adInfo);
            }

            @Override
            public void loadFail(Map<Object, Object> adInfo) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "setAdListener" + "--" + "loadFail");
                handleAd(AD.FETCH_FAIL, adInfo);
            }

            @Override
            public void showSuccess(Map<Object, Object> adInfo) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "setAdListener" + "--" + "showSuccess");
                handleAd(AD.SHOW_SUCCESS, adInfo);
                sendAdsEvents("adShowSuccess", adInfo);
            }

            @Override
            public void showFail(Map<Object, Object> adInfo) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "setAdListener" + "--" + "showFail");
                handleAd(AD.SHOW_FAIL, adInfo);
            }

            @Override
            public void adClosed(Map<Object, Object> adInfo) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "setAdListener" + "--" + "adClosed");
                handleAd(AD.CLOSE, adInfo);
                sendAdsEvents("adClose", adInfo);
            }

            @Override
            public void adClicked(Map<Object, Object> adInfo) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "setAdListener" + "--" + "adClicked");
                handleAd(AD.CLICK, adInfo);
            }

            @Override
            public void showComplete(Map<Object, Object> adInfo) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "setAdListener" + "--" + "showComplete");
                handleAd(AD.SHOW_COMPLETE, adInfo);
            }
        });
    }

    /**
     * Every field falls back to "" when missing. is_complete is true only when the value is
     * present and its text parses as true under Boolean.parseBoolean, so "TRUE" counts but "1"
     * does not. The ecpm fields use the AD constants as Bundle keys.
     */
    private void handleAd(final String adStatus, final Map<Object, Object> adInfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_status", adStatus);
                    bundle.putString("ad_type", (null != adInfo.get(AD.AD_TYPE)) ? adInfo.get(AD.AD_TYPE).toString() : "");
                    bundle.putString("sub_type", (null != adInfo.get(AD.AD_SUB_TYPE)) ? adInfo.get(AD.AD_SUB_TYPE).toString() : "");
                    bundle.putBoolean("is_complete", (null != adInfo.get(AD.IS_COMPLETE)) && Boolean.parseBoolean(adInfo.get(AD.IS_COMPLETE).toString()));

                    bundle.putString(AD.AD_ECPM, (null != adInfo.get(AD.AD_ECPM)) ? adInfo.get(AD.AD_ECPM).toString() : "");
                    bundle.putString(AD.AD_ECPM_CURRENCY, (null != adInfo.get(AD.AD_ECPM_CURRENCY)) ? adInfo.get(AD.AD_ECPM_CURRENCY).toString() : "");
                    // 去掉广告配置信息
                    if ("257".equals(TrackSdkConfig.getInstance().get("app_id"))) {
                        bundle.putString(AD.AD_VIEW_CONFIG, "");
                        bundle.putString("ad_position_id", "2");
                    } else {
                        // The position id is read from adInfo under "adPositionId"
                        // (AD.AD_POSITION_ID) but written to the Bundle as "ad_position_id".
                        bundle.putString(AD.AD_VIEW_CONFIG, (null != adInfo.get(AD.AD_VIEW_CONFIG)) ? adInfo.get(AD.AD_VIEW_CONFIG).toString() : "");
                        bundle.putString("ad_position_id", (null != adInfo.get(AD.AD_POSITION_ID)) ? adInfo.get(AD.AD_POSITION_ID).toString() : "");
                    }

                    Message message = new Message();
                    message.what = AD_TYPE;
                    message.obj = bundle;
                    mainHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Acts only when the ad type equals the String "reward" and open_ad_events is "1". Fetch sends
     * 142, show sends 143 then 144, and close sends 145 with general_json holding the ecpm and
     * currency as strings. Each goes through customizeEvent, so each also posts bus id 1012.
     */
    private void sendAdsEvents(String action, Map<Object, Object> adInfo) {
        if ("reward".equals(adInfo.get(AD.AD_TYPE))) {
            String adEvents = TrackSdkConfig.getInstance().get("open_ad_events");
            if ("1".equals(adEvents)) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "sendAdsEvents");
                if (action.equals("adFetchSuccess")) {
                    //自定义事件发送发现广告
                    customizeEvent(142);
                } else if (action.equals("adShowSuccess")) {
                    //自定义事件发送播放广告
                    customizeEvent(143);
                    customizeEvent(144);
                } else if (action.equals("adClose")) {
                    String adEcpm = (null != adInfo.get(AD.AD_ECPM)) ? adInfo.get(AD.AD_ECPM).toString() : "";
                    String adEcpmCurrency = (null != adInfo.get(AD.AD_ECPM_CURRENCY)) ? adInfo.get(AD.AD_ECPM_CURRENCY).toString() : "";
                    try {
                        //自定义事件发送关闭广告
                        JSONObject json = new JSONObject();
                        JSONObject gsonJson = new JSONObject();
                        gsonJson.put(AD.AD_ECPM, adEcpm);
                        gsonJson.put(AD.AD_ECPM_CURRENCY, adEcpmCurrency);
                        json.put("general_json", gsonJson.toString());
                        customizeEvent(145, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }


    /**
     * 根据广告位判断是否开启了广告
     */

    public boolean isOpeningAd(String adPositionId) {
        // The answer comes from the ad implementation for that position id and is returned
        // synchronously, not through the handler.
        Log.d(TAG, "JKSdkCallImpl" + "--" + "isOpeningAd");
        return mAdImpl.isOpeningAd(adPositionId);
    }


    @Deprecated
    public void fetchAd(final String adType) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchAd(adType);
            }
        });
    }

    @Deprecated
    public void fetchBannerAd() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchBannerAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchBannerAd();
            }
        });
    }

    /**
     * Like the other ad wrappers, the call runs on the UI thread, so an ad SDK that must touch
     * views is always driven from there.
     */
    public void fetchBannerAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchBannerAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchBannerAd(adPositionId);
            }
        });
    }

    public void fetchBannerAd(final String adPositionId, final String adId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchBannerAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchBannerAd(adPositionId, adId);
            }
        });
    }

    @Deprecated
    public void isShowBannerAd(final boolean isShow) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "isShowBannerAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.isShowBannerAd(isShow);
            }
        });
    }

    /**
     * The arguments are swapped on the way through: mAdImpl takes the position id first and the
     * flag second.
     */
    public void isShowBannerAd(final boolean isShow, String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "isShowBannerAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.isShowBannerAd(adPositionId, isShow);
            }
        });
    }

    @Deprecated
    public void showBannerAd(final Activity activity, final int location) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "showBannerAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showBannerAd(activity, location);
            }
        });
    }

    /**
     * location is passed through as the banner placement value, and the pixel overload below takes
     * raw coordinates instead.
     */
    public void showBannerAd(final Activity activity, final int location, String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "showBannerAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showBannerAd(activity, location, adPositionId);
            }
        });
    }

    @Deprecated
    public void showBannerAd(final Activity activity, final int pixX, final int pixY) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "showBannerAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showBannerAd(activity, pixX, pixY);
            }
        });
    }

    public void showBannerAd(final Activity activity, final int pixX, final int pixY, String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "showBannerAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showBannerAd(activity, pixX, pixY, adPositionId);
            }
        });
    }

    @Deprecated
    public void fetchInterAd() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchInterAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchInterAd();
            }
        });
    }

    public void fetchInterAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchInterAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchInterAd(adPositionId);
            }
        });
    }

    public void fetchInterAd(final String adPositionId, final String adId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchInterAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchInterAd(adPositionId, adId);
            }
        });
    }

    @Deprecated
    public void showInterAd() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "showInterAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showInterAd();
            }
        });
    }

    public void showInterAd(final String positionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "showInterAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showInterAd(positionId);
            }
        });
    }

    @Deprecated
    public void fetchRewardAd() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchRewardAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchRewardAd();
            }
        });
    }

    public void fetchRewardAd(final String adPositionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchRewardAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchRewardAd(adPositionId);
            }
        });
    }

    public void fetchRewardAd(final String adPositionId, final String adId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "fetchRewardAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.fetchRewardAd(adPositionId, adId);
            }
        });
    }

    @Deprecated
    public void showRewardAd() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "showRewardAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showRewardAd();
            }
        });
    }

    public void showRewardAd(final String positionId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "showRewardAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showRewardAd(positionId);
            }
        });
    }

    @Deprecated
    public void showAd(final String adType) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "showAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.showAd(adType);
            }
        });
    }

    @Deprecated
    public void closeAd(final String adType) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "closeAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.closeAd(adType);
            }
        });
    }

    /**
     * Recycling is posted to the UI thread here, while onDestroy recycles directly on its own
     * thread.
     */
    public void recycleAd() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "recycleAd");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdImpl.recycle();
            }
        });
    }

    /**
     * pay_type values sent to the game: success 0, fail 1, cancel -1, processing -2. The class
     * constant SUCCESS is also 0, so login and pay success share the same number.
     */
    public interface PAY {
        int SUCCESS = 0;
        int FAIL = 1;
        int PROCESSING = -2;
        int CANCEL = -1;
    }

    /**
     * overseas_share_type values. No message text is ever sent with them.
     */
    public interface SHARE {
        int SUCCESS = 1;
        int FAIL = 2;
        int CANCEL = 3;
    }

    public interface PUSH {
        int REGISTER_SUCCESS = 1;
        int REGISTER_FAIL = 2;
        int MESSAGE = 3;
    }

    /**
     * The first six entries and AD_VIEW_CONFIG are keys read from the ad info map, and some are
     * reused as Bundle keys. The others are the ad_status strings the game receives.
     */
    public interface AD {
        String AD_TYPE = "ad_type";
        String AD_SUB_TYPE = "sub_type";
        String AD_POSITION_ID = "adPositionId";
        String AD_ECPM = "ad_ecpm";
        String AD_ECPM_CURRENCY = "ad_ecpm_currency";
        String IS_COMPLETE = "is_complete";
        String CONFIG_LOAD_SUCCESS = "config_load_success";
        String CONFIG_LOAD_FAIL = "config_load_fail";
        String FETCH_SUCCESS = "ad_fetch_success";
        String FETCH_FAIL = "ad_fetch_fail";
        String SHOW_SUCCESS = "ad_show_success";
        String SHOW_FAIL = "ad_show_fail";
        String CLOSE = "ad_close";
        String CLICK = "ad_click";
        String SHOW_COMPLETE = "ad_show_complete";
        String AD_VIEW_CONFIG = "ad_view_config";
    }

    /**
     * 设置海外分享监听
     */

    public void setOverseasShareListener() {
        // Every share outcome is reported with an empty message, so the game can only use
        // overseas_share_type.
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setOverseasShareListener");
        mUserCenterImpl.setOnShareListener(new IShareListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "foreignShareSuccess");
                handleShare(SHARE.SUCCESS, "");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "foreignShareCancel");
                handleShare(SHARE.CANCEL, "");
            }

            @Override
            public void onError() {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "foreignShareError");
                handleShare(SHARE.FAIL, "");
            }
        });
    }

    /**
     * Share results reach the game as OVERSEAS_SHARE_TYPE, posted through the UI thread.
     */
    private void handleShare(final int code, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("overseas_share_type", code);
                    bundle.putString("overseas_share_message", message);
                    Message messageObj = new Message();
                    messageObj.what = OVERSEAS_SHARE_TYPE;
                    messageObj.obj = bundle;
                    mainHandler.sendMessage(messageObj);
                }
            }
        });

    }

    /**
     * 调起Google分享
     */

    public void googleShare(String shareContent, String imagePath, String description) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "googleShare");
        mUserCenterImpl.googleShare(shareContent, imagePath, description);
    }

    /**
     * 调起 Facebook 分享
     */

    public void facebookShare(String messageURL, String title) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "facebookShare");
        mUserCenterImpl.facebookShare(messageURL, title);
    }

    public void facebookShare(String messageURI) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "facebookShare");
        mUserCenterImpl.facebookShare(messageURI);
    }

    /**
     * 调起 Twitter 分享
     */

    public void twitterShare(String shareContent, String imagePath, String description) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "twitterShare");
        mUserCenterImpl.twitterShare(shareContent, imagePath, description);
    }

    /**
     * 获取好友列表
     */

    public void getFriendList() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "getFriendList");
        // The friend list or error text reaches the game as GAME_FRIENDS_TYPE with
        // game_friends_code 0 on completion and 1 on error.
        mUserCenterImpl.getFriendList(new IGameFriendsListener() {
            @Override
            public void onCompleted(String s) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "getFriendList" + "--" + "onCompleted");
                handleFriendList(0, s);
            }

            @Override
            public void onError(String s) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "getFriendList" + "--" + "onError");
                handleFriendList(1, s);
            }
        });
    }

    private void handleFriendList(final int code, final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mainHandler) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("game_friends_code", code);
                    bundle.putString("game_friends_message", message);
                    Message messageObj = new Message();
                    messageObj.what = GAME_FRIENDS_TYPE;
                    messageObj.obj = bundle;
                    mainHandler.sendMessage(messageObj);
                }
            }
        });
    }

    public void logAchievedLevelEvent(String eventName) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "logAchievedLevelEvent");
        mUserCenterImpl.logAchievedLevelEvent(eventName);
    }

    public void logJoinGroupEvent(String eventName, String eventNameDes, String eventId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "logJoinGroupEvent");
        mUserCenterImpl.logJoinGroupEvent(eventName, eventNameDes, eventId);
    }

    public void logCompletedTutorialEvent(String eventName, boolean isComplete) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "logCompletedTutorialEvent");
        mUserCenterImpl.logCompletedTutorialEvent(eventName, isComplete);
    }

    public void logCreateGroupEvent(String eventName, String eventName2, String eventName3, String eventId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "logCreateGroupEvent");
        mUserCenterImpl.logCreateGroupEvent(eventName, eventName2, eventName3, eventId);
    }

    public void logPurchasedEvent(String eventName, int eventTime, String eventNameDes, String eventId, String eventIdDes, double price) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "logPurchasedEvent");
        mUserCenterImpl.logPurchasedEvent(eventName, eventTime, eventNameDes, eventId, eventIdDes, price);
    }

    /**
     * This event goes to BillStartUp rather than the user center.
     */
    public void appflyerCustomEvent(String event, String eventValue) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "appflyerCustomEvent");
        BillStartUp.appsflyerEvent(event, eventValue);
    }

    public void firebaseAnalyticsCustomEvent(String event, String eventValue) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "firebaseAnalyticsCustomEvent");
    }

    public void facebookCustomEvent(String event, String eventValue) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "facebookCustomEvent");
    }

    /**
     * A channel plugin hands in the subscription list as bus event 1202; it reaches the game as
     * GOOGLE_SUBSCRIBE.
     */
    public void setSubscribeListener() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setSubscribeListener");
        EventBus.getInstance().addListener(THIRD_QUERY_SUBSCRIPTION, this);
    }

    // 空实现
    public void o7AddEvent(String appID, String apiID, String avgLongitude, String discreteT, long minimumNumber, long maximumNumber, String appBundle, long totalNumber, String appID1, boolean abandon) {
    }

    /**
     * 设置第三方账号登录监听
     */

    public void setThirdLoginListener() {
        // Registered only on the BillStartUp login path. A success fires bus id 1105 with the raw
        // text and custom event 181 with the time in seconds, then parses the text. open_id and
        // access_token must both be present: getString throws JSONException when either is
        // missing, which skips the login report and all anti-addiction steps.
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setThirdLoginListener");
        mUserCenterImpl.setThirdLoginListener(new IThirdLoginListener() {
            @Override
            public void onSuccess(int i, String s) {
                EventBus.getInstance().fireEvent(1105, s);
                mUserCenterImpl.customizeEvent(181, System.currentTimeMillis() / 1000);
                try {
                    JSONObject json = new JSONObject(s);
                    String bradedexLoginOnPlatformFail = TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail");
                    // When bradedex_login_on_platform_fail is "1", a success is reported only while a
                    // showLogin is pending. Otherwise every success is reported. Account type 11
                    // marks this path.
                    if (!"1".equals(bradedexLoginOnPlatformFail) || logining) {
                        handleLogin("", "", 11, json.getString("open_id"), json.getString("access_token"), "", SUCCESS, "success");
                    }
                    // Runs once after a BillStartUp login, when isAnonymousMode is true and the
                    // channel supports push verification. It resets both LimitUtils switches so
                    // the new account starts unverified.
                    if (isAnonymousMode && BillStartUp.isSupportPushVerify) {
                        isAnonymousMode = false;
                        LimitUtils.getInstance().setIsVerificationOpen(false, false); //每次切换账号时重置认证开关状态
                        LimitUtils.getInstance().setIsLimitLoginOpen(false);
                    }
                    // The open id is posted on the bus as 7124, then its anti-addiction state is
                    // fetched. The loader listener is replaced on each login, so only the latest
                    // account's callback is active.
                    EventBus.getInstance().postEvent(7124, json.getString("open_id"));
                    LimitUtils.getInstance().checkIsVerify(json.getString("open_id")); //获取防沉迷状态并保存
                    LimitUtils.getInstance().setLoaderListener(new LoaderIsVerifyListener() {
                        @Override
                        public void onLoaderSuccess(boolean isVerificationOpen, boolean isVerified) {
                            Log.d(TAG, "JKSdkCallImpl" + "-isVerificationOpen:" + isVerificationOpen + "----isVerify:" + isVerified);
                            // Login is allowed before the verification state is examined, so the
                            // login limit never blocks this path once loading succeeds.
                            LimitUtils.getInstance().setIsLimitLoginOpen(false);//防沉迷可登录
                            if (isVerificationOpen) {
                                String limitTakeOver = TrackSdkConfig.getInstance().get("bradedex_limit_take_over");
                                if (!TextUtils.isEmpty(limitTakeOver) && limitTakeOver.equals("1")) {
                                    LimitUtils.getInstance().scheduleTimeStart();
                                }
                                // A channel without real name leaves the SDK's own verification standing.
                                if (!BillStartUp.isSupportRealName) {
                                    return;
                                }
                                // The channel's verification info decides the saved state. An age
                                // above zero is stored; zero, a negative age or a failure clears
                                // it.
                                BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                                    @Override
                                    public void verificationSuccess(int age) {
                                        Log.d(TAG, "JKSdkCallImpl" + "--" + "verificationSuccess:" + age);
                                        if (age > 0) {
                                            LimitUtils.getInstance().saveVeriftStateAndAge(age);
                                        } else {
                                            LimitUtils.getInstance().cleanVeriftStateAndAge();
                                        }
                                    }

                                    @Override
                                    public void verificationFail(String msg, int code) {
                                        Log.d(TAG, "JKSdkCallImpl" + "--" + "verificationFail--msg:" + msg + "--code:" + code);
                                        LimitUtils.getInstance().cleanVeriftStateAndAge();
                                    }
                                });
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures always fire bus id 1108 with the message, even when the login report
                // itself is suppressed.
                EventBus.getInstance().fireEvent(1108, msg);
                String bradedexLoginOnPlatformFail = TrackSdkConfig.getInstance().get("bradedex_login_on_platform_fail");
                // With bradedex_login_on_platform_fail set to "1", a platform failure is not reported
                // to the game as a login result.
                if (!"1".equals(bradedexLoginOnPlatformFail)) {
                    handleLogin("", "", 1, "", "", "", code, msg);
                }
                // 接tap登录时调用SDK里的退出方法
                if ("TapTapPurchaseManager".equals(TrackSdkConfig.getInstance().get("lib_billing_reflex_class_name"))) {
                    BillStartUp.logout();
                }
                // Event 182 has the same shape as in the billing loginFail handler: code, message,
                // time in seconds, and general_json as a nested string.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);
                    jsonObject.put("time", System.currentTimeMillis() / 1000);
                    JSONObject json = new JSONObject();
                    json.put("code", code);
                    json.put("message", msg);
                    jsonObject.put("general_json", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mUserCenterImpl.customizeEvent(182, jsonObject.toString());
                String showLogin = TrackSdkConfig.getInstance().get("show_dialog_login_again");
                if ("1".equals(showLogin)) {
                    showDialog();
                }
            }
        });
    }


    /**
     * setCancelable(false) leaves the user only the two buttons. The negative button finishes the
     * activity and then kills the process, so nothing after it runs.
     */
    private void showDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage("登录失败！")
                .setCancelable(false)//设置点击返回键和弹窗外侧点击时无效。
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLogin(mActivity);
                    }
                })
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        return;
                    }
                }).create().show();
    }

    /**
     * 设置下单监听
     */

    public void setCreateOrderListener() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setThirdLoginListener");
        mUserCenterImpl.setCreateOrderListener(new ICreateOrderListener() {
            @Override
            public void onSuccess(int i, String s) {
                EventBus.getInstance().fireEvent(1106, s);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "pay Fail msg:" + msg);
                handlePay(PAY.FAIL, code, msg);
            }
        });
    }

    /**
     * 设置获取签名监听
     */

    public void setObtainSignListener() {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setObtainSignListener");

        mUserCenterImpl.setObtainSignListener(new IObtainSignListener() {
            @Override
            public void onSuccess(int code, String message) {
                EventBus.getInstance().fireEvent(1107, message);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "JKSdkCallImpl" + "--" + "pay Fail msg:" + msg);
                handlePay(PAY.FAIL, code, msg);
            }
        });
    }

    /**
     * 第三方账号登录
     */

    public void loginThirdAccount(String fbStr) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "loginThirdAccount");
        mUserCenterImpl.loginThirdAccount(fbStr);
    }

    /**
     * 调起第三方支付
     */

    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "launchPurchase");
        mRealCurrencyAmount = realCurrencyAmount;
        mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
    }

    /**
     * Unlike the other launchPurchase overloads, this one does not store the amount in
     * mRealCurrencyAmount.
     */
    public void launchPurchaseWithNotifyUrl(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "launchPurchaseWithNotifyUrl");
        mUserCenterImpl.launchPurchaseWithNotifyUrl(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
    }


    public void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String goodsName) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "launchPurchase");
        mRealCurrencyAmount = realCurrencyAmount;
        mUserCenterImpl.launchPurchase(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
    }

    /**
     * The JSON-argument form passes the whole string through and records no amount.
     */
    public void launchPurchase(String args_json) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "launchPurchase");
        mUserCenterImpl.launchPurchase(args_json);
    }

    public void obtainSign(String fbStr, String sign) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "obtainSign");
        mUserCenterImpl.obtainSign(fbStr, sign);
    }

    /**
     * 查询订单
     */

    public void queryOrder(String msg) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "queryOrder");
        mUserCenterImpl.queryOrder(msg);
    }


    public void queryOrderFromOpenId(String openId) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "queryOrderFromOpenId");
        mUserCenterImpl.queryOrderFromOpenId(openId);
    }

    /**
     * Stores a retry count in shared preferences under the order id. The two scan-pay ways get 32.
     * Otherwise the count is query_max_count plus 2, for example "5" gives 7, or 7 when the key is
     * missing. payWay must be non-null, and a non-numeric query_max_count throws
     * NumberFormatException.
     */
    public void setJkOrderState(String jkOrderId, String payWay) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "setJkOrderState:" + payWay);
        if (payWay.equals("we_chat_scan_pay") || payWay.equals("ali_scan_pay")) {
            SpUtils.putInt(mActivity, jkOrderId, 32);
            return;
        }
        String totalCountStr = TrackSdkConfig.getInstance().get("query_max_count");
        if (totalCountStr != null) {
            int count = Integer.valueOf(totalCountStr);
            SpUtils.putInt(mActivity, jkOrderId, count + 2);//保存订单号，失败尝试总次数
        } else {
            SpUtils.putInt(mActivity, jkOrderId, 7);//保存订单号，失败尝试总次数
        }
    }

    /**
     * commonPayVerify and renewPostCommonPayVerify are the targets of bus ids 1102 and 1103 in
     * onEvent.
     */
    public void commonPayVerify(String fbStr) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "commonPayVerify");
        mUserCenterImpl.commonPayVerify(fbStr);
    }

    public void renewPostCommonPayVerify(String fbStr) {
        Log.d(TAG, "JKSdkCallImpl" + "--" + "renewPostCommonPayVerify");
        mUserCenterImpl.renewPostCommonPayVerify(fbStr);
    }


    /**
     * THIRD_QUERY_SUBSCRIPTION is deliberately not registered here; it is added only by
     * setSubscribeListener.
     */
    private void initEvent() {
        EventBus.getInstance().addListener(1100, this);

        EventBus.getInstance().addListener(1101, this);

        EventBus.getInstance().addListener(1102, this);

        EventBus.getInstance().addListener(1103, this);

        EventBus.getInstance().addListener(1104, this);

        EventBus.getInstance().addListener(CAPTURE_SCREEN_ID, this);
    }

    /**
     * data is cast to a map only when it is one, so the map-based cases silently do nothing for
     * other data. Values read from the map are cast to String, and a non-String value throws
     * ClassCastException.
     */
    @Override
    public void onEvent(int eventType, final Object data) {
        Log.d(TAG, "JKSdkCallImpl************onEvent");
        Map<String, Object> map = null;
        if (data instanceof Map) {
            map = (Map<String, Object>) data;
        }

        switch (eventType) {
            case CAPTURE_SCREEN_ID:
                Log.d(TAG, "JKSdkCallImpl************onEvent--CAPTURE_SCREEN_ID");
                String capturePath = CAPTURE_SCREEN_PATH;
                // The directory is created first so that the full path sent to the game,
                // CAPTURE_SCREEN_PATH plus CAPTURE_SCREEN_NAME, can be written to.
                new File(capturePath).mkdirs();
                Bundle bundle = new Bundle();
                bundle.putString("capture_screen_path", capturePath + CAPTURE_SCREEN_NAME);
                Message message = new Message();
                message.what = CAPTURE_SCREEN;
                message.obj = bundle;
                mainHandler.sendMessage(message);
                break;
            case 1100:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_LOGIN");
                if (null != map) {
                    loginThirdAccount((String) map.get("third_login_message"));
                }
                break;
            case 1101:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_SIGN");
                if (null != map) {
                    // The sign listener is registered before obtainSign, so its result (bus id
                    // 1107 or a pay failure) has somewhere to go.
                    setObtainSignListener();
                    obtainSign((String) map.get("sign_str"), (String) map.get("sign_type"));
                }
                break;
            case 1102:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_VERIFY_ORDER");
                if (null != map) {
                    commonPayVerify((String) map.get("orderInfo"));
                }
                break;
            case 1103:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_PAY_RE_VERIFY_ORDER");
                if (null != map) {
                    renewPostCommonPayVerify((String) map.get("extra_str"));
                }
                break;
            case 1104:
                Log.d(TAG, "JKSdkCallImpl************onEvent--THIRD_QUERY_ORDER");
                if (null != map) {
                    // The pay listener is re-registered before querying, so the query's outcome
                    // reaches handlePay even if another listener replaced it.
                    mUserCenterImpl.setPayListener(mIPayListener);
                    queryOrder((String) map.get("jk_order_id"));
                }
                break;
            case THIRD_QUERY_SUBSCRIPTION:
                Bundle subscribeBundle = new Bundle();
                // The subscription list must arrive as a String; it reaches the game as
                // GOOGLE_SUBSCRIBE under subscription_list.
                subscribeBundle.putString("subscription_list", (String) data);
                Message subscribeMessage = new Message();
                subscribeMessage.what = GOOGLE_SUBSCRIBE;
                subscribeMessage.obj = subscribeBundle;
                mainHandler.sendMessage(subscribeMessage);
                break;
        }
    }


    /**
     * Message what codes seen by the game: loader 0, login 1, logout 2, pay 3, sensor 4, map 5,
     * push 6, friends 7, share 8, ad 9, first run 10, capture 11, account data 12, verification
     * info 13, verification result 14, AB test 15, subscribe 16.
     */
    private static final int LOGIN_TYPE = 1;
    private static final int PAY_TYPE = 3;
    private static final int OVERSEAS_SHARE_TYPE = 8;
    private static final int PUSH_TYPE = 6;
    private static final int AD_TYPE = 9;

    private static final int GAME_FRIENDS_TYPE = 7;
    private static final int LOADER_TYPE = 0;
    private static final int IS_FIRST_RUN = 10;
    private static final int SENSOR_TYPE = 4;
    private static final int LOGOUT_TYPE = 2;
    private static final int MAP_TYPE = 5;
    private static final int CAPTURE_SCREEN = 11;
    /**
     * Evaluated once when the class loads, from the external storage directory at that moment.
     */
    private static final String CAPTURE_SCREEN_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/h5/m9you";
    private static final String CAPTURE_SCREEN_NAME = "/laya_m9you.jpg";
    /**
     * A bus event id, not a Message what code. The game learns the path through CAPTURE_SCREEN
     * (11).
     */
    private static final int CAPTURE_SCREEN_ID = -5000;

    private static final int CLEAN_ACOUNT_DATA = 12;
    private static final int GET_VERIFICATION_INFO = 13;
    private static final int START_VERIFICATION_RESULT = 14;
    private static final int AB_TEST_INFO = 15;
    private static final int GOOGLE_SUBSCRIBE = 16;
    /**
     * A bus event id shared with the channel plugin, not a Message code.
     */
    private static final int THIRD_QUERY_SUBSCRIPTION = 1202;
    /**
     * These match the JSON keys written in handleLogin, so the game can read login_message with
     * them.
     */
    public static final String ACCOUNT_NAME = "account_name";
    public static final String MODE = "mode";
    public static final String OPEN_ID = "open_id";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String USER_ID = "user_id";
    public static final int SUCCESS = 0;

    public void goToWebDialog(final String url, int height) {
        Log.d(TAG, "javanativeImpl--goToWebDialog");
        mUserCenterImpl.goToWebDialog(url, height);
    }

    /**
     * The ID card helpers below go straight to LimitUtils, with no UI-thread hop or message to the
     * game.
     */
    public boolean isShowIDCardView() {
        return LimitUtils.getInstance().isShowIDCardView();
    }

    public void showIDCardView() {
        LimitUtils.getInstance().showIDCardView();
    }

    public void showTipView() {
        LimitUtils.getInstance().showTipView();
    }

    /**
     * Success is posted to the UI thread before reaching the handler. Failure sends {code,
     * message} directly from the callback thread. Both use GET_VERIFICATION_INFO under
     * realname_verification_info.
     */
    public void getVerificationInfo() {
        LimitUtils.getInstance().getVerificationInfo(new IsVerificationCallBack() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.d("getVerificationInfo--success:");

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mainHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putString("realname_verification_info", msg);
                            Message message = new Message();
                            message.what = GET_VERIFICATION_INFO;
                            message.obj = bundle;
                            mainHandler.sendMessage(message);
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("getVerificationInfo--onFail:" + msg + "---code:" + code);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);

                    if (null != mainHandler) {
                        Bundle bundle = new Bundle();
                        bundle.putString("realname_verification_info", jsonObject.toString());
                        Message message = new Message();
                        message.what = GET_VERIFICATION_INFO;
                        message.obj = bundle;
                        mainHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Without channel real-name support, LimitUtils' own ID card view runs and its callback
     * reports success text or a fixed {"code":-1,"message":"verify failed"}. With support, the
     * channel's verify screen runs: success only updates the saved age (above zero stores it, zero
     * or below clears it), and failure sends the same fixed JSON. The channel callback registered
     * afterwards also reports as START_VERIFICATION_RESULT.
     */
    public void startVerifyActivity() {
        if (!BillStartUp.isSupportRealName) {
            LimitUtils.getInstance().showBradedexIDCardView();
            LimitUtils.getInstance().setVerificationResultCallBack(new VerificationResultCallBack() {

                @Override
                public void onSuccess(String msg) {
                    LogUtils.d("setVerificationResultListener--onSuccess:");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mainHandler) {
                                Bundle bundle = new Bundle();
                                bundle.putString("start_verification_result", msg);
                                Message message = new Message();
                                message.what = START_VERIFICATION_RESULT;
                                message.obj = bundle;
                                mainHandler.sendMessage(message);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String msg, int code) {
                    LogUtils.d("setVerificationResultListener--onFail:" + msg + "---code:" + code);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", -1);
                        jsonObject.put("message", "verify failed");

                        if (null != mainHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putString("start_verification_result", jsonObject.toString());
                            Message message = new Message();
                            message.what = START_VERIFICATION_RESULT;
                            message.obj = bundle;
                            mainHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            BillStartUp.startVerifyActivity(new VerificationInfoListener() {
                @Override
                public void verificationSuccess(int age) {
                    if (age > 0) {
                        LimitUtils.getInstance().saveVeriftStateAndAge(age);
                    } else {
                        LimitUtils.getInstance().cleanVeriftStateAndAge();
                    }
                }

                @Override
                public void verificationFail(String msg, int code) {
                    LogUtils.d("startVerifyActivity--onFail:" + msg + "---code:" + code);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", -1);
                        jsonObject.put("message", "verify failed");

                        if (null != mainHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putString("start_verification_result", jsonObject.toString());
                            Message message = new Message();
                            message.what = START_VERIFICATION_RESULT;
                            message.obj = bundle;
                            mainHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            LimitUtils.getInstance().setChannnelVerificationCallBack(new ChannnelVerificationCallBack() {
                @Override
                public void onSuccess(String msg) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mainHandler) {
                                Bundle bundle = new Bundle();
                                bundle.putString("start_verification_result", msg);
                                Message message = new Message();
                                message.what = START_VERIFICATION_RESULT;
                                message.obj = bundle;
                                mainHandler.sendMessage(message);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String msg, int code) {
                    LogUtils.d("startVerifyActivity--onFail:" + msg + "---code:" + code);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", -1);
                        jsonObject.put("message", "verify failed");

                        if (null != mainHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putString("start_verification_result", jsonObject.toString());
                            Message message = new Message();
                            message.what = START_VERIFICATION_RESULT;
                            message.obj = bundle;
                            mainHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * An amount of zero is refused without asking LimitUtils. Any other amount, negative ones
     * included, is left to LimitUtils to allow or refuse.
     */
    private static boolean allowToCharge(final int currency) {

        boolean b = true;
        if (currency == 0) return false;
        b = LimitUtils.getInstance().allowToCharge(currency);
        return b;
    }

    /**
     * A zero amount is ignored. Any other amount is added to LimitUtils' monthly total, which
     * later allowToCharge calls check against.
     */
    public void purchaseSuccess(int currency) {
        if (currency == 0) return;
        LimitUtils.getInstance().updateMothTotalMoney(currency);
    }

    // 开关日志
    public void setLogFileEnable(boolean enable, int type) {
        mUserCenterImpl.setLogFileEnable(enable, type);
    }

    /**
     * 账号删除
     */
    public void cancelAccountData() {
        JkPrivacyAgreementSDK.cancelAccountData(new ICancelAccountDataListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.d( "cancelAccountData" + "--" + "onSuccess");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mainHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putString("cancel_account_data", msg);
                            Message message = new Message();
                            message.what = CLEAN_ACOUNT_DATA;
                            message.obj = bundle;
                            mainHandler.sendMessage(message);
                        }
                    }
                });
                try {
                    LogUtils.d("clear Application Data");
                    Runtime.getRuntime().exec("pm clear " + mActivity.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "清除数据失败", Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onFail(String msg, int code) {
                LogUtils.d("cancelAccountData" + "--" + "onFail:" + msg);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mainHandler) {
                            Bundle bundle = new Bundle();
                            bundle.putString("cancel_account_data", msg);
                            Message message = new Message();
                            message.what = CLEAN_ACOUNT_DATA;
                            message.obj = bundle;
                            mainHandler.sendMessage(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 权限管理
     */

    public void setPermissionsManagement() {
        // Opens the system application details screen for this package, where the user can change
        // permissions.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivity(intent);
    }

    /**
     * 隐私协议
     *
     * @param url 隐私协议网址
     */

    public void showPrivacyAgreement(String url) {
        // The agreement screen is shown over mActivity with the given URL.
        JkPrivacyAgreementSDK.showPrivacyAgreement(mActivity, url);
    }

    /**
     * Compares today's yyyyMMdd string with the one saved under "isSameDay". On the first call of
     * a day it stores today and returns false; later calls that day return true.
     */
    private boolean isSameDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String today = sdf.format(Calendar.getInstance().getTime());
        String date = SpUtils.getString(mActivity, "isSameDay");
        if (!today.equals(date)) {
            SpUtils.putString(mActivity, "isSameDay", today);
            return false;
        } else {
            return today.equals(date);
        }
    }

    /**
     * The result comes back through the AB test listener registered in onCreate, as AB_TEST_INFO.
     */
    public void getABTestVersion() {
        Log.i(TAG, "JKSdkCallImpl--getABTestVersion");
        mUserCenterImpl.getABTestVersion();
    }


    /**
     * All thirteen values are passed in order to Initialization.toPay, and the outcome is not
     * routed through this class.
     */
    public void toPay(String adId, String pId, String name, int price, String currency,
                      int localPrice, String orderId, String categoryId, String openId, int platId,
                      int canBuyNum, int selectNum, String extend) {
        Log.i(TAG, "JKSdkCallImpl--toPay");
        Initialization.toPay(adId, pId, name, price, currency, localPrice, orderId, categoryId, openId, platId, canBuyNum, selectNum, extend);
    }

    //oppo快游戏接口
    public void oppoLeisure() {
        Log.i("LogUtils", "JKSdkCallImpl--oppoLeisure");
        try {
            Class<?> aClass = Class.forName("com.nearme.game.sdk.GameCenterSDK");
            Method getInstanceMethod = aClass.getDeclaredMethod("getInstance");
            Object gameCenter = getInstanceMethod.invoke(null);
            Method method = aClass.getDeclaredMethod("jumpLeisureSubject");
            method.invoke(gameCenter);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UNITYCALL", "oppoLeisure error : ", e);
        }
    }

    /**
     * The three values are forwarded to the user center unchanged; the log line records only the
     * call.
     */
    public void initAliyunParameter(String accessId, String accessKey, String token) {
        Log.d(TAG, "javanativeImpl--initAliyunParameter");
        mUserCenterImpl.initAliyunParameter(accessId, accessKey, token);
    }

    public void sendAliyun(String event_name, String time_id, String openId, String log_json, String user_push_key) {
        Log.d(TAG, "javanativeImpl--sendAliyun");
        mUserCenterImpl.sendAliyun(event_name, time_id, openId, log_json, user_push_key);
    }

}
