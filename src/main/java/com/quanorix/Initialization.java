/*
 * Acts as the static entry point a game calls: init starts an OAID lookup and loads a plugin
 * through PluginLoader, and most public methods pass their arguments straight to LoadClass.
 * Results come back as Messages posted to mainHandler. Each message's what code selects a handle
 * method, which reads fields from the Bundle in msg.obj and calls the listener the game registered
 * through the matching set method. Settings given before the plugin has loaded (activity, float
 * view position, log file options, OAID, click id, uid, privacy show time) are kept in static
 * fields and replayed by the load-success callback. mIsLoaded and mLoadedResult keep the load
 * outcome, so a LoaderListener registered late still receives it.
 */
package com.quanorix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.report.CustomEventReporter;
import com.quanorix.listener.ABTestVersionLoadListener;
import com.quanorix.listener.CancelAccountDataListener;
import com.quanorix.listener.GetVerifyMsgListener;
import com.quanorix.listener.HotUpdateLoadListener;
import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsFirstRunListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.OnGetGameMandatoryUpdateConfigListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.TomSelectPayListener;
import com.quanorix.listener.VerificationResultListener;
import com.evlato.sdk.utils.DeviceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every member is static, so a process has one shared set of listeners and one load state. Most
 * callbacks have a single listener field, and a later set call replaces the earlier listener.
 * Login, first-login and first-run listeners instead collect in lists.
 */
public class Initialization {
    /**
     * Tag used for every log line written by this class.
     */
    private static final String LOG_UTILS = "LogUtils";

    // message codes dispatched to mainHandler
    private static final int JK_LOGIN_SUCCESS = 200;
    /**
     * mainHandler matches msg.what against these codes. A message whose code is not among them
     * goes through the switch without reaching any handler.
     */
    private static final int JK_ERROR = 300;
    private static final int JK_GRAVITY_SENSOR = 301;
    private static final int JK_GYROSCOPE_SENSOR = 302;
    private static final int JK_LOCATION = 303;
    private static final int JK_PAY = 304;
    private static final int JK_THIRD_LOGIN = 305;
    private static final int JK_THIRD_PAY = 306;
    private static final int JK_THIRD_SIGN = 307;
    private static final int JK_PHOTO_ALBUM = 308;
    private static final int NOTIFY_IS_FIRST_RUN = 309;
    private static final int TOM_SELECT_PAY_MSG = 310;
    private static final int HOT_UPDATE_CONFIG_MSG = 311;
    private static final int VERIFICATION_MSG = 312;
    private static final int VERIFICATION_INFO_MSG = 313;
    private static final int IS_VERIFICATION_MSG = 314;
    private static final int THIRD_VERIFICATION_MSG = 315;
    private static final int IDCARD_VERIFICATION_MSG = 316;
    private static final int CANCEL_ACOUNT_DATA_MSG = 317;
    private static final int ABTEST_VERSION_MSG = 318;
    private static final int THIRD_VERIFY_AGE_MSG = 319;
    private static final int GET_PAY_RECORD = 320;
    private static final int GET_GAME_MANDATORY_UPDATE_CONFIG = 322;
    private static final int JK_LOGOUT_SUCCESS = 400;

    // pay_type values of a pay result
    private static final int PAY_SUCCESS = 0;
    /**
     * handlePayListener maps these values to onSuccess, onFail, onCancel and onProcessing. A
     * pay_type outside this set reaches no callback.
     */
    private static final int PAY_FAIL = 1;
    private static final int PAY_CANCEL = -1;
    private static final int PAY_PROCESSING = -2;

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener can be added from any thread
     * while mainHandler is looping over the list. Duplicates are not filtered: adding the same
     * listener twice delivers each login event to it twice.
     */
    private static List<LoginListener> loginListenerList = new CopyOnWriteArrayList<>();
    /**
     * Listeners here are told the isFirstLogin flag right after the login listeners run.
     * setIsFirstLoginListener fills this list, which is separate from sIsFirstRunListener.
     */
    private static List<IsFirstRunListener> mIsFirstLoginListener = new CopyOnWriteArrayList<>();

    /**
     * When true, init skips OaidHelper.init and the OAID request.
     */
    public static boolean isOaidHelper = false;

    public static void setOaidHelper(boolean oaidHelper) {
        isOaidHelper = oaidHelper;
    }

    /**
     * mIsLoaded turns true once loading ends, whether it succeeded or failed, and mLoadedResult
     * records which. Together they give three states: loading not finished, loaded, load failed.
     */
    private static boolean mIsLoaded = false;
    private static boolean mLoadedResult = false;

    /**
     * Public request flags read by the load-success callback. Each one set while an activity is
     * recorded has its action run then, and the flag is cleared first, so the action runs once per
     * success callback.
     */
    public static boolean isRunOnCreate = false;
    public static boolean isRunOnResume = false;
    public static boolean isShowPermissions = false;
    public static boolean isShowLogin = false;
    public static boolean isSingleGame = false;
    /**
     * Game-supplied load listener. It is called from the load callback, or at once by
     * handleLoadListener if loading has already finished.
     */
    private static LoaderListener mLoaderListener;
    /**
     * Set by onActivityCreate and cleared by onActivityDestroy. The deferred actions in the
     * load-success callback run only while this is non-null.
     */
    private static Activity mActivity;
    /**
     * Boxed so that null means setLogFileEnable was never called. The load-success callback
     * replays the pair only when both are non-null.
     */
    private static Boolean logFileEnable;
    private static Integer logFileMaxSize;

    /**
     * Cached so the load-success callback can push them to LoadClass. Empty or null values are not
     * pushed.
     */
    private static String sOAID;
    private static String mClickId;
    private static String o7Uid;

    /**
     * Each field holds the single listener for one third-party flow; setting it again replaces the
     * previous listener.
     */
    private static ObtainSignListener sObtainSignListener;
    private static CreateOrderListener sCreateOrderListener;
    private static ThirdLoginListener sThirdLoginListener;
    private static TomSelectPayListener sTomSelectPayListener;

    /**
     * Result code the third-party login, pay and sign handlers and the photo album handler treat
     * as success. Any other code goes to onFail.
     */
    public static final int SUCCESS = 0;
    /**
     * Bundle keys read by the third-party and photo album handlers. Whatever builds those messages
     * must put its values under these same strings.
     */
    public static final String THIRD_SIGN_CODE = "third_sign_code";
    public static final String THIRD_SIGN_MESSAGE = "third_sign_message";
    // 请求第三方支付接口的回调 参数码
    public static final String THIRD_PAY_CODE = "third_pay_code";
    public static final String THIRD_PAY_MESSAGE = "third_pay_message";
    // 请求第三方登录接口的回调 参数码
    public static final String THIRD_LOGIN_CODE = "third_login_code";
    public static final String THIRD_LOGIN_MESSAGE = "third_login_message";
    public static final String PHOTO_ALBUM_CODE = "photo_album_code";
    public static final String PHOTO_ALBUM_MESSAGE = "photo_album_message";

