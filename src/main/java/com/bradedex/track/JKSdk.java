/*
 * Acts as a static front between an app and an implementation class that is loaded by name at run
 * time. init() loads that class, gets an instance from its static getInstance(Handler) and hands
 * it mainHandle. Nearly every public method passes its arguments, by method name and an explicit
 * parameter-type list, through reflect() to the method of the same name on that instance. Until
 * init() succeeds, each such call only logs and returns "". Results come back as Messages posted
 * to mainHandle, where the what code picks a handleX method that reads fixed Bundle keys and calls
 * the listener the app last stored in the matching static field, so a listener must be set before
 * its results arrive or they are dropped.
 */
package com.bradedex.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.bradedex.track.Listener.ABTestInfoListener;
import com.bradedex.track.Listener.AdConfigLoadListener;
import com.bradedex.track.Listener.AdListener;
import com.bradedex.track.Listener.CancelAcountListener;
import com.bradedex.track.Listener.CaptureScreenAction;
import com.bradedex.track.Listener.IGameFriendsListener;
import com.bradedex.track.Listener.IsFirstRunListener;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.MapEventListener;
import com.bradedex.track.Listener.OverseasShareListener;
import com.bradedex.track.Listener.PayListener;
import com.bradedex.track.Listener.PushListener;
import com.bradedex.track.Listener.SensorListener;
import com.bradedex.track.Listener.StartVerificationListener;
import com.bradedex.track.Listener.SubscribeListener;
import com.bradedex.track.Listener.VerificationInfoListener;

/**
 * All state here is static, so the process holds one implementation instance, one handler and one
 * listener per callback kind. Calling a setter a second time replaces the earlier listener; it
 * does not add a second one.
 */
public class JKSdk {
    public static final String TAG = "LogUtils";
    /**
     * Zero is also the success value that handleLogin, handleLoader and handleGameFriends test
     * for, though they compare against the literal 0 rather than this constant.
     */
    public static final int SUCCESS = 0;

