/*
 * Exposes static entry points that forward login, payment, analytics, verification and Google
 * service calls to one channel object chosen at start-up. initPurchaseManager reads the channel
 * configuration and sets the log switch. When a reflection class name is configured, it builds a
 * CommonPurchase through CommonPurchaseFactory and caches its capability flags. Every wrapper
 * below shares that static object: if it is absent the call logs and returns (or yields null or
 * true), and any exception from the channel is caught and logged rather than propagated.
 * initApplication or initPurchase must therefore run before any listener is set.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.LogUtils;
import com.bradedex.demand.agreement.config.PlatformConfig;
import com.braletor.lib_billing.common.util.BLog;
import com.braletor.lib_billing.common.util.EmptyUtils;

/**
 * 入口类
 */
public class BillStartUp {

    /**
     * 渠道类对象
     */
    private static CommonPurchase sCommonPurchase;

    /**
     * 初始化标识
     */
    private static boolean isInit = false;

    /**
     * These four flags are assigned in this class only inside initPurchaseManager, and only when a
     * reflection class name exists; otherwise they keep Java's default false.
     */
    public static boolean isCanLogout; // 是否支持注销账户
    public static boolean isBradedex; // 是否是自有渠道
    public static boolean isSupportRealName; // 是否有实名认证接口
    public static boolean isSupportPushVerify; // 是否有推送实名制


    /**
     * 初始化信息
     *
     * @param application Application
     */
    public static void initApplication(Application application){
        // Hands over the application context rather than the Application itself, so the
        // configuration is bound to a context that lives as long as the process.
        LogUtils.d("BillStartUp--initApplication");
        initPurchaseManager(application.getApplicationContext());
        // Setting isInit afterwards makes a later initPurchase skip the configuration step, though
        // initPurchase still calls initSdk with its activity.
        isInit = true;
    }

    /**
     * 初始化信息，已初始化时直接返回
     *
     * @param context Context
     */
    private static void initPurchaseManager(Context context) {
        LogUtils.d("BillStartUp--initPurchaseManager");
        // Makes configuration run once: whichever of initApplication or initPurchase comes first
        // does the work. Both callers set isInit even when no channel object was built, so an
        // empty configuration is never read again.
        if (isInit) {
            return;
        }

        // 渠道配置初始化
        PlatformConfig.init(context);
        // log初始化
        LogConfig.init(context);

        // log 是否输出开关
        String log = PlatformConfig.getInstance().get("log");
        // Without a "log" entry, BLog.canLog keeps whatever value it already held.
        if (log != null) {
            BLog.canLog = log;
        }

        // 渠道类反射名
        String sReflexClassName = PlatformConfig.getInstance().getReflexClassName();
        // A null or empty class name leaves sCommonPurchase null, which turns every delegating
        // method below into a logged no-op.
        if (!TextUtils.isEmpty(sReflexClassName)) {
            sCommonPurchase = CommonPurchaseFactory.createCommonPurchase(sReflexClassName);
            // The capability flags are read from the new object directly, so this code relies on
            // the factory returning an instance for any non-empty name.
            isBradedex = sCommonPurchase.isBradedex();
            LogUtils.i("BillStartUp--initPurchase--getPlatformId:" + PlatformConfig.getInstance().getPlatformId());
            // Logout support is decided by the factory from the platform id, not asked of the
            // channel object as the other flags are.
            isCanLogout = CommonPurchaseFactory.isCanLogout(PlatformConfig.getInstance().getPlatformId());
            LogUtils.i("BillStartUp--initPurchase--isCanLogout:" + isCanLogout);
            isSupportRealName = sCommonPurchase.isSupportRealName();
            LogUtils.i("BillStartUp--initPurchase--isSupportRealName:" + isSupportRealName);
            isSupportPushVerify = sCommonPurchase.isSupportPushVerify();
            LogUtils.i("BillStartUp--initPurchase--isSupportPushVerify:" + isSupportPushVerify);
        } else {
            LogUtils.i("BillStartUp--initPurchase--sReflexClassName is null");
        }
    }