    /**
     * Two independent try blocks keep a failure in the OAID setup from stopping the plugin load.
     * The first block also logs how many milliseconds the OAID setup took.
     */
    public static void init(Context context) {
        try {
            long startTime = System.currentTimeMillis();
            // The OAID step runs only while isOaidHelper is false, so calling setOaidHelper(true)
            // before init disables it.
            if (!isOaidHelper) {
                OaidHelper.init(context);
                getOAID(context);
            }
            Log.i(LOG_UTILS, "JLibrary.InitEntry " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_UTILS, "JLibrary.InitEntry error", e);
        }

        try {
            // sContext is assigned inside the argument to the application context, not the passed
            // context. The listener is installed before load() is called, so it is already in
            // place when loading reports its result.
            PluginLoader.getInstance(sContext = context.getApplicationContext()).setListener(new LoaderListener() {
                @Override
                public void onLoadSuccess() {
                    // Load state is recorded before any listener runs, so showFloatView,
                    // setLogFileEnable and handleLoadListener called from within a listener
                    // already see a successful load.
                    mIsLoaded = true;
                    mLoadedResult = true;
                    if (mLoaderListener != null) {
                        mLoaderListener.onLoadSuccess();
                    }
                    // The replay order follows the lifecycle. onActivityCreate runs first, then
                    // the stored float view positions, then resume, login and permissions, all
                    // against the recorded activity.
                    if (mActivity != null) {
                        if (isRunOnCreate) {
                            // The flag is cleared before onActivityCreate runs, which in turn
                            // records mActivity again and forwards it to the now-loaded LoadClass.
                            isRunOnCreate = false;
                            Log.i(LOG_UTILS, "Initialization init onSuccess onActivityCreate");
                            onActivityCreate(mActivity);
                        }

                        // setFloatViewLocation does not clear these flags itself; the callback
                        // clears each one before replaying the stored FLOAT_VIEW_LOCATION values.
                        if (isSetFloatViewLocation) {
                            isSetFloatViewLocation = false;
                            setFloatViewLocation(FLOAT_VIEW_LOCATION);
                        }

                        if (isSetFloatViewLocationXY) {
                            isSetFloatViewLocationXY = false;
                            setFloatViewLocation(FLOAT_VIEW_LOCATION, FLOAT_VIEW_LOCATION_X, FLOAT_VIEW_LOCATION_Y);
                        }

                        if (isRunOnResume) {
                            isRunOnResume = false;
                            onActivityResume();
                        }
                        if (isShowLogin) {
                            isShowLogin = false;
                            showLogin(mActivity);
                        }

                        if (isShowPermissions) {
                            isShowPermissions = false;
                            showPermissions(mActivity);
                        }
                    }
                    // Runs on every successful load, activity or not. It forwards the current
                    // isSingleGame value, which is false unless isSingleGame(boolean) or direct
                    // assignment changed it.
                    isSingleGame(isSingleGame);
                    // Replays the last pair stored by setLogFileEnable. Those values could not
                    // reach LoadClass when they were set, because setLogFileEnable only forwards
                    // once loading has succeeded.
                    if (logFileEnable != null && logFileMaxSize != null) {
                        setLogFileEnable(logFileEnable, logFileMaxSize);
                    }
                    // Only non-empty cached identifiers are pushed, so an OAID, click id or uid
                    // that was never set, or is empty, is skipped.
                    if (!TextUtils.isEmpty(sOAID)) {
                        LoadClass.setOAID(sOAID);
                    }
                    if (!TextUtils.isEmpty(mClickId)) {
                        LoadClass.setClickId(mClickId);
                    }
                    if (!TextUtils.isEmpty(o7Uid)) {
                        LoadClass.setO7Uid(o7Uid);
                    }

                    // privacyshowTime starts at -1, so only a positive time saved through
                    // savePrivacyShowTime is reported, as a customizeEvent with code 177 and the
                    // time. Zero is skipped as well.
                    if (privacyshowTime > 0) {
                        customizeEvent(177, privacyshowTime);
                    }
                }

                @Override
                public void onLoadFail() {
                    // After a failure mIsLoaded is true and mLoadedResult false. showFloatView,
                    // hiddenFloatView and setLogFileEnable's forwarding stay inactive, and the
                    // deferred request flags keep their values.
                    mIsLoaded = true;
                    mLoadedResult = false;
                    if (mLoaderListener != null) {
                        mLoaderListener.onLoadFail();
                    }
                }
            });
            // Starts the load once the listener above is in place. Any exception from either
            // getInstance call or from load is caught and only logged.
            PluginLoader.getInstance(context).load();
        } catch (Exception e) {
            Log.i(LOG_UTILS, "init error : " + e.getCause());
        }
    }

    /**
     * The click id is stored for the load-success replay and given to DeviceInfo at once, whether
     * or not the plugin has loaded.
     */
    public static void setClickId(String clickId) {
        mClickId = clickId;
        DeviceInfo.setTempChannelId(clickId);
    }

    /**
     * The OAID arrives through a callback. It is stored in sOAID and given to DeviceInfo, but this
     * class passes it to LoadClass only in the load-success callback. Whether the plugin receives
     * it here therefore depends on the callback coming first.
     */
    public static void getOAID(Context context) {
        OaidHelper.getOaid(new OaidHelper.OaidCallback() {
            @Override
            public void onResult(String oaid) {
                sOAID = oaid;
                DeviceInfo.setCachedAppId(sOAID);
            }
        });
    }

    /**
     * Bundle key of the first-run flag read by handleIsFirstRun.
     */
    public static final String IS_FIRST_RUN = "IS_FIRST_RUN";
    /**
     * Null until the first NOTIFY_IS_FIRST_RUN message. After that it holds the last result, so
     * setIsFirstRunListener can replay it to listeners added later.
     */
    private static Boolean isFirstRunResult;