    /**
     * 接收实现类回传的结果，并分发给对应的监听器
     */
    private static Handler mainHandle = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so this method and every listener callback it
        // reaches run on the main thread, whichever thread the implementation posted from.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is expected to carry a Bundle in obj. A different object type throws
            // ClassCastException, and a null Bundle makes the first getter in the chosen handler
            // throw; the catch below absorbs both.
            Bundle bundle = (Bundle) msg.obj;
            try {
                // Any what value outside the seventeen private codes matches no case, so the
                // message is ignored without a log line.
                switch (msg.what) {
                    case LOADER_TYPE:
                        Log.d(TAG, "LOADER_TYPE");
                        handleLoader(bundle);
                        break;
                    case LOGIN_TYPE:
                        Log.d(TAG, "LOGIN_TYPE");
                        handleLogin(bundle);
                        break;
                    case LOGOUT_TYPE:
                        Log.d(TAG, "LOGOUT_TYPE");
                        handleLogout(bundle);
                        break;
                    case PAY_TYPE:
                        Log.d(TAG, "PAY_TYPE");
                        handlePay(bundle);
                        break;
                    case SENSOR_TYPE:
                        Log.d(TAG, "SENSOR_TYPE");
                        handleSensor(bundle);
                        break;
                    case MAP_TYPE:
                        Log.d(TAG, "MAP_TYPE");
                        handleMap(bundle);
                        break;
                    case PUSH_TYPE:
                        Log.d(TAG, "PUSH_TYPE");
                        handlePush(bundle);
                        break;
                    case GAME_FRIENDS_TYPE:
                        Log.d(TAG, "GAME_FRIENDS_TYPE");
                        handleGameFriends(bundle);
                        break;
                    case OVERSEAS_SHARE_TYPE:
                        Log.d(TAG, "OVERSEAS_SHARE_TYPE");
                        handleOverseasShare(bundle);
                        break;
                    case AD_TYPE:
                        Log.d(TAG, "AD_TYPE");
                        // Bundle.getString with a default returns "" both when the key is absent
                        // and when it maps to null, so the String switch below never receives
                        // null.
                        String adStatus = bundle.getString(AD_STATUS, "");
                        // AD_TYPE carries two kinds of result under one code. Only the two
                        // CONFIG_LOAD status strings go to the config listener; every other
                        // status, including an empty or unknown one, goes to handleAd, which
                        // ignores statuses it does not list.
                        switch (adStatus) {
                            case AD.CONFIG_LOAD_SUCCESS:
                            case AD.CONFIG_LOAD_FAIL:
                                handleAdConfig(bundle);
                                break;
                            default:
                                handleAd(bundle);
                        }
                        break;
                    case CAPTURE_SCREEN:
                        Log.d(TAG, "CAPTURE_SCREEN");
                        handleCaptureScreen(bundle);
                        break;
                    case IS_FIRST_RUN:
                        Log.d(TAG, "IS_FIRST_RUN");
                        handleIsFirstRun(bundle);
                        break;
                    case CLEAN_ACOUNT_DATA:
                        Log.d(TAG, "CLEAN_ACOUNT_DATA");
                        handleCleanAcount(bundle);
                        break;
                    case GET_VERIFICATION_INFO:
                        Log.d(TAG, "GET_VERIFICATION_INFO");
                        handleVerificationInfo(bundle);
                        break;
                    case START_VERIFICATION_RESULT:
                        Log.d(TAG, "START_VERIFICATION_RESULT");
                        handleStartVerification(bundle);
                        break;
                    case AB_TEST_INFO:
                        Log.i(TAG, "JKSDK ABTest");
                        handleABTest(bundle);
                        break;
                    case GOOGLE_SUBSCRIBE:
                        Log.i(TAG, "GOOGLE_SUBSCRIBE");
                        handleSubscribeListener(bundle);
                        break;
                }
            } catch (Exception e) {
                // A failing handler is only printed. The message is lost and no listener is told,
                // but the exception does not escape to the main looper.
                e.printStackTrace();
            }
        }
    };
    /**
     * Each callback kind has one slot, written only by its setter and read on the main thread by
     * its handler. A slot left null means results of that kind are dropped.
     */
    private static LoaderListener sLoaderListener;
    private static PayListener sPayListener;
    private static LoginListener sLoginListener;
    private static SensorListener sSensorListener;
    private static PushListener sPushListener;
    private static MapEventListener sMapEventListener;
    private static OverseasShareListener sOverseasShareListener;
    private static IGameFriendsListener sIGameFriendsListener;
    private static AdListener sAdListener;
    private static AdConfigLoadListener sAdConfigLoadListener;
    private static IsFirstRunListener sIsFirstRunListener;
    private static CaptureScreenAction captureScreenAction;
    private static CancelAcountListener cancelAcountListener;
    private static VerificationInfoListener verificationInfoListener;
    private static StartVerificationListener startVerificationListener;
    private static ABTestInfoListener abTestInfoListener;

    /**
     * Written by setSubscribeListener and read only when a GOOGLE_SUBSCRIBE message is handled.
     */
    private static SubscribeListener subscribeListener;

    /**
     * Set once by init() when the lookup by name succeeds. While it is null, reflect returns ""
     * for every call.
     */
    private static Class<?> sJKSdkImplClass;
    /**
     * Holds the object whose methods reflect invokes. It stays null if getInstance failed, even
     * when the class was found, and a later init() tries getInstance again.
     */
    private static Object sJKSdkImplObject;


    /**
     * Status strings that the implementation stores under AD_STATUS. The mainHandle switch sends
     * the two CONFIG_LOAD values to handleAdConfig and leaves the rest to handleAd.
     */
    public interface AD {
        String SHOW_SUCCESS = "ad_show_success";
        String SHOW_FAIL = "ad_show_fail";
        String SHOW_COMPLETE = "ad_show_complete";
        String CLICK = "ad_click";
        String CLOSE = "ad_close";
        String FETCH_FAIL = "ad_fetch_fail";
        String FETCH_SUCCESS = "ad_fetch_success";
        String CONFIG_LOAD_SUCCESS = "config_load_success";
        String CONFIG_LOAD_FAIL = "config_load_fail";
    }

    /**
     * This boolean key is read only for the CLOSE status. If it is missing, Bundle.getBoolean
     * yields false, so adClosed then reports the ad as not completed.
     */
    public static final String IS_COMPLETE = "is_complete";

    /**
     * Share results read under OVERSEAS_SHARE_TYPE1. They are numbered from 1, so a missing key,
     * which reads as 0, matches no case and no share callback runs.
     */
    public interface SHARE {
        int SUCCESS = 1;
        int FAIL = 2;
        int CANCEL = 3;
    }

    /**
     * These are the Bundle keys the handlers read. Names ending in TYPE1 are String keys; they are
     * separate from the private int message codes with the same stem, such as SENSOR_TYPE.
     */
    public static final String GAME_FRIENDS_CODE = "game_friends_code";
    public static final String GAME_FRIENDS_MESSAGE = "game_friends_message";
    public static final String OVERSEAS_SHARE_TYPE1 = "overseas_share_type";
    public static final String OVERSEAS_SHARE_MESSAGE = "overseas_share_message";
    public static final String MAP_MESSAGE = "map_message";
    public static final String SENSOR_TYPE1 = "sensor_type";
    public static final String SENSOR_MESSAGE = "sensor_message";
    public static final String PUSH_TYPE1 = "push_type";
    public static final String PUSH_MESSAGE = "push_message";
    public static final String AD_TYPE1 = "ad_type";
    public static final String AD_MESSAGE = "ad_message";
    /**
     * Read only for the SHOW_SUCCESS status and passed through as the second argument of
     * showSuccess.
     */
    public static final String AD_VIEW_CONFIG = "ad_view_config";
    public static final String AD_STATUS = "ad_status";
    public static final String PAY_TYPE1 = "pay_type";
    public static final String PAY_CODE = "pay_code";
    public static final String PAY_MESSAGE = "pay_message";
    public static final String LOGIN_CODE = "login_code";
    public static final String LOGIN_MESSAGE = "login_message";
    public static final String LOGOUT_CODE = "logout_code";
    public static final String LOGOUT_MESSAGE = "logout_message";
    public static final String LOADER_CODE = "loader_code";
    public static final String LOADER_MESSAGE = "loader_message";

    /**
     * These are the message what codes. They are private, so the implementation can only match
     * them by number, and dispatch goes by value, not by the order of the cases in the switch.
     */
    private static final int LOADER_TYPE = 0;
    private static final int LOGIN_TYPE = 1;
    private static final int LOGOUT_TYPE = 2;
    private static final int PAY_TYPE = 3;
    private static final int SENSOR_TYPE = 4;
    private static final int MAP_TYPE = 5;
    private static final int PUSH_TYPE = 6;
    private static final int GAME_FRIENDS_TYPE = 7;
    private static final int OVERSEAS_SHARE_TYPE = 8;
    private static final int AD_TYPE = 9;
    private static final int IS_FIRST_RUN = 10;
    private static final int CAPTURE_SCREEN = 11;
    private static final int CLEAN_ACOUNT_DATA = 12;
    private static final int GET_VERIFICATION_INFO = 13;
    private static final int START_VERIFICATION_RESULT = 14;
    private static final int AB_TEST_INFO = 15;
    private static final int GOOGLE_SUBSCRIBE = 16;



    /**
     * Values read under PAY_TYPE1. handlePay switches on the same numbers written as literals, so
     * a change here must be repeated there or that pay result stops reaching its callback.
     */
    public interface PAY {
        int SUCCESS = 0;
        int FAIL = 1;
        int CANCEL = -1;
        int PROCESSING = -2;
    }

    /**
     * Push result kinds read under PUSH_TYPE1. They start at 1, so a message without that key
     * reads 0 and is ignored.
     */
    public interface PUSH {
        int REGISTER_SUCCESS = 1;
        int REGISTER_FAIL = 2;
        int MESSAGE = 3;
    }

    /**
     * 获取SDK配置的key值
     */
    public static String getConfigKeys() {

        // Returns "" before a successful init() or when the call fails, because that is reflect's
        // default result.
        return (String) reflect("getConfigKeys", null);
    }

    // ------------------ init Start ------------------

    /**
     * 加载SDK实现类并创建其实例
     */
    public static void init() {
        Log.d(TAG, "JKSdk--init");
        try {
            // The class is looked up only while the field is still null. If the lookup fails, the
            // field stays null and the next init() tries again.
            if (sJKSdkImplClass == null) {
                sJKSdkImplClass = Class.forName("com.braletor.call.JKSdkCallImpl");
            }
            if (sJKSdkImplObject == null) {
                // getInstance is called with no target object, as a static factory, and is given
                // mainHandle; that handler is the only path by which results return to the
                // listeners here.
                sJKSdkImplObject = ReflectUtil.invoke(sJKSdkImplClass, null,
                        "getInstance", new Class[]{Handler.class}, new Object[]{mainHandle});
            }
        } catch (ClassNotFoundException e) {
            // Failures are only printed and init() returns normally, so the caller cannot tell.
            // Afterwards every forwarding method returns "" and does nothing.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------ init End ------------------

    /**
     * 生命周期
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle method passes the Activity straight through. Calls made before init()
        // succeeds are not queued, so init() must run before the first lifecycle call the
        // implementation should see.
        reflect("onCreate", new Class[]{Activity.class, Bundle.class}, activity, savedInstanceState);
    }

    public static void onStart(Activity activity) {
        reflect("onStart", new Class[]{Activity.class}, activity);
    }

    public static void onResume(Activity activity) {
        reflect("onResume", new Class[]{Activity.class}, activity);
    }

    public static void onPause(Activity activity) {
        reflect("onPause", new Class[]{Activity.class}, activity);
    }

    public static void onRestart(Activity activity) {
        reflect("onRestart", new Class[]{Activity.class}, activity);
    }

    public static void onStop(Activity activity) {
        reflect("onStop", new Class[]{Activity.class}, activity);
    }

    public static void onDestroy(Activity activity) {
        reflect("onDestroy", new Class[]{Activity.class}, activity);
    }

    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Object result = reflect("onKeyDown", new Class[]{Activity.class, int.class, KeyEvent.class}, activity, keyCode, event);
            // If init() has not succeeded, reflect returns "" and this reads as false, as does a
            // null or non-Boolean result from the implementation. Keys other than BACK are never
            // forwarded and always return false.
            return result instanceof Boolean && (Boolean) result;
        }
        return false;
    }

    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        Object result = reflect("onActivityResult", new Class[]{Activity.class, int.class, int.class,
                Intent.class}, activity, requestCode, resultCode, data);
        // Same rule as onKeyDown: anything other than a Boolean result, including the "" returned
        // before a successful init(), reads as false.
        return result instanceof Boolean && (Boolean) result;
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        reflect("onSaveInstanceState", new Class[]{Activity.class, Bundle.class}, activity, outState);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        reflect("onNewIntent", new Class[]{Activity.class, Intent.class}, activity, intent);
    }

    public static void onRequestPermissionsResult(Activity activity,
                                                  int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults) {
        // The array classes String[].class and int[].class are part of the signature to look up,
        // so the implementation's method must take exactly these array types.
        reflect("onRequestPermissionsResult", new Class[]{Activity.class, int.class,
                String[].class, int[].class}, activity, requestCode, permissions, grantResults);
    }

    /**
     * This setter, and the verification-info, cancel-account, capture-screen, ad-config and
     * A/B-test setters, only store the listener and forward nothing. Their results reach the
     * listener whenever the implementation posts the matching message.
     */
    public static void setStartVerificationListener(StartVerificationListener startVerificationListener) {
        JKSdk.startVerificationListener = startVerificationListener;
    }

    public static void setVerificationInfoListener(VerificationInfoListener verificationInfoListener) {
        JKSdk.verificationInfoListener = verificationInfoListener;
    }

    public static void setCancelAcountListener(CancelAcountListener cancelAcountListener) {
        JKSdk.cancelAcountListener = cancelAcountListener;
    }

    public static void setIsFirstRunListener(IsFirstRunListener listener) {
        sIsFirstRunListener = listener;
        // The listener is stored before the call is forwarded. Any reply that call posts is
        // handled later on the main looper, by which time the listener is already in place.
        reflect("setIsFirstRunListener", null);
    }

    public static void setCaptureScreenAction(CaptureScreenAction action) {
        captureScreenAction = action;
    }

    /**
     * Passes the path string to the implementation's getCaptureScreenCompleted and returns
     * nothing.
     */
    public static void getCaptureScreenCompleted(String path){
        reflect("getCaptureScreenCompleted", new Class[]{String.class}, path);
    }

    /**
     * 设置加载监听
     */
    public static void setLoaderListener(LoaderListener listener) {
        sLoaderListener = listener;
        // Same pattern as the other listener setters: store the listener locally, then call the
        // implementation's no-argument method of the same name.
        reflect("setLoaderListener", null);
    }

    /**
     * 设置用户登录监听
     */
    public static void setLoginListener(LoginListener listener) {
        // The login listener also receives logout results, so replacing it here changes where both
        // kinds of result go.
        sLoginListener = listener;
        reflect("setLoginListener", null);
    }

    /**
     * 平台SDK登录
     */
    public static void showLogin(Activity activity) {
        reflect("showLogin", new Class[]{Activity.class}, activity);
    }

    public static void setFloatViewLocation(int location){
        // The two setFloatViewLocation overloads are told apart by their parameter lists, one int
        // or three ints, so the implementation needs a method for each signature it supports.
        reflect("setFloatViewLocation", new Class[]{int.class}, location);
    }

    public static void setFloatViewLocation(int location, int X, int Y){
        reflect("setFloatViewLocation", new Class[]{int.class, int.class, int.class}, location, X, Y);
    }

    /**
     * 平台SDK登出
     */
    public static void logout() {
        reflect("logout", null);
    }

    /**
     * 初始化支付
     */
    public static void initPay(int osId, String appFlyId, int adId, String gmailAdId, String TadBrixPlayId) {
        // The five values are forwarded in declaration order: int, String, int, String, String.
        reflect("initPay", new Class[]{int.class, String.class, int.class, String.class, String.class}, osId, appFlyId, adId, gmailAdId, TadBrixPlayId);
    }

    /**
     * 支付回调
     */
    public static void setPayListener(PayListener listener) {
        sPayListener = listener;
        reflect("setPayListener", null);
    }

    /**
     * 客户端发起支付
     */
    public static void launchPay(String orderId,
                                 String productName,
                                 String productId,
                                 int amount,
                                 String currency,
                                 int quantity,
                                 String backUrl,
                                 String sign,
                                 String roleCode,
                                 int roleLevel,
                                 int roleVipLevel,
                                 int serverId,
                                 String roleName,
                                 String extra) {
        // The fourteen-argument form ends with an extra String after roleName. The implementation
        // must declare this exact type list, with int.class for the primitives even though the
        // values arrive boxed as Integer through the varargs.
        reflect("launchPay", new Class[]{String.class, String.class, String.class, int.class, String.class, int.class,
                String.class, String.class, String.class, int.class, int.class, int.class, String.class, String.class},
                orderId, productName, productId, amount, currency, quantity, backUrl, sign, roleCode,
                roleLevel, roleVipLevel, serverId, roleName, extra);
    }

    /**
     * 客户端发起支付
     */
    public static void launchPay(String orderId,
                                 String productName,
                                 String productId,
                                 int amount,
                                 String currency,
                                 int quantity,
                                 String backUrl,
                                 String sign,
                                 String roleCode,
                                 int roleLevel,
                                 int roleVipLevel,
                                 int serverId,
                                 String roleName){
        // Same name and the same first thirteen types as the longer launchPay, minus the trailing
        // String. It resolves to a separate overload on the implementation.
        reflect("launchPay", new Class[]{String.class, String.class, String.class, int.class, String.class, int.class,
                        String.class, String.class, String.class, int.class, int.class, int.class, String.class},
                orderId, productName, productId, amount, currency, quantity, backUrl, sign, roleCode,
                roleLevel, roleVipLevel, serverId, roleName);
    }

    /**
     * 客户端发起支付
     */
    public static void toPay(String orderId,
                             String productId,
                             String productName,
                             int amount,
                             String currency,
                             int quantity,
                             String notifyUrl,
                             String signMd5,
                             String sdkCode,
                             int sdkLevel,
                             int serviceLevel,
                             int serviceId,
                             String sdkName) {
        // This method takes productId before productName, the opposite of launchPay, and the
        // values are forwarded in this method's own order.
        reflect("toPay", new Class[]{String.class, String.class, String.class, int.class, String.class, int.class,
                String.class, String.class, String.class, int.class, int.class, int.class, String.class},
                orderId, productId, productName, amount, currency, quantity, notifyUrl, signMd5, sdkCode,
                sdkLevel, serviceLevel, serviceId, sdkName);
    }

    /**
     * 客户端发起支付
     */
    public static void launchPurchaseWithNotifyUrl(String orderId,
                                                   String productName,
                                                   String productId,
                                                   int amount,
                                                   String currency,
                                                   int quantity,
                                                   String backUrl,
                                                   String sign,
                                                   String roleCode,
                                                   int roleLevel,
                                                   int roleVipLevel,
                                                   int serverId,
                                                   String roleName,
                                                   String sz) {
        // The type list is identical to the fourteen-argument launchPay; only the method name
        // differs, so the implementation resolves it separately.
        reflect("launchPurchaseWithNotifyUrl", new Class[]{String.class, String.class, String.class, int.class,
                String.class, int.class, String.class, String.class, String.class, int.class, int.class, int.class,
                String.class, String.class},
                orderId, productName, productId, amount, currency, quantity, backUrl, sign, roleCode, roleLevel,
                roleVipLevel, serverId, roleName, sz);
    }

    /**
     * 获取设备信息
     */
    public static String getPhoneMessages() {
        // Returns "" before init() or when the call fails, because that is reflect's default
        // result.
        return (String) reflect("getPhoneMessages", null);
    }

    /**
     * 获取当前机型的刘海屏信息
     */
    public static String getPhoneNotchInfo() {
        // Returns reflect's "" default under the same conditions as getPhoneMessages.
        return (String) reflect("getPhoneNotchInfo", null);
    }

    /**
     * 角色登录
     *
     * @param serverId  角色所属服务器Id
     * @param roleId    角色ID
     * @param roleName  角色名
     * @param level     角色等级
     * @param vipLevel  角色vip等级
     * @param gold      游戏金币资产
     * @param diamond   游戏钻石资产
     * @param power     战力
     * @param partition 分区
     * @param rank      排行
     * @param extras    其余字段
     * @param cpType    cp类型
     */
    public static void roleLogin(int serverId, String roleId, String roleName, int level, int vipLevel, int gold, int diamond, int power, int partition, int rank, String extras, int cpType) {
        // Twelve values in the order int, String, String, seven ints, String, int. The Class array
        // must list them in the same order as the arguments, or the lookup finds no matching
        // method.
        reflect("roleLogin", new Class[]{int.class, String.class, String.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, String.class, int.class}, serverId, roleId, roleName, level, vipLevel, gold, diamond, power, partition, rank, extras, cpType);
    }

    /**
     * 角色注册
     *
     * @param serverId  角色所属服务器Id
     * @param roleId    角色ID
     * @param roleName  角色名
     * @param level     角色等级
     * @param vipLevel  角色vip等级
     * @param gold      游戏金币资产
     * @param diamond   游戏钻石资产
     * @param power     战力
     * @param partition 分区
     * @param rank      排行
     * @param extras    其余字段
     * @param cpType    cp类型
     */
    public static void roleRegister(int serverId, String roleId, String roleName, int level, int vipLevel, int gold,
                                    int diamond, int power, int partition, int rank, String extras, int cpType) {
        // Same twelve-type signature as roleLogin, forwarded under the name roleRegister.
        reflect("roleRegister", new Class[]{int.class, String.class, String.class, int.class, int.class, int.class,
                int.class, int.class, int.class, int.class, String.class, int.class}, serverId, roleId, roleName,
                level, vipLevel, gold, diamond, power, partition, rank, extras, cpType);
    }

    /**
     * 角色步骤开始记录方法
     *
     * @param moduleId 步骤模块ID
     * @param trackId  步骤ID
     */
    public static void stepStart(int busId, String moduleId, int trackId) {
        // busId leads the arguments but has no @param entry; the order sent is int, String, int.
        reflect("stepStart", new Class[]{int.class, String.class, int.class}, busId, moduleId, trackId);
    }

    /**
     * 角色步骤结束记录方法
     *
     * @param moduleId 步骤模块ID
     * @param trackId  步骤ID
     */
    public static void stepEnd(int busId, String moduleId, int trackId) {
        // Same signature as stepStart, forwarded under the name stepEnd.
        reflect("stepEnd", new Class[]{int.class, String.class, int.class}, busId, moduleId, trackId);
    }

    /**
     * 任务开始
     */
    public static void taskStart(int busId, String module, int submodule, int submodule2, int submodule3) {
        // Five values: int, String, then three ints.
        reflect("taskStart", new Class[]{int.class, String.class, int.class, int.class, int.class}, busId, module, submodule, submodule2, submodule3);
    }

    /**
     * 任务进行中
     */
    public static void taskProcessing(int busId, String module, int submodule, int submodule2, int submodule3, int trackId) {
        // Same as taskStart with trackId appended as a sixth int.
        reflect("taskProcessing", new Class[]{int.class, String.class, int.class, int.class, int.class, int.class}, busId, module, submodule, submodule2, submodule3, trackId);
    }

    /**
     * 任务完成
     */
    public static void taskFinish(int busId, String module, int submodule, int submodule2, int submodule3) {
        // Same five-value signature as taskStart, forwarded under the name taskFinish.
        reflect("taskFinish", new Class[]{int.class, String.class, int.class, int.class, int.class}, busId, module, submodule, submodule2, submodule3);
    }

    /**
     * 支付请求
     */
    public static void payRequest(int busId,String moduleId,int trackId,int type,int subModule2,String subModule3,int subModule4,
                                      String trackTime,String extra1,String extra2,int extra3) {
        // Eleven values in the order int, String, int, int, int, String, int, String, String,
        // String, int. payRequest, paySuccess, payFail and payCancel share this exact signature
        // and differ only in the name forwarded.
        reflect("payRequest", new Class[]{int.class, String.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class}, busId, moduleId, trackId, type, subModule2,subModule3,subModule4,trackTime,extra1,extra2,extra3);
    }

    /**
     * 支付成功
     */
    public static void paySuccess(int busId,String moduleId,int trackId,int type,int subModule2,String subModule3,int subModule4,
                                      String trackTime,String extra1,String extra2,int extra3) {
        // Identical to payRequest except for the forwarded name.
        reflect("paySuccess", new Class[]{int.class, String.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class}, busId, moduleId, trackId, type, subModule2,subModule3,subModule4,trackTime,extra1,extra2,extra3);
    }

    /**
     * 支付失败
     */
    public static void payFail(int busId,String moduleId,int trackId,int type,int subModule2,String subModule3,int subModule4,
                                      String trackTime,String extra1,String extra2,int extra3) {
        // Identical to payRequest except for the forwarded name.
        reflect("payFail", new Class[]{int.class, String.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class}, busId, moduleId, trackId, type, subModule2,subModule3,subModule4,trackTime,extra1,extra2,extra3);
    }

    /**
     * 支付取消
     */
    public static void payCancel(int busId,String moduleId,int trackId,int type,int subModule2,String subModule3,int subModule4,
                                      String trackTime,String extra1,String extra2,int extra3) {
        // Identical to payRequest except for the forwarded name.
        reflect("payCancel", new Class[]{int.class, String.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, String.class, int.class}, busId, moduleId, trackId, type, subModule2,subModule3,subModule4,trackTime,extra1,extra2,extra3);
    }

    /**
     * 虚拟货币变动时调用
     */
    public static void alterCurrency(int busId, String moduleId, String subModule, int subModule2,
                                     String subModule3, int subModule4, int subModule5, int subModule6,
                                     int subModule7, int subModule8, String otherValue, int otherValue2,
                                     String otherValue3) {
        // Thirteen values: int, String, String, int, String, five ints, String, int, String. The
        // Class array and the argument list must stay in step when parameters change.
        reflect("alterCurrency", new Class[]{int.class, String.class, String.class, int.class,
                        String.class, int.class, int.class, int.class, int.class, int.class,
                        String.class, int.class, String.class}, busId, moduleId, subModule, subModule2,
                subModule3, subModule4, subModule5, subModule6, subModule7, subModule8, otherValue, otherValue2, otherValue3);

    }

    /**
     * 上报崩溃日志
     * @param jsonObject json字符串
     */
    public static void postCrashLog(String jsonObject){
        // The JSON text is not parsed or checked here; it is passed to the implementation as a
        // plain String.
        reflect("postCrashLog", new Class[]{String.class}, jsonObject);
    }

    /**
     * 上报错误日志
     * @param jsonObject json字符串
     */
    public static void postErrorLog(String jsonObject){
        // Passed through unparsed, the same way as postCrashLog.
        reflect("postErrorLog", new Class[]{String.class}, jsonObject);
    }

    /**
     * 上报最终操作
     **/
    public static void operateFinal(int busId, String subModule) {
        // Two values: an int busId and a String.
        reflect("operateFinal", new Class[]{int.class, String.class}, busId, subModule);
    }

    /**
     * 自定义事件
     *
     * @param num 事件id
     */
    public static void customizeEvent(int num){
        // The one-int and the int-plus-String forms are separate overloads on the implementation,
        // chosen by the parameter types given here.
        reflect("customizeEvent", new Class[]{int.class}, num);
    }

    /**
     * 自定义事件
     *
     * @param scene 场景id
     * @param event 事件id
     */
    public static void customizeEvent(int scene, String event) {
        reflect("customizeEvent", new Class[]{int.class, String.class}, scene, event);
    }

    /**
     * 广告自定义事件
     *
     * @param num 事件id
     */
    public static void adCustomizeEvent (int num){
        // The ad variants follow the same two-overload split as customizeEvent.
        reflect("adCustomizeEvent", new Class[]{int.class}, num);
    }

    /**
     * 广告自定义事件
     *
     * @param scene 场景id
     * @param event 事件id
     */
    public static void adCustomizeEvent(int scene, String event) {
        reflect("adCustomizeEvent", new Class[]{int.class, String.class}, scene, event);
    }

    /**
     * 打开web页
     *
     * @param paramsJson 参数 JSON字符串
     * @param type       链接类型
     */
    public static void goToWeb(String paramsJson, int type) {
        // The JSON string and the int type are forwarded unchanged.
        reflect("goToWeb", new Class[]{String.class, int.class}, paramsJson, type);
    }

    /**
     * 跳转应用商店
     */
    public static void gotoMarket(){
        // A no-argument call, passed as null parameter types and an empty argument array.
        reflect("gotoMarket", null);
    }

    /**
     * OPPO平台休闲区对接
     */
    public static void oppoLeisure(){
        reflect("oppoLeisure", null);
    }

    /**
     * 阿里云对接参数初始化
     *
     * @param accessKey 阿里云服务accessKey
     * @param secret    对应key秘钥
     * @param project   项目名
     */
    public static void initAliyunParameter(String accessKey, String secret, String project) {
        // The three strings are passed through unchanged and are not stored in this class.
        reflect("initAliyunParameter", new Class[]{String.class, String.class, String.class}, accessKey, secret, project);
    }

    /**
     * 阿里云传递日志
     */
    public static void sendAliyun(String topic, String moduleName, String trackId, String subModule, String subModule2) {
        // Five Strings forwarded in declaration order.
        reflect("sendAliyun", new Class[]{String.class, String.class, String.class, String.class, String.class}, topic, moduleName, trackId, subModule, subModule2);
    }

    /**
     * @param event      事件名称
     * @param eventValue 事件上报参数(JSON字符串)
     */
    public static void appflyerCustomEvent(String event, String eventValue) {
        // The event name and a JSON string of parameters are forwarded unchanged. The next two
        // methods use the same two-String signature under other names.
        reflect("appflyerCustomEvent", new Class[]{String.class, String.class}, event, eventValue);
    }

    /**
     * @param event      事件名称
     * @param eventValue 事件上报参数(JSON字符串)
     */
    public static void firebaseAnalyticsCustomEvent(String event, String eventValue) {
        reflect("firebaseAnalyticsCustomEvent", new Class[]{String.class, String.class}, event, eventValue);
    }

    /**
     * @param event      事件名称
     * @param eventValue 事件上报参数(JSON字符串)
     */
    public static void facebookCustomEvent(String event, String eventValue) {
        reflect("facebookCustomEvent", new Class[]{String.class, String.class}, event, eventValue);
    }

    /**
     * 设置传感器（重力、陀螺仪）监听
     */
    public static void setSensorListener(SensorListener listener) {
        // Sensor readings come back as SENSOR_TYPE messages; the sensors are started separately by
        // the two methods below.
        sSensorListener = listener;
        reflect("setSensorListener", null);
    }

    /**
     * 开启重力传感器
     */
    public static void startGravitySensor() {
        reflect("startGravitySensor", null);
    }

    /**
     * 开启陀螺仪
     */
    public static void startGyroscopeSensor() {
        reflect("startGyroscopeSensor", null);
    }

    public static void startVibrate(long times) {
        // The value is declared long.class, so the implementation's method must take a primitive
        // long.
        reflect("startVibrate", new Class[]{long.class}, times);
    }

    /**
     * 初始化定位
     */
    public static void initMap(MapEventListener listener) {
        // This method both stores the location listener and calls the implementation's no-argument
        // initMap. Location reports then come back as MAP_TYPE messages.
        sMapEventListener = listener;
        reflect("initMap", null);
    }

    public static void startLocation(int scanSpan,
                                     boolean coorType,
                                     int intervalTime,
                                     int locationMode,
                                     boolean timerStart,
                                     boolean once,
                                     boolean openAlways,
                                     int interScanSpan,
                                     boolean needAlways,
                                     boolean needAddress,
                                     boolean needDev,
                                     int needSleep) {
        // Twelve values mixing int and boolean. The order of the Class array matches the argument
        // order exactly.
        reflect("startLocation", new Class[]{int.class, boolean.class, int.class, int.class, boolean.class, boolean.class, boolean.class,
                int.class, boolean.class, boolean.class, boolean.class, int.class}, scanSpan, coorType, intervalTime, locationMode, timerStart,
                once, openAlways, interScanSpan, needAlways, needAddress, needDev, needSleep);
    }

    /**
     * 停止定位
     */
    public static void stopLocation() {
        reflect("stopLocation", null);
    }

    /**
     * 初始化推送
     */
    public static void initPush() {
        reflect("initPush", null);
    }

    /**
     * 推送的相关回调
     */
    public static void setPushListener(PushListener listener) {
        // Push registration results and messages come back as PUSH_TYPE messages and reach this
        // listener by their PUSH kind.
        sPushListener = listener;
        reflect("setPushListener", null);
    }


    /**
     * 初始化广告侧SDK
     *
     * @param activity   当前Activity
     */
    public static void initAd(Activity activity) {
        // The overload with an extra String label is a separate method on the implementation.
        reflect("initAd", new Class[]{Activity.class}, activity);
    }

    /**
     * 初始化广告侧SDK
     *
     * @param activity   当前Activity
     * @param adSdkLabel 广告侧标识
     */
    public static void initAd(Activity activity, String adSdkLabel) {
        reflect("initAd", new Class[]{Activity.class, String.class}, activity, adSdkLabel);
    }

    /**
     * 广告监听器
     */
    public static void setAdListener(AdListener listener) {
        // Every AD_TYPE status other than the two config-load values reaches this listener.
        sAdListener = listener;
        reflect("setAdListener", null);
    }

    /**
     * 广告配置加载监听
     *
     * @param listener AdConfigLoadListener
     */
    public static void setAdConfigLoadListener(AdConfigLoadListener listener) {
        // Nothing is forwarded here. Config results still arrive through AD_TYPE messages whose
        // status is one of the two CONFIG_LOAD values.
        sAdConfigLoadListener = listener;
    }

    /**
     * 获取当前广告是否处于打开状态
     *
     * @param adSdkLabel  广告唯一标识
     */
    public static boolean isOpeningAd(String adSdkLabel) {
        Object result = reflect("isOpeningAd", new Class[]{String.class}, adSdkLabel);
        // Before a successful init(), or if the implementation's call fails, reflect returns ""
        // and this reads as false.
        return result instanceof Boolean && (Boolean) result;
    }

    /**
     * 拉取广告
     *
     * @param adSdkLabel 广告唯一标识
     */
    public static void fetchAd(String adSdkLabel) {
        reflect("fetchAd", new Class[]{String.class}, adSdkLabel);
    }

    /**
     * 拉取Banner广告
     */
    @Deprecated
    public static void fetchBannerAd() {
        // The no-label form is forwarded as a no-argument call and stays separate from the
        // labelled overloads.
        reflect("fetchBannerAd", null);
    }

    public static void fetchBannerAd(String adSdkLabel) {
        reflect("fetchBannerAd", new Class[]{String.class}, adSdkLabel);
    }

    /**
     * 拉取广告
     *
     * @param adSdkLabel 广告唯一标识
     * @param param      额外数据
     */
    public static void fetchBannerAd(String adSdkLabel, String param) {
        // The label-plus-param form is a two-String signature, distinct from the one-String
        // fetchBannerAd.
        reflect("fetchBannerAd", new Class[]{String.class, String.class}, adSdkLabel, param);
    }

    /**
     * 此方法已废弃，请使用新接口 isShowBannerAd(isShow, adSdkLabel);
     * @param isShow 是否显示Banner
     */
    @Deprecated
    public static void isShowBannerAd(boolean isShow) {
        reflect("isShowBannerAd", new Class[]{boolean.class}, isShow);
    }
    /**
     * @param isShow     是否展示Banner
     * @param adSdkLabel 广告唯一标识
     */
    public static void isShowBannerAd(boolean isShow, String adSdkLabel) {
        // The boolean is declared as the primitive boolean.class, followed by the String label.
        reflect("isShowBannerAd", new Class[]{boolean.class, String.class}, isShow, adSdkLabel);
    }

    /**
     * @param activity activity
     * @param gravity  位置
     */
    @Deprecated
    public static void showBannerAd(Activity activity, int gravity) {
        // Both this method and the labelled showBannerAd take three arguments; only the type of
        // the third, int here and String there, separates the two signatures.
        reflect("showBannerAd", new Class[]{Activity.class, int.class}, activity, gravity);
    }

    /**
     * @param activity activity
     * @param gravity  位置
     * @param adSdkLabel 广告唯一标识
     */
    public static void showBannerAd(Activity activity, int gravity, String adSdkLabel) {
        reflect("showBannerAd", new Class[]{Activity.class, int.class, String.class}, activity, gravity, adSdkLabel);
    }

    /**
     * @param activity     activity
     * @param leftDistance 坐标
     * @param withDistance 坐标
     */
    @Deprecated
    public static void showBannerAd(Activity activity, int leftDistance, int withDistance) {
        // Activity, int, int; the four-argument form below adds the String label.
        reflect("showBannerAd", new Class[]{Activity.class, int.class, int.class}, activity, leftDistance, withDistance);
    }

    /**
     * @param activity     activity
     * @param leftDistance 坐标
     * @param withDistance 坐标
     * @param adSdkLabel 广告唯一标识参数
     */
    public static void showBannerAd(Activity activity, int leftDistance, int withDistance, String adSdkLabel) {
        reflect("showBannerAd", new Class[]{Activity.class, int.class, int.class, String.class}, activity, leftDistance, withDistance, adSdkLabel);
    }

    /**
     * 拉取插屏广告
     */
    @Deprecated
    public static void fetchInterAd() {
        // Forwarded as a no-argument call; the labelled forms below are separate overloads.
        reflect("fetchInterAd", null);
    }

    /**
     * 拉取广告
     *
     * @param adSdkLabel 广告唯一标识
     */
    public static void fetchInterAd(String adSdkLabel) {
        reflect("fetchInterAd", new Class[]{String.class}, adSdkLabel);
    }

    /**
     * 拉取广告
     *
     * @param adSdkLabel 广告唯一标识
     * @param param      额外数据
     */
    public static void fetchInterAd(String adSdkLabel, String param) {
        // The label and the extra param are both Strings and are forwarded in that order.
        reflect("fetchInterAd", new Class[]{String.class, String.class}, adSdkLabel, param);
    }

    /**
     * 展示插屏
     */
    @Deprecated
    public static void showInterAd() {
        reflect("showInterAd", null);
    }

    /**
     * 展示插屏
     * @param adSdkLabel 广告唯一标识
     */
    public static void showInterAd(String adSdkLabel) {
        // Forwards the label as a single String argument.
        reflect("showInterAd", new Class[]{String.class}, adSdkLabel);
    }

    /**
     * 请求激励视频
     */
    @Deprecated
    public static void fetchRewardAd() {
        reflect("fetchRewardAd", null);
    }

    /**
     * 请求激励视频
     * @param adSdkLabel 广告唯一标识
     */
    public static void fetchRewardAd(String adSdkLabel) {
        reflect("fetchRewardAd", new Class[]{String.class}, adSdkLabel);
    }

    /**
     * 拉取广告
     *
     * @param adSdkLabel 广告唯一标识
     * @param param      额外数据
     */
    public static void fetchRewardAd(String adSdkLabel, String param) {
        // The same label-plus-param signature as fetchInterAd and fetchBannerAd, under the name
        // fetchRewardAd.
        reflect("fetchRewardAd", new Class[]{String.class, String.class}, adSdkLabel, param);
    }

    /**
     * 展示激励视频
     */
    @Deprecated
    public static void showRewardAd() {
        reflect("showRewardAd", null);
    }

    /**
     * 展示激励视频
     */
    public static void showRewardAd(String adSdkLabel) {
        // Forwards the label as a single String argument.
        reflect("showRewardAd", new Class[]{String.class}, adSdkLabel);
    }

    /**
     * 展示广告
     *
     * @param adSdkLabel 广告对应标示key
     */
    public static void showAd(String adSdkLabel) {
        // Whatever happens to the ad is reported through AD_TYPE messages, not through a return
        // value.
        reflect("showAd", new Class[]{String.class}, adSdkLabel);
    }

    /**
     * 关闭广告
     *
     * @param adSdkLabel 广告对应标示key
     */
    public static void closeAd(String adSdkLabel) {
        reflect("closeAd", new Class[]{String.class}, adSdkLabel);
    }

    /**
     * 回收广告
     */
    public static void recycleAd() {
        // A no-argument call; it takes no label.
        reflect("recycleAd", null);
    }

    /**
     * 设置海外分享回调
     */
    public static void setOverseasShareListener(OverseasShareListener listener) {
        // Results are read under OVERSEAS_SHARE_TYPE1 and mapped to success, error or cancel by
        // the SHARE values.
        sOverseasShareListener = listener;
        reflect("setOverseasShareListener", null);
    }

    public static void googleShare(String imgUrl, String description, String imgType) {
        reflect("googleShare", new Class[]{String.class, String.class, String.class}, imgUrl, description, imgType);
    }

    public static void facebookShare(String contentUrl, String description) {
        // The one-String and two-String facebookShare overloads are separate implementation
        // methods.
        reflect("facebookShare", new Class[]{String.class, String.class}, contentUrl, description);
    }

    public static void facebookShare(String contetUrl) {
        reflect("facebookShare", new Class[]{String.class}, contetUrl);
    }

    public static void twitterShare(String imgeUrl, String content, String imgType) {
        reflect("twitterShare", new Class[]{String.class, String.class, String.class}, imgeUrl, content, imgType);
    }

    /**
     * 设置回调 {@link IGameFriendsListener}
     *
     * @param listener 监听器
     */
    public static void getFriendList(IGameFriendsListener listener) {
        // Stores the listener and starts the request in one call. The list or error arrives later
        // as a GAME_FRIENDS_TYPE message.
        sIGameFriendsListener = listener;
        reflect("getFriendList", null);
    }

    /**
     * 记录达成等级事件
     */
    public static void logAchievedLevelEvent(String level) {
        reflect("logAchievedLevelEvent", new Class[]{String.class}, level);
    }

    /**
     * 记录加入组队事件
     */
    public static void logJoinGroupEvent(String groupId, String groupName, String type) {
        // Three Strings forwarded in declaration order.
        reflect("logJoinGroupEvent", new Class[]{String.class, String.class, String.class}, groupId, groupName, type);
    }

    public static void logCompletedTutorialEvent(String content, boolean success) {
        // String then the primitive boolean.
        reflect("logCompletedTutorialEvent", new Class[]{String.class, boolean.class}, content, success);
    }

    public static void logCreateGroupEvent(String groupId, String groupName, String achievedLevel, String size) {
        reflect("logCreateGroupEvent", new Class[]{String.class, String.class, String.class, String.class}, groupId, groupName, achievedLevel, size);
    }

    public static void logPurchasedEvent(String productId, int quantity, String currencyCode, String productSubCategory, String productType, double priceAmountMicros) {
        // Ends with a double, declared as double.class; the amount is forwarded as given, with no
        // conversion here.
        reflect("logPurchasedEvent", new Class[]{String.class, int.class, String.class, String.class, String.class, double.class}, productId, quantity, currencyCode, productSubCategory, productType, priceAmountMicros);
    }

    public static boolean isShowIDCardView() {
        Object result = reflect("isShowIDCardView", null);
        // The same false fallback as isOpeningAd applies when reflect returns its "" default.
        return result instanceof Boolean && (Boolean) result;
    }

    public static void showIDCardView() {
        reflect("showIDCardView", null);
    }

    public static void showTipView() {
        reflect("showTipView", null);
    }

    public static void getVerificationInfo() {
        reflect("getVerificationInfo", null);
    }

    public static void startVerifyActivity() {
        reflect("startVerifyActivity", null);
    }

    public static void setLogFileEnable(boolean enable, int code) {
        // A boolean then an int, forwarded unchanged.
        reflect("setLogFileEnable", new Class[]{boolean.class, int.class}, enable, code);
    }

    /**
     * @param actionName     动作名称
     * @param actionId       动作标识
     * @param action         行为
     * @param label          标签
     * @param startTime      开始时间戳
     * @param endTime        结束时间戳
     * @param detailsContent 详细内容：json
     * @param duration       持续时间
     * @param isSuccess      是否成功
     */
    public static void o7AddEvent(String actionName, String actionId, String action, String label, long startTime, long endTime, String detailsContent, long duration, String detailsGorup, boolean isSuccess) {
        // Ten values. The three time-related values are primitive long, and detailsGorup comes
        // between duration and isSuccess.
        reflect("o7AddEvent", new Class[]{String.class, String.class, String.class, String.class, long.class, long.class, String.class, long.class, String.class, boolean.class}, actionName, actionId, action, label, startTime, endTime, detailsContent, duration, detailsGorup, isSuccess);
    }

    /**
     * 注销账号数据清理
     */
    public static void cancelAccountData() {
        // Any CLEAN_ACOUNT_DATA message goes to the listener stored by setCancelAcountListener;
        // this call does not set that listener.
        reflect("cancelAccountData", null);
    }

    /**
     * 权限管理
     */
    public static void setPermissionsManagement() {
        reflect("setPermissionsManagement", null);
    }


    /**
     * 展示隐私协议
     *
     * @param url 隐私协议地址
     */
    public static void showPrivacyAgreement( String url) {
        // The url is passed through as a String and is not used here.
        reflect("showPrivacyAgreement", new Class[]{String.class}, url);
    }

    public static void setAbTestInfoListener(ABTestInfoListener listener) {
        abTestInfoListener = listener;
    }

    /**
     * Any AB_TEST_INFO message goes to the listener from setAbTestInfoListener, which has to be
     * set on its own beforehand.
     */
    public static void getABTestVersion() {
        reflect("getABTestVersion", null);
    }

    /**
     * 通过反射调用实现类的同名方法，异常只在此处统一处理；未初始化时返回空字符串
     */
    private static synchronized Object reflect(String fun_name, Class[] params, Object... args) {
        // Every forwarded call is logged under its method name, including calls that return early
        // because init() has not run.
        Log.d(TAG, "JKSdk--reflect--" + fun_name);
        // The default result is an empty String, not null. It is returned when init() has not run,
        // when it failed, or when the invocation throws. The boolean callers read it as false.
        Object result = "";
        // Both fields must be set before any invocation. Checking them separately lets the log
        // show whether the class lookup or the instance creation was missing.
        if (sJKSdkImplClass == null) {
            Log.d(TAG, "JKSdk--reflect--" + fun_name + " sJKSdkImplClass is null");
            return result;
        } else if (sJKSdkImplObject == null) {
            Log.d(TAG, "JKSdk--reflect--" + fun_name + " sJKSdkImplObject is null");
            return result;
        } else {
            try {
                // This method is synchronized on the class, so forwarded calls from different
                // threads run one at a time. A slow implementation method holds up every other
                // forwarding call.
                result = ReflectUtil.invoke(sJKSdkImplClass, sJKSdkImplObject, fun_name, params, args);
            } catch (Exception e) {
                e.printStackTrace();
                // getCause is logged rather than the exception itself, which names the underlying
                // failure when the exception wraps another; it logs null when there is no cause.
                Log.i(TAG, fun_name + " error : " + e.getCause());
            }
            return result;
        }
    }
    /**
     * Bundle key for the first-run flag. If it is missing, getBoolean yields false.
     */
    private static final String FIRST_RUN = "first_run";

    /**
     * Chooses the callback by code: 0 goes to onSuccess and anything else to onFail, with both
     * code and message passed through. For example, code 3 with message "x" calls onFail(3, "x").
     */
    private static void handleLogin(Bundle bundle) {
        Log.d(TAG, "JKSdk--handleLogin");
        // A missing key reads as 0, so a message without a login code is reported as success.
        int code = bundle.getInt(LOGIN_CODE);
        String message = bundle.getString(LOGIN_MESSAGE);
        if (sLoginListener == null) {
            Log.e(TAG, "has not setLoginListener");
            return;
        }
        if (code == 0) {
            sLoginListener.onSuccess(code, message);
        } else {
            sLoginListener.onFail(code, message);
        }
    }

    /**
     * Calls onLogout for every code, with no success or failure split, and shares the listener set
     * by setLoginListener.
     */
    private static void handleLogout(Bundle bundle) {
        Log.d(TAG, "JKSdk--handleLogout");
        int code = bundle.getInt(LOGOUT_CODE);
        String message = bundle.getString(LOGOUT_MESSAGE);
        if (sLoginListener == null) {
            Log.e(TAG, "has not setLoginListener");
            return;
        }
        sLoginListener.onLogout(code, message);
    }

    /**
     * Code 0 calls onSuccess and any other code calls onFail. Neither callback takes arguments, so
     * the code and message do not reach the listener.
     */
    private static void handleLoader(Bundle bundle) {
        Log.d(TAG, "JKSdk--handleLoader");
        int code = bundle.getInt(LOADER_CODE);
        String message = bundle.getString(LOADER_MESSAGE);
        if (sLoaderListener == null) {
            Log.e(TAG, "has not sLoaderListener");
            return;
        }
        if (code == 0) {
            sLoaderListener.onSuccess();
        } else {
            sLoaderListener.onFail();
        }
    }

    /**
     * The type picks the callback, and the code and message are passed on unchanged.
     */
    private static void handlePay(Bundle bundle) {
        int payType = bundle.getInt(PAY_TYPE1);
        int payCode = bundle.getInt(PAY_CODE);
        String payMessage = bundle.getString(PAY_MESSAGE);
        if (sPayListener == null) {
            Log.d(TAG, "payListener is null");
            return;
        }
        // The literals match the PAY values: -2 processing, -1 cancel, 0 success, 1 fail. A
        // missing type reads 0 and so becomes onSuccess, and a value such as 2 matches no case and
        // is dropped.
        switch (payType) {
            case -2:
                sPayListener.onProcessing(payCode, payMessage);
                break;
            case -1:
                sPayListener.onCancel(payCode, payMessage);
                break;
            case 0:
                sPayListener.onSuccess(payCode, payMessage);
                break;
            case 1:
                sPayListener.onFail(payCode, payMessage);
                break;
        }
    }

    /**
     * Type 0 calls onGravity; every other value, including unexpected ones, calls onGyroscope.
     */
    private static void handleSensor(Bundle bundle) {
        int type = bundle.getInt(SENSOR_TYPE1);
        String message = bundle.getString(SENSOR_MESSAGE);
        if (sSensorListener == null) {
            Log.d(TAG, "has not setSensorListener");
            return;
        }
        if (type == 0) {
            sSensorListener.onGravity(message);
        } else {
            sSensorListener.onGyroscope(message);
        }
    }

    /**
     * Calls onLocation with the message, which is null if the key is missing.
     */
    private static void handleMap(Bundle bundle) {
        String message = bundle.getString(MAP_MESSAGE);
        if (sMapEventListener == null) {
            Log.d(TAG, "has not setMapEventListener");
            return;
        }
        sMapEventListener.onLocation(message);
    }

    /**
     * Only the three PUSH values are delivered; any other type, including 0 from a missing key, is
     * dropped after the null check.
     */
    private static void handlePush(Bundle bundle) {
        int type = bundle.getInt(PUSH_TYPE1);
        String message = bundle.getString(PUSH_MESSAGE);
        if (sPushListener == null) {
            Log.d(TAG, "has not setPushListener");
            return;
        }
        switch (type) {
            case PUSH.REGISTER_SUCCESS:
                sPushListener.onRegisterSuccess(message);
                break;
            case PUSH.REGISTER_FAIL:
                sPushListener.onRegisterFail(message);
                break;
            case PUSH.MESSAGE:
                sPushListener.onMessage(message);
                break;
        }
    }

    /**
     * Code 0 calls onCompleted with the message; any other code calls onError with it.
     */
    private static void handleGameFriends(Bundle bundle) {
        int code = bundle.getInt(GAME_FRIENDS_CODE);
        String message = bundle.getString(GAME_FRIENDS_MESSAGE);
        if (sIGameFriendsListener == null) {
            Log.d(TAG, "has not setIGameFriendsListener");
            return;
        }
        if (code == 0) {
            sIGameFriendsListener.onCompleted(message);
        } else {
            sIGameFriendsListener.onError(message);
        }
    }

    /**
     * The share message is read but not passed on; only the SHARE kind picks onSuccess, onError or
     * onCancel.
     */
    private static void handleOverseasShare(Bundle bundle) {
        int type = bundle.getInt(OVERSEAS_SHARE_TYPE1);
        String message = bundle.getString(OVERSEAS_SHARE_MESSAGE);
        if (sOverseasShareListener == null) {
            Log.d(TAG, "has not setOverseasShareListener");
            return;
        }
        switch (type) {
            case SHARE.SUCCESS:
                sOverseasShareListener.onSuccess();
                break;
            case SHARE.FAIL:
                sOverseasShareListener.onError();
                break;
            case SHARE.CANCEL:
                sOverseasShareListener.onCancel();
                break;
        }
    }

    /**
     * Only the two CONFIG_LOAD statuses get here from mainHandle, so one of the two cases always
     * runs once a listener is set.
     */
    private static void handleAdConfig(Bundle bundle) {
        String status = bundle.getString(AD_STATUS, "");
        if (sAdConfigLoadListener == null) {
            Log.d(TAG, "has not setAdConfigLoadListener");
            return;
        }
        switch (status) {
            case AD.CONFIG_LOAD_SUCCESS:
                sAdConfigLoadListener.onSuccess(bundle.getString(AD_MESSAGE));
                break;
            case AD.CONFIG_LOAD_FAIL:
                sAdConfigLoadListener.onFail(bundle.getString(AD_MESSAGE));
                break;
        }
    }

    /**
     * The ad type is read without a default, so callbacks may receive null if the implementation
     * left it out.
     */
    private static void handleAd(Bundle bundle) {
        String status = bundle.getString(AD_STATUS, "");
        String type = bundle.getString(AD_TYPE1);
        if (sAdListener == null) {
            Log.d(TAG, "has not setAdListener");
            return;
        }
        // A status not listed here, including the empty default, matches no case and produces no
        // callback.
        switch (status) {
            case AD.CLICK:
                sAdListener.adClicked(type);
                break;
            case AD.SHOW_SUCCESS:
                sAdListener.showSuccess(type, bundle.getString(AD_VIEW_CONFIG));
                break;
            case AD.SHOW_FAIL:
                sAdListener.showFail(type);
                break;
            case AD.SHOW_COMPLETE:
                sAdListener.showComplete(type);
                break;
            case AD.CLOSE:
                sAdListener.adClosed(type, bundle.getBoolean(IS_COMPLETE));
                break;
            case AD.FETCH_SUCCESS:
                sAdListener.loadSuccess(type);
                break;
            case AD.FETCH_FAIL:
                sAdListener.loadFail(type);
                break;
        }
    }

    /**
     * Unlike most handlers, this one returns without logging when no listener is set.
     */
    private static void handleIsFirstRun(Bundle bundle) {
        if (sIsFirstRunListener == null) {
            return;
        }
        boolean isFirstRun = bundle.getBoolean(FIRST_RUN);
        sIsFirstRunListener.onFirstRunNotify(isFirstRun);
    }

    /**
     * Reads a literal key rather than a shared constant, and skips delivery when no capture action
     * is set.
     */
    private static void handleCaptureScreen(Bundle bundle) {
        String path = bundle.getString("capture_screen_path");
        if (null != captureScreenAction) {
            captureScreenAction.captureScreen(path);
        }
    }

    /**
     * Reads a literal key and skips delivery when no listener is set.
     */
    private static void handleCleanAcount(Bundle bundle) {
        String extraMsg = bundle.getString("cancel_account_data");
        if (null != cancelAcountListener) {
            cancelAcountListener.cleanAcount(extraMsg);
        }
    }

    /**
     * Reads a literal key; the verification info is passed on as a raw String.
     */
    private static void handleVerificationInfo(Bundle bundle) {
        String extraMsg = bundle.getString("realname_verification_info");
        if (null != verificationInfoListener) {
            verificationInfoListener.onVerificationResult(extraMsg);
        }
    }

    /**
     * Reads a literal key; the result is passed on as a raw String.
     */
    private static void handleStartVerification(Bundle bundle) {
        String result = bundle.getString("start_verification_result");
        if (null != startVerificationListener) {
            startVerificationListener.onStartVerificationResult(result);
        }
    }

    /**
     * Reads the "info" key and passes it to the callback as is.
     */
    private static void handleABTest(Bundle bundle) {
        Log.d(TAG, "JKSdk--handleABTest");
        String info = bundle.getString("info");
        if (abTestInfoListener == null) {
            Log.e(TAG, "has not abtest listener");
            return;
        }
        abTestInfoListener.callback(info);
    }

    public static void setSubscribeListener(SubscribeListener subscribeListener) {
        JKSdk.subscribeListener = subscribeListener;
        // Stores the listener, then calls the implementation's no-argument setSubscribeListener.
        // The subscription list comes back as a GOOGLE_SUBSCRIBE message.
        reflect("setSubscribeListener", null);
    }

    /**
     * Reads the "subscription_list" key and delivers it unchanged; without a listener the message
     * is logged and dropped.
     */
    private static void handleSubscribeListener(Bundle bundle) {
        String info = bundle.getString("subscription_list");
        if (subscribeListener == null) {
            Log.d(TAG, "subscribeListener is null");
            return;
        }
        subscribeListener.getSubscriptionList(info);
    }
}
