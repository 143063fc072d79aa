/*
 * Implements the engine's IUserCenter by delegating to static methods of Initialization. Each
 * listener setter wraps the engine listener in an anonymous adapter of the matching Initialization
 * listener type and registers that adapter, so callbacks flow from Initialization through the
 * adapter to the game. Lifecycle, permission-result and activity-result calls are forwarded one to
 * one. Sharing, the friend list and the event-logging methods never reach Initialization: sharing
 * reports an error to the listener held in mShareListener, the friend list reports an error
 * directly, and the log methods only write a debug line.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.IHotUpdateLoadListener;
import com.braletor.engine_common.listener.IIdCardVerificationResultListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.IIsVerificationResultListener;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IThirdVerificationResultListener;
import com.braletor.engine_common.listener.IUserCenter;
import com.braletor.engine_common.listener.IVerificationResultListener;
import com.braletor.engine_common.utils.LogUtils;
import com.quanorix.CreateOrderListener;
import com.quanorix.Initialization;
import com.quanorix.LoaderListener;
import com.quanorix.LoginListener;
import com.quanorix.ObtainSignListener;
import com.quanorix.PayListener;
import com.quanorix.PhotoAlbumListener;
import com.quanorix.SensorListener;
import com.quanorix.ThirdLoginListener;
import com.quanorix.listener.ABTestVersionLoadListener;
import com.quanorix.listener.HotUpdateLoadListener;
import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsFirstRunListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;

/**
 * ClassName: UserCenterImpl
 * Function: the user center of the platform SDK, reached through the plugin loader
 * (com.quanorix.Initialization). Calls are forwarded to it, and its listeners are adapted to the
 * engine_common ones. Sharing, friends and the social-network events have no counterpart there.
 */
public class UserCenterImpl implements IUserCenter {
    private static UserCenterImpl sUserCenterImpl;
    /**
     * The only state besides the singleton. It is null until setOnShareListener is called and is
     * read only by shareNotSupported.
     */
    private IShareListener mShareListener;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static UserCenterImpl getInstance() {
        if (sUserCenterImpl == null) {
            synchronized (UserCenterImpl.class) {
                if (sUserCenterImpl == null) {
                    sUserCenterImpl = new UserCenterImpl();
                }
            }
        }
        return sUserCenterImpl;
    }

    @Override
    public void init(Context context) {
        LogUtils.d("UserCenterImpl--init");
        // The context is forwarded unchanged; this class keeps no reference to it.
        Initialization.init(context);
    }

    public void onCreate(Activity activity) {
        Initialization.onActivityCreate(activity);
    }

    /**
     * Empty: no start call is made to Initialization, unlike stop and destroy.
     */
    public void onStart() {
    }

    /**
     * The activity parameter is not passed on here or in onPause; only onCreate hands
     * Initialization an activity.
     */
    public void onResume(Activity activity) {
        Initialization.onActivityResume();
    }

    public void onPause(Activity activity) {
        Initialization.onActivityPause();
    }

    public void onStop() {
        Initialization.onActivityStop();
    }

    public void onDestroy() {
        Initialization.onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on unchanged; no request code is filtered out here, and the same holds for
        // permission results below.
        Initialization.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Initialization.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void shareInit(Activity activity) {
    }

    public void unregisterBroadrecevicer() {
    }

    @Override
    public void setLoaderListener(final ILoaderLister listener) {
        // The listener is captured by the adapter and not checked, so it must not be null or the
        // first load callback throws a NullPointerException; the same applies to every setter
        // below.
        Initialization.setLoaderListener(new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onLoadFail() {
                listener.onFail();
            }
        });
    }