    /**
     * -1 marks that no privacy show time was saved. The load-success callback reports only values
     * greater than zero.
     */
    static Long privacyshowTime = -1L;
    /**
     * Bound to the main looper, so every listener callback below runs on the UI thread whatever
     * thread posts the message. Each message is expected to carry a Bundle in obj.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = (Bundle) msg.obj;
            // Exceptions from a handler or listener are caught and logged, so they do not escape
            // into the main looper. However, if one listener in a loop throws, the listeners after
            // it in the same loop are not called.
            try {
                int what = msg.what;
                switch (what) {
                    // Each login listener gets mode, account_name, account_type, open_id and
                    // access_token from the Bundle. Missing keys give null strings or 0.
                    case JK_LOGIN_SUCCESS:
                        Log.d(LOG_UTILS, "LOGIN_SUCCESS");
                        if (loginListenerList == null) {
                            return;
                        }
                        for (LoginListener loginSdkEvent : loginListenerList) {
                            loginSdkEvent.onLoginSuccess(bundle.getString("mode"), bundle.getString("account_name")
                                    , bundle.getInt("account_type"), bundle.getString("open_id"), bundle.getString("access_token"));
                        }
                        // With no first-login listeners the handler returns here. Otherwise each
                        // one gets isFirstLogin, which defaults to false when the Bundle lacks the
                        // key.
                        if (mIsFirstLoginListener == null || mIsFirstLoginListener.size() == 0) {
                            return;
                        }
                        for (IsFirstRunListener isFirstRunListener : mIsFirstLoginListener) {
                            isFirstRunListener.onFirstRunNotify(bundle.getBoolean("isFirstLogin", false));
                        }
                        break;
                    // Login listeners receive failures through onError, with error_code and
                    // error_message.
                    case JK_ERROR:
                        Log.d(LOG_UTILS, "ERROR");
                        if (loginListenerList == null) {
                            return;
                        }
                        for (LoginListener loginSdkEvent : loginListenerList) {
                            loginSdkEvent.onError(bundle.getInt("error_code"), bundle.getString("error_message"));
                        }
                        break;
                    // Logout carries no data; every registered login listener's onLogoutSuccess is
                    // called.
                    case JK_LOGOUT_SUCCESS:
                        Log.d(LOG_UTILS, "LOGOUT_SUCCESS");
                        if (loginListenerList == null) {
                            return;
                        }
                        for (LoginListener loginSdkEvent : loginListenerList) {
                            loginSdkEvent.onLogoutSuccess();
                        }
                        break;
                    case JK_PAY:
                        Log.d(LOG_UTILS, "JK_PAY");
                        handlePayListener(bundle);
                        break;
                    // Both sensor messages and the location message carry their text under the
                    // same sensor_msg key. Each is delivered only if the matching listener was
                    // set.
                    case JK_GRAVITY_SENSOR:
                        Log.d(LOG_UTILS, "GRAVITY_SENSOR");
                        if (sSensorListener != null) {
                            sSensorListener.onGravity(bundle.getString("sensor_msg"));
                        }
                        break;
                    case JK_GYROSCOPE_SENSOR:
                        Log.d(LOG_UTILS, "GYROSCOPE_SENSOR");
                        if (sSensorListener != null) {
                            sSensorListener.onGyroscope(bundle.getString("sensor_msg"));
                        }
                        break;
                    case JK_LOCATION:
                        Log.d(LOG_UTILS, "LOCATION_TYPE");
                        if (sLocationListener != null) {
                            sLocationListener.onLocation(bundle.getString("sensor_msg"));
                        }
                        break;
                    case NOTIFY_IS_FIRST_RUN:
                        Log.d(LOG_UTILS, "NOTIFY_IS_FIRST_RUN");
                        handleIsFirstRun(bundle);
                        break;
                    case JK_THIRD_LOGIN:
                        Log.d(LOG_UTILS, "THIRD_LOGIN");
                        handleThirdLogin(bundle);
                        break;
                    case JK_THIRD_PAY:
                        Log.d(LOG_UTILS, "THIRD_PAY");
                        handleThirdPay(bundle);
                        break;
                    case JK_THIRD_SIGN:
                        Log.d(LOG_UTILS, "THIRD_SIGN");
                        handleThirdSign(bundle);
                        break;
                    case JK_PHOTO_ALBUM:
                        Log.d(LOG_UTILS, "PHOTO_ALBUM");
                        handlePhotoAlbumCallback(bundle);
                        break;
                    case TOM_SELECT_PAY_MSG:
                        Log.d(LOG_UTILS, "TOM_SELECT_PAY_MSG");
                        handleTomSelectPay(bundle);
                        break;
                    case HOT_UPDATE_CONFIG_MSG:
                        Log.d(LOG_UTILS, "HOT_UPDATE_CONFIG_MSG");
                        handleHotUpdateConfig(bundle);
                        break;
                    case VERIFICATION_INFO_MSG:
                        Log.d(LOG_UTILS, "VERIFICATION_INFO_MSG");
                        handleGetVerificationInfoResult(bundle);
                        break;
                    case IS_VERIFICATION_MSG:
                        Log.d(LOG_UTILS, "IS_VERIFICATION_MSG");
                        handleIsVerificationResult(bundle);
                        break;
                    case VERIFICATION_MSG:
                        Log.d(LOG_UTILS, "VERIFICATION_MSG");
                        handleVerificationResult(bundle);
                        break;
                    case THIRD_VERIFICATION_MSG:
                        Log.d(LOG_UTILS, "THIRD_VERIFICATION_MSG");
                        handleThirdVerificationResult(bundle);
                        break;
                    case IDCARD_VERIFICATION_MSG:
                        Log.d(LOG_UTILS, "IDCARD_VERIFICATION_MSG");
                        handleIdCardVerificationResult(bundle);
                        break;
                    case CANCEL_ACOUNT_DATA_MSG:
                        Log.d(LOG_UTILS, "CANCEL_ACOUNT_DATA_MSG");
                        handleCancelAcountDataResult(bundle);
                        break;
                    case ABTEST_VERSION_MSG:
                        Log.d(LOG_UTILS, "ABTEST_VERSION_MSG");
                        handleABTestVersion(bundle);
                        break;
                    case THIRD_VERIFY_AGE_MSG:
                        Log.d(LOG_UTILS, "THIRD_VERIFY_AGE_MSG");
                        handleGetVerifyAgeResult(bundle);
                        break;
                    case GET_PAY_RECORD:
                        Log.d(LOG_UTILS, "GET_PAY_RECORD");
                        handlePayRecord(bundle);
                        break;
                    case GET_GAME_MANDATORY_UPDATE_CONFIG:
                        Log.d(LOG_UTILS, "GET_GAME_MANDATORY_UPDATE_CONFIG");
                        handleGetGameMandatoryUpdateConfig(bundle);
                        break;
                }
            } catch (Exception e) {
                Log.i(LOG_UTILS, "mainHandler error : " + e.getCause());
                e.printStackTrace();
            }
        }
    };

    public static void savePrivacyShowTime(Long privacyShowTime) {
        privacyshowTime = privacyShowTime;
    }

    /**
     * All three fields are read before the null check, then pay_type picks the callback. For
     * example, pay_type -2 with pay_code 5 calls onProcessing(5, message). pay_type 7 calls
     * nothing.
     */
    private static void handlePayListener(Bundle bundle) {
        int payType = bundle.getInt("pay_type");
        int payCode = bundle.getInt("pay_code");
        String payMessage = bundle.getString("pay_message");
        if (sPayListener == null) {
            Log.d(LOG_UTILS, "payListener is null");
            return;
        }
        switch (payType) {
            case PAY_SUCCESS:
                sPayListener.onSuccess(payCode, payMessage);
                break;
            case PAY_FAIL:
                sPayListener.onFail(payCode, payMessage);
                break;
            case PAY_CANCEL:
                sPayListener.onCancel(payCode, payMessage);
                break;
            case PAY_PROCESSING:
                sPayListener.onProcessing(payCode, payMessage);
                break;
        }
    }

