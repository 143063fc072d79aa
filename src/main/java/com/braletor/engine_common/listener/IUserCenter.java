/*
 * Declares the contract a user-center implementation fulfils: callers register callbacks through
 * the set...Listener methods, then invoke login, verification, purchase, sensor, web-page and
 * event-reporting actions. Every method returns void except getPhoneMessages and
 * getPhoneNotchInfo, so the outcome of an action has to reach the caller some other way, such as a
 * registered listener. Many reporting methods take untyped Object varargs, which leaves the count,
 * order and types of their arguments to each implementation.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Context;

public interface IUserCenter {

    /**
     * Two overloads position the floating view: this one by anchor alone, the next by explicit x
     * and y coordinates together with the anchor.
     */
    void setFloatViewLocation(int anchor);

    void setFloatViewLocation(int x, int y, int anchor);

    void setLoaderListener(ILoaderLister listener);

    void init(Context context);

    void setLogFileEnable(boolean b, int timePact);

    void setLoginListener(ILoginListener loaderListener);

    void setThirdLoginListener(IThirdLoginListener thirdLoginListener);

    void setPayListener(IPayListener payListener);

    void setIdCardVerificationResultLister(IIdCardVerificationResultListener listener);

    void logout();

    void restartApp();

    void showLogin(Activity activity);

    void showPermissions(Activity activity);

    void IdCardVerification(String name, String idNo);

    /**
     * Despite the is-prefix this returns void, so the verification answer cannot come from the
     * call itself.
     */
    void isRealNameVerification();

    void launchPurchase(String productId);

    /**
     * The three long purchase overloads share their first eight parameters. This one ends with
     * isOffline, roleId, roleLevel and oid. The next two take roleName, roleId, roleLevel,
     * serverId and orderId instead, and the last of them adds serverName.
     */
    void launchPurchase(String productId, String productName, String productDesc, int price, String exchangeRate, int currencyAmount, String cpOrderNo, String ext, int isOffline, int roleId, int roleLevel, String oid);

    void launchPurchase(String productId, String productName, String productDesc, int price, String exchangeRate, int currencyAmount, String cpOrderNo, String ext, String roleName, int roleId, int roleLevel, int serverId, String orderId);

    void launchPurchase(String productId, String productName, String productDesc, int price, String exchangeRate, int currencyAmount, String cpOrderNo, String ext, String roleName, int roleId, int roleLevel, int serverId, String orderId, String serverName);

    void hiddenFloatView();

    void showFloatView();

    void setSensorListener(ISensorListener sensorListener);

    void setVerificationResultListener(IVerificationResultListener listener);

    void setThirdVerificationResultLister(IThirdVerificationResultListener listener);

    void setCreateOrderListener(ICreateOrderListener listener);

    void setIsVerificationResultListener(IIsVerificationResultListener listener);

    void startVibrate(long milliseconds);

    /**
     * nickName and nickname are two separate String parameters, and implementations receive both
     * in this position order.
     */
    void addThirdUser(int loginType, String nickName, String userId, String nickname, String openId, String headImage, String extra, String token);

    void startGravitySensor();

    void startGyroscopeSensor();

    void startVerifyActivity();

    void startUserCenter();

    void thirdVerificationInfo(int loginPlatform);

    void loginThirdAccount(String loginType);

    /**
     * One of only two methods in this interface that return a value directly; both return String.
     */
    String getPhoneMessages();

    String getPhoneNotchInfo();

    void gotoMarket();

    void setIsFirstRunListener(IIsFirstRunListener firstRunListener);

    /**
     * Takes the same IIsFirstRunListener type as setIsFirstRunListener, so one listener
     * implementation can serve both the first-run and first-login callbacks.
     */
    void setIsFirstLoginListener(IIsFirstRunListener firstLoginListener);

    void setHotUpdateLoadListener(IHotUpdateLoadListener hotUpdateLoadListener);

    void goToWeb(String url, int screenOrientation);

    void goToWebDialog(String url, int screenOrientation);

    /**
     * The Object varargs here and in the other event methods carry no declared types, so an
     * implementation must check the argument count and order itself. A call with no arguments
     * arrives as an empty array, not null.
     */
    void payRequest(Object... objects);

    void paySuccess(Object... objects);

    void payFail(Object... objects);

    void payCancel(Object... objects);

    void roleLogin(Object... objects);

    void roleRegister(Object... objects);

    void accountAuthToGameTime();

    void getABTestVersion();

    void alterCurrency(Object... objects);

    void taskStart(Object... objects);

    void taskProcessing(Object... objects);

    void taskFinish(Object... objects);

    void stepStart(Object... objects);

    void stepEnd(Object... objects);

    void getHotUpdateConfig(int socketId);

    void setABTestVersionLoadListener(IABTestVersionLoadListener adTestVersionLoadListener);

    void operateFinal(Object... objects);

    void postCrashLog(Object... objects);

    void postErrorLog(Object... objects);

    void customizeEvent(Object... objects);

    void adCustomizeEvent(Object... objects);

    void customizeEventToALiYun(Object... objects);

    void queryOrder(String cpTradeNo);

    void bindO7UID(String ppid);

    void queryOrderFromOpenId(String ppid);

    void jumpPhotoAlbum();

    void setPhotoAlbumListener(IPhotoAlbumListener photoAlbumListener);

    void renewPostCommonPayVerify(String cpTradeNo);

    void commonPayVerify(String cpTradeNo);

    void initAliyunParameter(String aliyunAppId, String aliyunEndPoint, String aliyunLogPro);

    void sendAliyun(String msg, String aliyunTopic, String logHost, String productName, String moduleName);

    void setObtainSignListener(IObtainSignListener obtainSignListener);

    void obtainSign(String play_id, String open_id);
}