    /**
     * The user center gives no user id, so userId is "".
     */
    @Override
    public void setLoginListener(final ILoginListener listener) {
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken) {
                // The five values keep the order they arrive in; only the trailing user id
                // argument is filled in here.
                listener.onLoginSuccess(mode, accountName, accountType, openId, accessToken, "");
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onLogoutSuccess() {
                listener.onLogoutSuccess();
            }
        });
    }

    @Override
    public void setIsFirstLoginListener(final IIsFirstRunListener listener) {
        // First-login and first-run use the same engine listener type. One implementation
        // registered for both can't tell which event fired, so register separate instances.
        Initialization.setIsFirstLoginListener(new IsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstLogin) {
                listener.onFirstRunNotify(isFirstLogin);
            }
        });
    }

    @Override
    public void setIsFirstRunListener(final IIsFirstRunListener listener) {
        Initialization.setIsFirstRunListener(new IsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstRun) {
                listener.onFirstRunNotify(isFirstRun);
            }
        });
    }

    @Override
    public void setThirdLoginListener(final IThirdLoginListener listener) {
        // Code and message pass through untouched; none of these adapters maps or translates
        // codes.
        Initialization.setThirdLoginListener(new ThirdLoginListener() {
            @Override
            public void onSuccess(int code, String message) {
                listener.onSuccess(code, message);
            }

            @Override
            public void onFail(int code, String message) {
                listener.onFail(code, message);
            }
        });
    }

    @Override
    public void setCreateOrderListener(final ICreateOrderListener listener) {
        Initialization.setCreateOrderListener(new CreateOrderListener() {
            @Override
            public void onSuccess(int code, String message) {
                listener.onSuccess(code, message);
            }

            @Override
            public void onFail(int code, String message) {
                listener.onFail(code, message);
            }
        });
    }

    @Override
    public void setObtainSignListener(final IObtainSignListener listener) {
        Initialization.setObtainSignListener(new ObtainSignListener() {
            @Override
            public void onSuccess(int code, String message) {
                listener.onSuccess(code, message);
            }

            @Override
            public void onFail(int code, String message) {
                listener.onFail(code, message);
            }
        });
    }

    @Override
    public void setPayListener(final IPayListener listener) {
        // All four pay outcomes map one to one, including onProcessing, which the game must handle
        // as its own case.
        Initialization.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int code, String message) {
                listener.onSuccess(code, message);
            }

            @Override
            public void onFail(int code, String message) {
                listener.onFail(code, message);
            }

            @Override
            public void onCancel(int code, String message) {
                listener.onCancel(code, message);
            }

            @Override
            public void onProcessing(int code, String message) {
                listener.onProcessing(code, message);
            }
        });
    }

    @Override
    public void setSensorListener(final ISensorListener listener) {
        Initialization.setSensorListener(new SensorListener() {
            @Override
            public void onGravity(String message) {
                listener.onGravity(message);
            }

            @Override
            public void onGyroscope(String message) {
                listener.onGyroscope(message);
            }
        });
    }

    @Override
    public void setIdCardVerificationResultLister(final IIdCardVerificationResultListener listener) {
        // The failure callback passes the message before the code, the order both listener types
        // declare.
        Initialization.setIdCardVerificationResultListener(new IdCardVerificationResultListener() {
            @Override
            public void onSuccess(String message) {
                listener.onSuccess(message);
            }

            @Override
            public void onFail(String message, int code) {
                listener.onFail(message, code);
            }
        });
    }

    @Override
    public void setVerificationResultListener(final IVerificationResultListener listener) {
        Initialization.setVerificationResultListener(new VerificationResultListener() {
            @Override
            public void onSuccess(String message) {
                listener.onSuccess(message);
            }

            @Override
            public void onFail(String message, int code) {
                listener.onFail(message, code);
            }
        });
    }

    @Override
    public void setThirdVerificationResultLister(final IThirdVerificationResultListener listener) {
        Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
            @Override
            public void onSuccess(String message) {
                listener.onSuccess(message);
            }

            @Override
            public void onFail(String message, int code) {
                listener.onFail(message, code);
            }
        });
    }

    @Override
    public void setIsVerificationResultListener(final IIsVerificationResultListener listener) {
        Initialization.setIsVerificationResultListener(new IsVerificationResultListener() {
            @Override
            public void onSuccess(String message) {
                listener.onSuccess(message);
            }

            @Override
            public void onFail(String message, int code) {
                listener.onFail(message, code);
            }
        });
    }

    @Override
    public void setHotUpdateLoadListener(final IHotUpdateLoadListener listener) {
        // The platform setter is named setHotUpdateConfigLoadListener, while the engine method is
        // setHotUpdateLoadListener.
        Initialization.setHotUpdateConfigLoadListener(new HotUpdateLoadListener() {
            @Override
            public void getHotUpdateConfigCallBack(String config) {
                listener.getHotUpdateConfigCallBack(config);
            }
        });
    }

    @Override
    public void setABTestVersionLoadListener(final IABTestVersionLoadListener listener) {
        // Registered through setABTestLoadListener; the version string is passed on untouched.
        Initialization.setABTestLoadListener(new ABTestVersionLoadListener() {
            @Override
            public void getABTestVersionCallBack(String version) {
                listener.getABTestVersionCallBack(version);
            }
        });
    }

    @Override
    public void setPhotoAlbumListener(final IPhotoAlbumListener listener) {
        Initialization.setPhotoAlbumListener(new PhotoAlbumListener() {
            @Override
            public void onSuccess(String path) {
                listener.onSuccess(path);
            }

            @Override
            public void onFail(String message) {
                listener.onFail(message);
            }
        });
    }

    @Override
    public void setFloatViewLocation(int anchor) {
        // Anchor only; the three-argument overload below adds the two margins.
        Initialization.setFloatViewLocation(anchor);
    }

    /**
     * Called as (location, horizontal margin, vertical margin), the order Initialization takes.
     */
    @Override
    public void setFloatViewLocation(int location, int x, int y) {
        Initialization.setFloatViewLocation(location, x, y);
    }

    @Override
    public void setLogFileEnable(boolean b, int timePact) {
        Initialization.setLogFileEnable(b, timePact);
    }

    @Override
    public void logout() {
        Initialization.logout();
    }

    @Override
    public void restartApp() {
        Initialization.restartApp();
    }

    @Override
    public void showLogin(Activity activity) {
        Initialization.showLogin(activity);
    }

    @Override
    public void showPermissions(Activity activity) {
        Initialization.showPermissions(activity);
    }

    @Override
    public void IdCardVerification(String name, String idNo) {
        Initialization.IdCardVerification(name, idNo);
    }

    @Override
    public void isRealNameVerification() {
        Initialization.isRealNameVerification();
    }

    @Override
    public void launchPurchase(String productId) {
        Initialization.launchPurchase(productId);
    }

    /**
     * The purchase overloads differ only in their tail. This one takes isOffline and oid, the next
     * takes roleName and serverId, and the last adds serverName. Each goes to the Initialization
     * overload with the same parameter list, so argument order must match exactly.
     */
    @Override
    public void launchPurchase(String productId, String productName, String productDesc, int price, String exchangeRate, int currencyAmount, String cpOrderNo, String ext, int isOffline, int roleId, int roleLevel, String oid) {
        Initialization.launchPurchase(productId, productName, productDesc, price, exchangeRate, currencyAmount, cpOrderNo, ext, isOffline, roleId, roleLevel, oid);
    }

    @Override
    public void launchPurchase(String productId, String productName, String productDesc, int price, String exchangeRate, int currencyAmount, String cpOrderNo, String ext, String roleName, int roleId, int roleLevel, int serverId, String orderId) {
        Initialization.launchPurchase(productId, productName, productDesc, price, exchangeRate, currencyAmount, cpOrderNo, ext, roleName, roleId, roleLevel, serverId, orderId);
    }

    @Override
    public void launchPurchase(String productId, String productName, String productDesc, int price, String exchangeRate, int currencyAmount, String cpOrderNo, String ext, String roleName, int roleId, int roleLevel, int serverId, String orderId, String serverName) {
        Initialization.launchPurchase(productId, productName, productDesc, price, exchangeRate, currencyAmount, cpOrderNo, ext, roleName, roleId, roleLevel, serverId, orderId, serverName);
    }

    public void launchPurchaseWithNotifyUrl(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName, int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName) {
        // Unlike launchPurchase, roleId here is a String, and the amount comes as
        // realCurrencyAmount plus a separate currency type string.
        Initialization.launchPurchaseWithNotifyUrl(iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, paymentType, goodsName);
    }

    @Override
    public void hiddenFloatView() {
        Initialization.hiddenFloatView();
    }

    @Override
    public void showFloatView() {
        Initialization.showFloatView();
    }

    @Override
    public void startVibrate(long milliseconds) {
        Initialization.startVibrate(milliseconds);
    }

    @Override
    public void addThirdUser(int loginType, String nickName, String userId, String nickname, String openId, String headImage, String extra, String token) {
        // nickName and nickname are two distinct arguments passed in this order; swapping them
        // changes what Initialization receives.
        Initialization.addThirdUser(loginType, nickName, userId, nickname, openId, headImage, extra, token);
    }

    @Override
    public void startGravitySensor() {
        Initialization.startGravitySensor();
    }

    @Override
    public void startGyroscopeSensor() {
        Initialization.startGyroscopeSensor();
    }

    @Override
    public void startVerifyActivity() {
        Initialization.startVerifyActivity();
    }

    @Override
    public void startUserCenter() {
        Initialization.startUserCenter();
    }

    @Override
    public void thirdVerificationInfo(int loginPlatform) {
        Initialization.thirdVerificationInfo(loginPlatform);
    }

    @Override
    public void loginThirdAccount(String loginType) {
        Initialization.loginThirdAccount(loginType);
    }

    @Override
    public String getPhoneMessages() {
        // Returns whatever string Initialization returns, with no caching or null handling here.
        return Initialization.getPhoneMessages();
    }

    @Override
    public String getPhoneNotchInfo() {
        return Initialization.getPhoneNotchInfo();
    }

    @Override
    public void gotoMarket() {
        Initialization.gotoMarket();
    }

    @Override
    public void goToWeb(String url, int screenOrientation) {
        Initialization.goToWeb(url, screenOrientation);
    }

    @Override
    public void goToWebDialog(String url, int screenOrientation) {
        Initialization.goToWebDialog(url, screenOrientation);
    }

    @Override
    public void payRequest(Object... objects) {
        // The argument array is passed on as is; nothing is added, removed or reordered, here or
        // in the other varargs methods.
        Initialization.payRequest(objects);
    }

    @Override
    public void paySuccess(Object... objects) {
        Initialization.paySuccess(objects);
    }

    @Override
    public void payFail(Object... objects) {
        Initialization.payFail(objects);
    }

    @Override
    public void payCancel(Object... objects) {
        Initialization.payCancel(objects);
    }

    @Override
    public void roleLogin(Object... objects) {
        Initialization.roleLogin(objects);
    }

    @Override
    public void roleRegister(Object... objects) {
        Initialization.roleRegister(objects);
    }

    @Override
    public void accountAuthToGameTime() {
        Initialization.accountAuthToGameTime();
    }

    @Override
    public void getABTestVersion() {
        Initialization.getABTestVersion();
    }

    @Override
    public void alterCurrency(Object... objects) {
        Initialization.alterCurrency(objects);
    }

    @Override
    public void taskStart(Object... objects) {
        // Names differ from the platform's: taskStart goes to startTask, taskProcessing to
        // processingTask, taskFinish to finishTask, and the step pair to startStep and finishStep.
        Initialization.startTask(objects);
    }

    @Override
    public void taskProcessing(Object... objects) {
        Initialization.processingTask(objects);
    }

    @Override
    public void taskFinish(Object... objects) {
        Initialization.finishTask(objects);
    }

    @Override
    public void stepStart(Object... objects) {
        Initialization.startStep(objects);
    }

    @Override
    public void stepEnd(Object... objects) {
        Initialization.finishStep(objects);
    }

    @Override
    public void getHotUpdateConfig(int socketId) {
        Initialization.getHotUpdateConfig(socketId);
    }

    @Override
    public void operateFinal(Object... objects) {
        Initialization.operateFinal(objects);
    }

    @Override
    public void postCrashLog(Object... objects) {
        Initialization.postCrashLog(objects);
    }

    @Override
    public void postErrorLog(Object... objects) {
        Initialization.postErrorLog(objects);
    }

    @Override
    public void customizeEvent(Object... objects) {
        Initialization.customizeEvent(objects);
    }

    @Override
    public void adCustomizeEvent(Object... objects) {
        Initialization.adCustomizeEvent(objects);
    }

    @Override
    public void customizeEventToALiYun(Object... objects) {
        Initialization.customizeEventToALiYun(objects);
    }

    @Override
    public void queryOrder(String cpTradeNo) {
        Initialization.queryOrder(cpTradeNo);
    }

    @Override
    public void bindO7UID(String ppid) {
        Initialization.bindO7UID(ppid);
    }

    @Override
    public void queryOrderFromOpenId(String ppid) {
        Initialization.queryOrderFromOpenId(ppid);
    }

    @Override
    public void jumpPhotoAlbum() {
        Initialization.jumpPhotoAlbum();
    }

    @Override
    public void renewPostCommonPayVerify(String cpTradeNo) {
        Initialization.renewPostCommonPayVerify(cpTradeNo);
    }

    @Override
    public void commonPayVerify(String cpTradeNo) {
        Initialization.commonPayVerify(cpTradeNo);
    }

    @Override
    public void initAliyunParameter(String aliyunAppId, String aliyunEndPoint, String aliyunLogPro) {
        // The three values go through in the same order, and this class keeps none of them.
        Initialization.initAliyunParameter(aliyunAppId, aliyunEndPoint, aliyunLogPro);
    }

    @Override
    public void sendAliyun(String msg, String aliyunTopic, String logHost, String productName, String moduleName) {
        Initialization.sendAliyun(msg, aliyunTopic, logHost, productName, moduleName);
    }

    @Override
    public void obtainSign(String play_id, String open_id) {
        Initialization.obtainSign(play_id, open_id);
    }

    public void setOnShareListener(IShareListener listener) {
        // Overwrites any earlier listener; passing null makes unsupported shares only log.
        mShareListener = listener;
    }

    /**
     * The user center has no sharing: the share listener hears an error at once.
     */
    private void shareNotSupported() {
        // The error is reported synchronously, before the share method that triggered it returns.
        LogUtils.d("UserCenterImpl--share is not supported");
        if (mShareListener != null) {
            mShareListener.onError();
        }
    }

    public void googleShare(String shareContent, String imagePath, String description) {
        shareNotSupported();
    }

    public void facebookShare(String messageURL, String title) {
        shareNotSupported();
    }

    /**
     * Both facebookShare overloads and the google and twitter methods all end in
     * shareNotSupported, so every share call fails the same way whatever its arguments.
     */
    public void facebookShare(String messageURI) {
        shareNotSupported();
    }

    public void twitterShare(String shareContent, String imagePath, String description) {
        shareNotSupported();
    }

    public void getFriendList(IGameFriendsListener listener) {
        // Unlike the share methods, this listener arrives as an argument and is called without a
        // null check, so it must not be null; the error arrives before getFriendList returns.
        listener.onError("friend list is not supported");
    }

    /**
     * These event methods ignore all their arguments and only log their own name, so nothing
     * reaches Initialization.
     */
    public void logAchievedLevelEvent(String eventName) {
        LogUtils.d("UserCenterImpl--logAchievedLevelEvent");
    }

    public void logJoinGroupEvent(String eventName, String eventNameDes, String eventId) {
        LogUtils.d("UserCenterImpl--logJoinGroupEvent");
    }

    public void logCompletedTutorialEvent(String eventName, boolean isComplete) {
        LogUtils.d("UserCenterImpl--logCompletedTutorialEvent");
    }

    public void logCreateGroupEvent(String eventName, String eventName2, String eventName3, String eventId) {
        LogUtils.d("UserCenterImpl--logCreateGroupEvent");
    }

    public void logPurchasedEvent(String eventName, int eventTime, String eventNameDes, String eventId, String eventIdDes, double price) {
        LogUtils.d("UserCenterImpl--logPurchasedEvent");
    }
}