    /**
     * LoadClass exceptions are caught and logged, so a failure here never reaches the caller.
     */
    public static void showPermissions(final Activity context) {
        try {
            LoadClass.showPermissions(context);
        } catch (Exception e) {
            Log.i(LOG_UTILS, "showPermissions : " + e.getCause());
        }
    }

    /**
     * Last location given to setFloatViewLocation, starting at 4. It is kept so the load-success
     * callback can replay it when isSetFloatViewLocation is set.
     */
    private static int FLOAT_VIEW_LOCATION = 4;
    public static boolean isSetFloatViewLocation = false;

    /**
     * Stores the location for replay and forwards it at once. There is no try block, so an
     * exception from LoadClass reaches the caller.
     */
    public static void setFloatViewLocation(int location) {
        Log.i(LOG_UTILS,"Initialization--setFloatViewLocation");
        FLOAT_VIEW_LOCATION = location;
        LoadClass.setFloatViewLocation(location);
    }

    /**
     * Offsets replayed together with FLOAT_VIEW_LOCATION by the three-argument
     * setFloatViewLocation. They start at 0 and -1.
     */
    private static int FLOAT_VIEW_LOCATION_X = 0;
    private static int FLOAT_VIEW_LOCATION_Y = -1;
    public static boolean isSetFloatViewLocationXY = false;

    /**
     * Stores all three values before forwarding, so a later replay uses these numbers even if this
     * forward throws.
     */
    public static void setFloatViewLocation(int location, int x, int y) {
        Log.i(LOG_UTILS,"Initialization--setFloatViewLocation");
        FLOAT_VIEW_LOCATION = location;
        FLOAT_VIEW_LOCATION_X = x;
        FLOAT_VIEW_LOCATION_Y = y;
        LoadClass.setFloatViewLocation(location, x, y);
    }

    /**
     * A null activity is logged and ignored. Exceptions from LoadClass are caught and only logged.
     */
    public static void showLogin(final Activity context) {
        try {
            if (context == null) {
                Log.i(LOG_UTILS, "activity is null");
                return;
            }
            LoadClass.showLogin(context);
        } catch (Exception e) {
            Log.i(LOG_UTILS, "showLogin : " + e.getCause());
        }
    }

    /**
     * Returns an empty string when LoadClass throws; otherwise it returns whatever LoadClass
     * returns.
     */
    public static String getPhoneMessages() {
        String result = "";
        try {
            result = LoadClass.getPhoneMessages();
        } catch (Exception e) {
            Log.i(LOG_UTILS, "getBaseReq : " + e.getCause());
        }
        return result;
    }

    public static void setDebuggable(boolean debuggable) {

    }

    /**
     * Logout failures are logged only. The logout result itself reaches login listeners through
     * JK_LOGOUT_SUCCESS.
     */
    public static void logout() {
        try {
            LoadClass.logout();
        } catch (Exception e) {
            Log.i(LOG_UTILS, "logout :" + e.getCause());
        }
    }

    /**
     * The activity is recorded before forwarding. Even if LoadClass throws because the plugin is
     * not loaded yet, mActivity is set for the load-success replay.
     */
    public static void onActivityCreate(Activity context) {
        try {
            Log.i(LOG_UTILS, "Initialization onActivityCreate");
            mActivity = context;
            LoadClass.onActivityCreate(context);
        } catch (Exception e) {
            Log.i(LOG_UTILS, "Initialization onActivityCreate error: " + e.getCause());
        }
    }

    /**
     * Exceptions are logged under the onActivityCreate label. The load-success callback calls this
     * method again when isRunOnResume is set.
     */
    public static void onActivityResume() {
        Log.i(LOG_UTILS, "Initialization onActivityResume");
        try {
            LoadClass.onActivityResume();
        } catch (Exception e) {
            Log.i(LOG_UTILS, "Initialization onActivityCreate error: " + e.getCause());
        }
    }


    /**
     * Like the other lifecycle forwards below, this has no try block, so exceptions from LoadClass
     * reach the calling activity.
     */
    public static void onActivityRestart() {
        LoadClass.onActivityRestart();
    }

    public static void onActivityPause() {
        LoadClass.onActivityPause();
    }

    public static void onActivityStop() {
        LoadClass.onActivityStop();
    }