    /**
     * 初始化信息
     *
     * @param activity Activity
     */
    public static void initPurchase(Activity activity) {
        LogUtils.d("BillStartUp--initPurchase");
        // Runs configuration with the activity as context, unless initApplication has already done
        // it.
        initPurchaseManager(activity);
        isInit = true;
        // With no activity or no channel object, initialisation stops after configuration and
        // initSdk is never called.
        if (EmptyUtils.checkObject(activity)) {
            LogUtils.i("BillStartUp--initPurchase--activity is null");
            return;
        }
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--initPurchase--sCommonPurchase is null");
            return;
        }
        // initSdk failures are logged and swallowed, so the caller gets no signal. Because isInit
        // is already true, calling initPurchase again repeats only initSdk.
        try {
            sCommonPurchase.initSdk(activity);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--initPurchase error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置登录回调
     *
     * @param listener LoginListener
     */
    public static void setLoginListener(LoginListener listener) {
        LogUtils.d("BillStartUp--setLoginListener");
        // A listener passed before a channel object exists is dropped, not stored for later,
        // because the guard returns before anything is kept.
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--setLoginListener--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.setLoginListener(listener);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--setLoginListener error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 通用sdk 登录
     */
    public static void showLogin() {
        LogUtils.d("BillStartUp--showLogin");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--showLogin--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.login();
        } catch (Exception e) {
            LogUtils.i("BillStartUp--showLogin error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 第三方平台登录赋予类型
     */
    public static void showLogin(int LoginType) {
        LogUtils.d("BillStartUp--showLogin："+LoginType);
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--showLogin--sCommonPurchase is null");
            return;
        }
        try {
            // The int is forwarded unchanged; what each login type value means is up to the
            // channel implementation.
            sCommonPurchase.loginType(LoginType);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--showLogin error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 绑定指定的登录方式
     * @param LoginType 登录类型
     */
    public static void bindLoginType(int LoginType) {
        LogUtils.d("BillStartUp--bindLoginType："+LoginType);
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--bindLoginType--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.bindLoginType(LoginType);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--bindLoginType error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 通用sdk setAFEvent
     *
     * @param value1 平台不一样
     * @param value2 平台不一样
     */
    public static void appsflyerEvent(String value1, String value2) {
        LogUtils.d("BillStartUp--appsflyerEvent");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--appsflyerEvent--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.appsflyerEvent(value1, value2);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--appsflyerEvent error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 通用sdk setAFPurchase
     */
    public static void appsflyerPurchase(int price, String currency, String eventType, String callerId, String Source) {
        LogUtils.d("BillStartUp--appsflyerPurchase");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--appsflyerPurchase--sCommonPurchase is null");
            return;
        }
        try {
            // price is an int and is forwarded as is; no conversion or check of currency units
            // happens here.
            sCommonPurchase.appsflyerPurchase(price, currency, eventType, callerId, Source);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--appsflyerPurchase error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 查询商品，渠道不同方法不一样
     */
    public static void queryProductList() {
        LogUtils.d("BillStartUp--queryProductList");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--queryProductList--sCommonPurchase is null");
            return;
        }
        try {
            // Only starts the query; the method returns void, so any product data must come back
            // through the channel's own callbacks.
            sCommonPurchase.queryProductList();
        } catch (Exception e) {
            LogUtils.i("BillStartUp--queryProductList error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置支付监听事件
     *
     * @param listener PayListener
     */
    public static void setPayListener(PayListener listener) {
        LogUtils.d("BillStartUp--setPayListener");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--setPayListener--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.setPayListener(listener);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--setPayListener error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 通用sdk 充值
     *
     * @param productId   商品ID
     * @param productName 商品名
     * @param productDesc 商品描述
     * @param price       商品价格
     * @param currency    币种
     * @param quantity    数量
     * @param orderId     订单id
     * @param callbackUrl 回调地址
     * @param customParam 自定义透传参数
     * @param serverId    角色所在区服ID
     * @param vipLevel    角色vip等级
     * @param roleLevel   角色等级
     */
    public static void buy(String productId, String productName, String productDesc, int price, String currency, int quantity, String orderId, String callbackUrl, String customParam, int serverId, int vipLevel, int roleLevel) {
        LogUtils.d("BillStartUp--buy");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--buy--sCommonPurchase is null");
            return;
        }
        try {
            // All twelve arguments pass through in the same order, and the wrapper does no
            // validation of ids, prices or quantities.
            sCommonPurchase.buy(productId, productName, productDesc, price, currency, quantity, orderId, callbackUrl, customParam, serverId, vipLevel, roleLevel);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--buy error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 仅凭商品ID充值
     * @param productId 商品ID
     */
    public static void buy(String productId) {
        // Unlike the full buy overload, this one writes no debug log before the guard.
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--buy--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.buy(productId);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--buy error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 初始化google pay需要的信息
     *
     * @param googleMerchantTokenId 标识商家
     */
    public static void initGooglePay(int currencyType, String currencyCode, int currencyAmount, String googleMerchantTokenId, String googleMerchantName) {
        LogUtils.d("BillStartUp--initGooglePay");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--initGooglePay--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.initGooglePay(currencyType, currencyCode, currencyAmount, googleMerchantTokenId, googleMerchantName);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--initGooglePay error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 处理Activity onActivityResult里的google pay结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    public static boolean handleGooglePayResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("BillStartUp--handleGooglePayResult");
        // Returns true when there is no channel object and also when the channel throws. Callers
        // therefore see false only when the channel itself returns false.
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            return true;
        }
        try {
            return sCommonPurchase.handleGooglePayResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--handleGooglePayResult error : " + e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 通用sdk 注销
     */
    public static void logout() {
        LogUtils.d("BillStartUp--logout");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--logout--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.logout();
        } catch (Exception e) {
            LogUtils.i("BillStartUp--logout error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取权限
     */
    public static String[] getPermissions() {
        LogUtils.d("BillStartUp--getPermissions");
        // Stays null if the channel throws, so callers must handle null before initialisation, on
        // failure, and when the channel itself returns null.
        String[] permissions = null;
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--getPermissions--sCommonPurchase is null");
            return null;
        }
        try {
            permissions = sCommonPurchase.getPermissions();
        } catch (Exception e) {
            LogUtils.i("BillStartUp--getPermissions error : " + e.getMessage());
            e.printStackTrace();
        }
        return permissions;
    }

    /**
     * 通用sdk 审核监听
     */
    public static void getVerificationInfo(VerificationInfoListener verificationInfoListener) {
        LogUtils.d("BillStartUp--getVerificationInfo");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--getVerificationInfo--sCommonPurchase is null");
            return;
        }
        try {
            // The listener is only handed to the channel; when the guard returns it is never
            // invoked.
            sCommonPurchase.getVerificationInfo(verificationInfoListener);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--getVerificationInfo error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     *  实名制 推送消息获取
     *
     * @param listener 实名制实现监听 VerificationInfoListener
     */
    public static void startVerifyActivity(VerificationInfoListener listener) {
        LogUtils.d("BillStartUp--startVerifyActivity");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--startVerifyActivity--sCommonPurchase is null");
            return;
        }
        try {
            // Same forwarding as getVerificationInfo, but through the channel's
            // startVerifyActivity; no channel means the listener is never called.
            sCommonPurchase.startVerifyActivity(listener);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--startVerifyActivity error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置googleService连接监听
     *
     * @param listener OnGoogleServiceConnectionListener
     */
    public static void setGoogleServiceConnectListener(OnGoogleServiceConnectionListener listener) {
        LogUtils.d("BillStartUp--setGoogleServiceConnectListener");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--setGoogleServiceConnectListener--sCommonPurchase is null");
            return;
        }
        try {
            // Stored only by the channel object; like every setter here, it is lost if called
            // before a channel exists.
            sCommonPurchase.setGoogleServiceConnectListener(listener);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--setGoogleServiceConnectListener error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 连接google服务
     *
     * @param activity activity对象
     */
    public static void googleServiceConnect(Activity activity) {
        LogUtils.d("BillStartUp--googleServiceConnect");
        if (EmptyUtils.checkObject(sCommonPurchase)) {
            LogUtils.i("BillStartUp--googleServiceConnect--sCommonPurchase is null");
            return;
        }
        try {
            // Unlike initPurchase, this passes the activity to the channel without first checking
            // it for null.
            sCommonPurchase.googleServiceConnect(activity);
        } catch (Exception e) {
            LogUtils.i("BillStartUp--googleServiceConnect error : " + e.getMessage());
            e.printStackTrace();
        }
    }
}