    /**
     * mActivity is cleared only after forwarding. Once it is null, the load-success callback skips
     * every activity-dependent replay.
     */
    public static void onActivityDestroy() {
        LoadClass.onActivityDestroy();
        mActivity = null;
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LoadClass.onConfigurationChanged(newConfig);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoadClass.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LoadClass.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void accountAuthToGameTime() {
        LoadClass.accountAuth();
    }

    /**
     * Static synchronized methods share the Initialization class lock, so onPageStart and
     * onPageEnd never run at the same time on different threads.
     */
    public static synchronized void onPageStart(Activity mContext, String pageName) {
        LoadClass.onPageStart(mContext, pageName);
    }

    public static synchronized void onPageEnd() {
        LoadClass.onPageEnd();
    }

    /**
     * Appends without checking for duplicates. These listeners fire only on login success, not on
     * NOTIFY_IS_FIRST_RUN.
     */
    public static void setIsFirstLoginListener(IsFirstRunListener isFirstRunListener) {
        mIsFirstLoginListener.add(isFirstRunListener);
    }

    /**
     * Appends to the list that receives login, error and logout events. No method here removes a
     * listener.
     */
    public static void setLoginListener(LoginListener loginListener) {
        loginListenerList.add(loginListener);
    }

    /**
     * Single listeners the handlers consult at delivery time. A null listener makes the matching
     * handler log and drop the message.
     */
    private static PayListener sPayListener;
    private static LocationCallback sLocationListener;
    private static SensorListener sSensorListener;
    /**
     * Application context captured by init.
     */
    private static Context sContext;

    public static void setPayListener(PayListener sevent) {
        sPayListener = sevent;
    }

    public static String getPhoneNotchInfo() {
        return LoadClass.getPhoneNotchInfo();
    }

    /**
     * Setting the listener also replays the stored outcome through handleLoadListener, so
     * registering after loading has finished still produces a callback.
     */
    public static void setLoaderListener(LoaderListener loaderListener) {
        mLoaderListener = loaderListener;
        handleLoadListener();
    }

    /**
     * Does nothing until loading has finished and a listener exists. For example, if loading
     * failed earlier, mIsLoaded is true and mLoadedResult false, so a listener set now gets
     * onLoadFail immediately on the caller's thread.
     */
    public static void handleLoadListener() {
        if (mIsLoaded && mLoaderListener != null) {
            if (mLoadedResult) {
                mLoaderListener.onLoadSuccess();
            } else {
                mLoaderListener.onLoadFail();
            }
        }
    }

    /**
     * The log, step, task, role and pay forwards below pass their varargs array to LoadClass
     * unchanged.
     */
    public static void postCrashLog(Object... objects) {
        LoadClass.postCrashLog(objects);
    }

    public static void postErrorLog(Object... objects) {
        LoadClass.postErrorLog(objects);
    }

    public static void startStep(Object... objects) {
        LoadClass.startStep(objects);
    }

    public static void finishStep(Object... objects) {
        LoadClass.finishStep(objects);
    }

    public static void startTask(Object... objects) {
        LoadClass.startTask(objects);
    }

    public static void processingTask(Object... objects) {
        LoadClass.processingTask(objects);
    }

    public static void finishTask(Object... objects) {
        LoadClass.finishTask(objects);
    }

    public static void operateFinal(Object... objects) {
        LoadClass.operateFinal(objects);
    }

    public static void roleRegister(Object... objects) {
        LoadClass.roleRegister(objects);
    }

    public static void roleLogin(Object... objects) {
        LoadClass.roleLogin(objects);
    }

    public static void roleLogout(Object... objects) {
    }

    public static void payRequest(Object... objects) {
        LoadClass.payRequest(objects);
    }

    public static void paySuccess(Object... objects) {
        LoadClass.paySuccess(objects);
    }

    public static void payFail(Object... objects) {
        LoadClass.payFail(objects);
    }

    public static void payCancel(Object... objects) {
        LoadClass.payCancel(objects);
    }

    public static void alterCurrency(Object... objects) {
        LoadClass.alterCurrency(objects);
    }

    /**
     * Both web forwards pass the url and type unchanged; their meaning is decided by LoadClass.
     */
    public static void goToWeb(String url, int type) {
        LoadClass.goToWeb(url, type);
    }

    public static void goToWebDialog(String url, int type) {
        LoadClass.goToWebDialog(url, type);
    }

    public static void addThirdUser(int market_id, String account_id, String extra, String channel, String role_id, String game_id, String area_id, String group_id) {
        LoadClass.addThirdUser(market_id, account_id, extra, channel, role_id, game_id, area_id, group_id);
    }

    /**
     * Also used by the load-success callback to report the saved privacy show time.
     */
    public static void customizeEvent(Object... objects) {
        LoadClass.customizeEvent(objects);
    }

    public static void adCustomizeEvent(Object... objects) {
        LoadClass.adCustomizeEvent(objects);
    }

    public static void customizeEventToALiYun(Object... objects) {
        LoadClass.customizeEventToALiYun(objects);
    }

    public static void gotoMarket() {
        LoadClass.gotoMarket();
    }

    /**
     * One sensor listener serves both gravity and gyroscope messages.
     */
    public static void setSensorListener(SensorListener listener) {
        sSensorListener = listener;
    }

    public static void setLocationListener(LocationCallback listener) {
        sLocationListener = listener;
    }

    public static void startGravitySensor() {
        LoadClass.startGravitySensor();
    }

    public static void startGyroscopeSensor() {
        LoadClass.startGyroscopeSensor();
    }

    public static void startVibrate(long mili) {
        LoadClass.startVibrate(mili);
    }

    public static void startLocation() {
        LoadClass.startLocation();
    }

    /**
     * The four launchPurchase overloads differ only in their parameters: with or without userID,
     * with a token, or a single order string. Each passes its arguments straight to the matching
     * LoadClass method.
     */
    public static void launchPurchase(String accountID, String productID, String devPayload, int offset, String orderID, int vendorID, String applicationUser, String devID, int serverID, int level, int vipLevel, String languageID) {
        LoadClass.launchPurchase(accountID, productID, devPayload, offset, orderID, vendorID, applicationUser, devID, serverID, level, vipLevel, languageID);
    }

    public static void restartApp() {
        LoadClass.restartApp();
    }

    public static void setThirdLoginListener(ThirdLoginListener listener) {
        sThirdLoginListener = listener;
    }

    /**
     * Code SUCCESS (0) calls onSuccess and any other code calls onFail, both with the code and
     * message. For example, code 3 calls onFail(3, message).
     */
    private static void handleThirdLogin(Bundle bundle) {
        int code = bundle.getInt(THIRD_LOGIN_CODE);
        String message = bundle.getString(THIRD_LOGIN_MESSAGE);

        if (sThirdLoginListener == null) {
            Log.d(LOG_UTILS, "sThirdLoginListener is null");
            return;
        }
        if (code == SUCCESS) {
            sThirdLoginListener.onSuccess(code, message);
        } else {
            sThirdLoginListener.onFail(code, message);
        }
    }

    public static void setCreateOrderListener(CreateOrderListener listener) {
        sCreateOrderListener = listener;
    }

    /**
     * Third-party pay results go to the CreateOrderListener, using the same 0-or-other split as
     * third-party login.
     */
    private static void handleThirdPay(Bundle bundle) {
        int code = bundle.getInt(THIRD_PAY_CODE);
        String message = bundle.getString(THIRD_PAY_MESSAGE);

        if (sCreateOrderListener == null) {
            Log.d(LOG_UTILS, "sCreateOrderListener is null");
            return;
        }
        if (code == SUCCESS) {
            sCreateOrderListener.onSuccess(code, message);
        } else {
            sCreateOrderListener.onFail(code, message);
        }
    }

    public static void setObtainSignListener(ObtainSignListener listener) {
        sObtainSignListener = listener;
    }

    /**
     * Sign results follow the same rule: SUCCESS calls onSuccess, and anything else calls onFail
     * with the code passed through.
     */
    private static void handleThirdSign(Bundle bundle) {
        int code = bundle.getInt(THIRD_SIGN_CODE);
        String message = bundle.getString(THIRD_SIGN_MESSAGE);

        if (sObtainSignListener == null) {
            Log.d(LOG_UTILS, "sObtainSignListener is null");
            return;
        }
        if (code == SUCCESS) {
            sObtainSignListener.onSuccess(code, message);
        } else {
            sObtainSignListener.onFail(code, message);
        }
    }

    public static void loginThirdAccount(String args) {
        LoadClass.loginThirdAccount(args);
    }

    public static void launchPurchase(String accountID, String productID, String devPayload, int offset, String orderID, int vendorID, String applicationUser, String devID, String userID, int serverID, int level, int vipLevel, String languageID, String token) {
        LoadClass.launchPurchase(accountID, productID, devPayload, offset, orderID, vendorID, applicationUser, devID, userID, serverID, level, vipLevel, languageID, token);
    }

    public static void launchPurchase(String accountID, String productID, String devPayload, int offset, String orderID, int vendorID, String applicationUser, String devID, String userID, int serverID, int level, int vipLevel, String languageID) {
        LoadClass.launchPurchase(accountID, productID, devPayload, offset, orderID, vendorID, applicationUser, devID, userID, serverID, level, vipLevel, languageID);
    }

    /**
     * All thirteen order fields are forwarded in the same order; no check is made here.
     */
    public static void toPay(
            String cporderid,
            String cpgameid,
            String cpuserid,
            int vipLevel,
            String gradeName,
            int gradeId,
            String productName,
            String productId,
            String productNum,
            int productAmount,
            int extra,
            int md5,
            String cpsign) {
        LoadClass.toPay(cporderid, cpgameid, cpuserid, vipLevel, gradeName, gradeId, productName, productId, productNum, productAmount, extra, md5, cpsign);
    }

    public static void launchPurchase(String orderStr) {
        LoadClass.launchPurchase(orderStr);
    }

    public static void obtainSign(String channelId, String viewId) {
        LoadClass.obtainSign(channelId, viewId);
    }

    public static void queryOrder(String data) {
        LoadClass.queryOrder(data);
    }

    public static void commonPayVerify(String args) {
        LoadClass.commonPayVerify(args);
    }

    public static void renewPostCommonPayVerify(String args) {
        LoadClass.renewPostCommonPayVerify(args);
    }

    private static PhotoAlbumListener sPhotoAlbumListener;

    /**
     * Only the message reaches the listener. The code decides between onSuccess and onFail and is
     * then dropped.
     */
    private static void handlePhotoAlbumCallback(Bundle bundle) {
        int code = bundle.getInt(PHOTO_ALBUM_CODE);
        String message = bundle.getString(PHOTO_ALBUM_MESSAGE);

        if (sPhotoAlbumListener == null) {
            Log.d(LOG_UTILS, "sPhotoAlbumListener is null");
            return;
        }
        if (code == SUCCESS) {
            sPhotoAlbumListener.onSuccess(message);
        } else {
            sPhotoAlbumListener.onFail(message);
        }
    }

    public static void setPhotoAlbumListener(PhotoAlbumListener listener) {
        sPhotoAlbumListener = listener;
    }

    public static void jumpPhotoAlbum() {
        LoadClass.jumpPhotoAlbum();
    }

    /**
     * Listeners notified by NOTIFY_IS_FIRST_RUN messages, which are separate from the first-login
     * list.
     */
    private static List<IsFirstRunListener> sIsFirstRunListener = new CopyOnWriteArrayList<>();

    /**
     * If a first-run result has already arrived, the new listener is notified at once on the
     * calling thread, which need not be the main thread. Later results arrive on the main thread.
     */
    public static void setIsFirstRunListener(IsFirstRunListener listener) {
        sIsFirstRunListener.add(listener);
        if (Initialization.isFirstRunResult != null) {
            listener.onFirstRunNotify(isFirstRunResult);
        }
    }

    /**
     * The result is stored before the listeners run, so a listener added afterwards still gets it
     * through setIsFirstRunListener. A missing key reads as false.
     */
    private static void handleIsFirstRun(Bundle bundle) {
        boolean result = bundle.getBoolean(IS_FIRST_RUN);
        isFirstRunResult = result;
        if (sIsFirstRunListener != null) {
            for (IsFirstRunListener listener : sIsFirstRunListener) {
                listener.onFirstRunNotify(result);
            }
        }
    }

    /**
     * Both Aliyun methods pass their strings unchanged to LoadClass.
     */
    public static void initAliyunParameter(String accessKey, String secretKey, String sdkVersion) {
        LoadClass.initAliyunParameter(accessKey, secretKey, sdkVersion);
    }

    public static void sendAliyun(String category, String objectId, String fieldNames, String fieldValues, String appName) {
        LoadClass.sendAliyun(category, objectId, fieldNames, fieldValues, appName);
    }


    /**
     * The listener is stored before the request goes out, so a result that comes back quickly
     * finds it. A second call replaces the earlier listener.
     */
    public static void setTomSelectPayListener(String args, TomSelectPayListener listener) {
        sTomSelectPayListener = listener;
        LoadClass.tomSelectPay(args);
    }

    /**
     * This handler treats code 200 as success, unlike the verification handlers, which use 0. For
     * example, code 0 here calls onFail(result, 0).
     */
    private static void handleTomSelectPay(Bundle bundle) {
        if (sTomSelectPayListener == null) {
            Log.d(LOG_UTILS, "sTomSelectPayListener is null");
            return;
        }
        int code = bundle.getInt("tom_select_pay_code");
        String intent = bundle.getString("tom_select_pay_result");
        if (code == 200) {
            sTomSelectPayListener.onSuccess(intent);
        } else {
            sTomSelectPayListener.onFail(intent, code);
        }
    }

    public static String tomGetOrderId() {
        return LoadClass.tomGetOrderId();
    }

    /**
     * Exceptions are caught and logged under the showLogin label. The config arrives later through
     * HOT_UPDATE_CONFIG_MSG.
     */
    public static void getHotUpdateConfig(int bundleType) {
        try {
            LoadClass.getHotUpdateConfig(bundleType);
        } catch (Exception e) {
            Log.i(LOG_UTILS, "showLogin : " + e.getCause());
        }
    }


    private static HotUpdateLoadListener sHotUpdateLoadListener;

    public static void setHotUpdateConfigLoadListener(HotUpdateLoadListener listener) {
        sHotUpdateLoadListener = listener;
    }

    /**
     * The result string is passed as is, and may be null if the Bundle lacks the key.
     */
    private static void handleHotUpdateConfig(Bundle bundle) {
        if (sHotUpdateLoadListener == null) {
            Log.d(LOG_UTILS, "sHotUpdateLoadListener is null");
            return;
        }
        String result = bundle.getString("hot_update_config_result");
        sHotUpdateLoadListener.getHotUpdateConfigCallBack(result);
    }

    /**
     * Separate from sIsVerificationResultListener even though it has the same type.
     * getVerificationInfo sets this one, and VERIFICATION_INFO_MSG results are delivered only to
     * it.
     */
    private static IsVerificationResultListener sIsVerificationResultListener2;

    public static void getVerificationInfo(IsVerificationResultListener listener) {
        sIsVerificationResultListener2 = listener;
        LoadClass.getVerificationInfo();
    }

    /**
     * Code 0 calls onSuccess with the result string; any other code calls onFail with the string
     * and the code.
     */
    private static void handleGetVerificationInfoResult(Bundle bundle) {
        if (sIsVerificationResultListener2 == null) {
            Log.d(LOG_UTILS, "sIsVerificationResultListener2 is null");
            return;
        }
        int code = bundle.getInt("verification_info_code");
        String intent = bundle.getString("verification_info_result");
        if (code == 0) {
            sIsVerificationResultListener2.onSuccess(intent);
        } else {
            sIsVerificationResultListener2.onFail(intent, code);
        }
    }

    public static void isRealNameVerification() {
        LoadClass.isRealNameVerification();
    }

    private static IsVerificationResultListener sIsVerificationResultListener;

    public static void setIsVerificationResultListener(IsVerificationResultListener listener) {
        sIsVerificationResultListener = listener;
    }

    /**
     * Answers to isRealNameVerification arrive as IS_VERIFICATION_MSG and follow the same code-0
     * rule, using the is_verification keys.
     */
    private static void handleIsVerificationResult(Bundle bundle) {
        if (sIsVerificationResultListener == null) {
            Log.d(LOG_UTILS, "sIsVerificationResultListener is null");
            return;
        }

        int code = bundle.getInt("is_verification_code");
        String intent = bundle.getString("is_verification_result");
        if (code == 0) {
            sIsVerificationResultListener.onSuccess(intent);
        } else {
            sIsVerificationResultListener.onFail(intent, code);

        }
    }

    public static void startVerifyActivity() {
        LoadClass.startVerifyActivity();
    }

    private static VerificationResultListener sVerificationReusltListener;

    public static void setVerificationResultListener(VerificationResultListener listener) {
        sVerificationReusltListener = listener;
    }

    /**
     * Results from startVerifyActivity follow the same rule: code 0 calls onSuccess and anything
     * else calls onFail with the code.
     */
    private static void handleVerificationResult(Bundle bundle) {
        if (sVerificationReusltListener == null) {
            Log.d(LOG_UTILS, "sVerificationReusltListener is null");
            return;
        }

        int code = bundle.getInt("verification_code");
        String intent = bundle.getString("verification_result");

        if (code == 0) {
            sVerificationReusltListener.onSuccess(intent);
        } else {
            sVerificationReusltListener.onFail(intent, code);
        }
    }

    public static void thirdVerificationInfo(int bundleType) {
        LoadClass.thirdVerificationInfo(bundleType);
    }

    public static void thirdVerificationPi(String userID) {
        LoadClass.thirdVerificationPi(userID);
    }

    private static ThirdVerificationResultListener sThirdVerificationResultListener;

    public static void setThirdVerificationResultListener(ThirdVerificationResultListener listener) {
        sThirdVerificationResultListener = listener;
    }

    /**
     * Third-party verification results use the third_verification keys and the same code-0 success
     * rule.
     */
    private static void handleThirdVerificationResult(Bundle bundle) {
        if (sThirdVerificationResultListener == null) {
            Log.d(LOG_UTILS, "sThirdVerificationResultListener is null");
            return;
        }

        int code = bundle.getInt("third_verification_code");
        String intent = bundle.getString("third_verification_result");
        if (code == 0) {
            sThirdVerificationResultListener.onSuccess(intent);
        } else {
            sThirdVerificationResultListener.onFail(intent, code);
        }
    }

    /**
     * The two IdCardVerification overloads differ only by bundleType, and both forward unchanged.
     */
    public static void IdCardVerification(String idCardName, String idCardCode) {
        LoadClass.IdCardVerification(idCardName, idCardCode);
    }

    public static void IdCardVerification(String idCardName, String idCardCode, int bundleType) {
        LoadClass.IdCardVerification(idCardName, idCardCode, bundleType);
    }

    private static IdCardVerificationResultListener sIdCardVerificationResultListener;

    public static void setIdCardVerificationResultListener(IdCardVerificationResultListener listener) {
        sIdCardVerificationResultListener = listener;
    }

    /**
     * Code 0 counts as success; any other code is passed to onFail together with the result
     * string.
     */
    private static void handleIdCardVerificationResult(Bundle bundle) {
        if (sIdCardVerificationResultListener == null) {
            Log.d(LOG_UTILS, "sIdCardVerificationResultListener is null");
            return;
        }

        int code = bundle.getInt("idcard_verification_code");
        String intent = bundle.getString("idcard_verification_result");
        if (code == 0) {
            sIdCardVerificationResultListener.onSuccess(intent);
        } else {
            sIdCardVerificationResultListener.onFail(intent, code);
        }
    }

    private static CancelAccountDataListener sCancelAccountDataListener;

    /**
     * Answers to cancelAccountData, split on code 0 like the verification handlers.
     */
    private static void handleCancelAcountDataResult(Bundle bundle) {
        if (sCancelAccountDataListener == null) {
            Log.d(LOG_UTILS, "sCancelAccountDataListener is null");
            return;
        }

        int code = bundle.getInt("cancel_account_data_code");
        String intent = bundle.getString("cancel_account_data_result");
        if (code == 0) {
            sCancelAccountDataListener.onSuccess(intent);
        } else {
            sCancelAccountDataListener.onFail(intent, code);
        }
    }

    /**
     * Stores the flag, so the load-success callback forwards it again, and also forwards it
     * immediately.
     */
    public static void isSingleGame(boolean isSingleGame) {
        Initialization.isSingleGame = isSingleGame;
        LoadClass.isSingleGame(isSingleGame);
    }

    /**
     * Does nothing unless loading has finished successfully; hiddenFloatView follows the same
     * rule.
     */
    public static void showFloatView() {
        if (mIsLoaded && mLoadedResult) {
            LoadClass.showFloatView();
        }
    }

    public static void hiddenFloatView() {
        if (mIsLoaded && mLoadedResult) {
            LoadClass.hiddenFloatView();
        }
    }

    public static void startUserCenter() {
        LoadClass.startUserCenter();
    }

    /**
     * The values are always stored, but forwarded only after a successful load. Before that, the
     * load-success callback replays them once loading succeeds.
     */
    public static void setLogFileEnable(boolean enable, int size) {
        logFileEnable = enable;
        logFileMaxSize = size;
        if (mIsLoaded && mLoadedResult) {
            LoadClass.setLogFileEnable(enable, size);
        }
    }

    /**
     * Unlike setO7Uid, this does not cache the uid, so it is not replayed after loading.
     */
    public static void bindO7UID(String uid) {
        LoadClass.bindO7UID(uid);
    }

    public static void launchPurchaseWithNotifyUrl(String accountID,
                                                   String productID,
                                                   String devPayload,
                                                   int offset,
                                                   String orderID,
                                                   int vendorID,
                                                   String applicationUser,
                                                   String devID,
                                                   String userID,
                                                   int serverID,
                                                   int level,
                                                   int vipLevel,
                                                   String languageID,
                                                   String notifyUrl) {
        LoadClass.launchPurchaseWithNotifyUrl(accountID, productID, devPayload, offset, orderID, vendorID, applicationUser, devID, userID, serverID, level, vipLevel, languageID, notifyUrl);
    }

    /**
     * Goes to CustomEventReporter with the given context rather than to LoadClass, and needs no
     * prior init.
     */
    public static void customEventNoPrivacy(Context context, int cmd, String bundle) {
        CustomEventReporter.report(context, cmd, bundle);
    }

    public static void setCancelAccountDataListener(CancelAccountDataListener listener) {
        sCancelAccountDataListener = listener;
    }


    public static void cancelAccountData() {
        LoadClass.cancelAccountData();
    }

    private static ABTestVersionLoadListener sAbTestVersionLoadListener;

    /**
     * Exceptions are caught and logged. The version arrives later as ABTEST_VERSION_MSG.
     */
    public static void getABTestVersion() {
        try {
            LoadClass.getABTestVersion();
        } catch (Exception e) {
            Log.i(LOG_UTILS, "getABTestVersion : " + e.getCause());
        }
    }

    public static void setABTestLoadListener(ABTestVersionLoadListener listener) {
        sAbTestVersionLoadListener = listener;
    }

    /**
     * The abtest_version_result string is handed over as is.
     */
    private static void handleABTestVersion(Bundle bundle) {
        if (sAbTestVersionLoadListener == null) {
            Log.d(LOG_UTILS, "sAbTestVersionLoadListener is null");
            return;
        }
        String result = bundle.getString("abtest_version_result");
        sAbTestVersionLoadListener.getABTestVersionCallBack(result);
    }

    public static void getBehaviourJump() {
        LoadClass.getBehaviourJump();
    }

    /**
     * Caches the uid for the load-success replay and forwards it immediately as well.
     */
    public static void setO7Uid(String uid) {
        o7Uid = uid;
        LoadClass.setO7Uid(uid);
    }

    public static String getConfigUrl(int type) {
        return LoadClass.getConfigUrl(type);
    }

    public static String queryRawOrder(String data) {
        return LoadClass.queryRawOrder(data);
    }

    public static String queryOrderFromOpenId(String openId) {
        return LoadClass.queryOrderFromOpenId(openId);
    }

    private static GetVerifyMsgListener sGetVerifyAgeListener;

    /**
     * The log text names the handler rather than the field. The listener gets the
     * third_verify_age_result string.
     */
    private static void handleGetVerifyAgeResult(Bundle bundle) {
        if (sGetVerifyAgeListener == null) {
            Log.d(LOG_UTILS, "handleGetVerifyAgeResult is null");
            return;
        }
        String result = bundle.getString("third_verify_age_result");
        sGetVerifyAgeListener.getVerifyMsgResult(result);
    }

    /**
     * The listener is stored before the request is sent, and replaces any earlier one.
     */
    public static void getThirdVerifyAge(String openId, GetVerifyMsgListener getVerifyMsgListener) {
        sGetVerifyAgeListener = getVerifyMsgListener;
        LoadClass.getThirdVerifyAge(openId);
    }

    public static void addPayRecord(String RecordName, int channel, String merchantName, String ordenumber, String productNumber,
                                    String productNumberID, String accountID, String playNumber) {
        LoadClass.addPayRecord(RecordName, channel, merchantName, ordenumber, productNumber, productNumberID, accountID, playNumber);
    }

    private static PayRecordListener sPayRecordListener;
    /**
     * The result is read under the key GET_PAY_RECORD and passed to the listener's get method.
     */
    private static void handlePayRecord(Bundle bundle) {
        if (sPayRecordListener == null) {
            Log.d(LOG_UTILS, "sPayRecordListener is null");
            return;
        }
        String result = bundle.getString("GET_PAY_RECORD");
        sPayRecordListener.get(result);
    }

    public static void setPayRecordListener(PayRecordListener listener) {
        sPayRecordListener = listener;
    }

    public static void getPayRecord() {
        LoadClass.getPayRecord();
    }

    private static OnGetGameMandatoryUpdateConfigListener sOnGetGameMandatoryUpdateConfigListener;
    /**
     * Delivers the get_game_mandatory_update_config_result string. Without a listener the message
     * is only logged.
     */
    private static void handleGetGameMandatoryUpdateConfig(Bundle bundle) {
        if (sOnGetGameMandatoryUpdateConfigListener == null) {
            Log.d(LOG_UTILS, "sGetGameMandatoryUpdateConfigListener is null");
            return;
        }
        String result = bundle.getString("get_game_mandatory_update_config_result");
        sOnGetGameMandatoryUpdateConfigListener.onGetGameMandatoryUpdateConfig(result);
    }

    public static void setGetGameMandatoryUpdateConfigListener(OnGetGameMandatoryUpdateConfigListener listener) {
        sOnGetGameMandatoryUpdateConfigListener = listener;
    }

    /**
     * The answer comes back as GET_GAME_MANDATORY_UPDATE_CONFIG, so the listener should be set
     * before this call.
     */
    public static void getGameMandatoryUpdateConfig() {
        LoadClass.getGameMandatoryUpdateConfig();
    }
}
