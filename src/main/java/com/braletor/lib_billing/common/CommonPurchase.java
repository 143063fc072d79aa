/*
 * Channel classes extend this and override what their channel offers. Login, logout and payment
 * results come back through the listeners set beforehand, and real-name results through the
 * listener passed in, not as return values, so setLoginListener and setPayListener have to be
 * called before login, logout and buy for a result to arrive.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.content.Intent;

import com.braletor.lib_billing.common.util.Constant;

/**
 * 渠道类基类。每个渠道继承它并覆盖自己支持的功能；未覆盖的功能按"该渠道不支持"处理：
 * 登录、支付、实名通过回调返回失败，其余不做任何事。
 */
public abstract class CommonPurchase {

    /**
     * Null until set; with no listener, the default login and logout do nothing at all.
     */
    protected LoginListener loginListener;
    protected PayListener payListener;

    /** 是否是自有渠道 */
    public boolean isBradedex() {
        return false;
    }

    /** 是否有实名认证接口 */
    public boolean isSupportRealName() {
        return false;
    }

    /** 是否有推送实名制 */
    public boolean isSupportPushVerify() {
        return false;
    }

    public void initSdk(Activity activity) {
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void login() {
        if (loginListener != null) {
            loginListener.loginFail("login is not supported by this channel", Constant.FAIL);
        }
    }

    public void loginType(int loginType) {
        // Defaults to plain login, so a channel that overrides only login handles every login type
        // the same way.
        login();
    }

    public void bindLoginType(int loginType) {
    }

    public void appsflyerEvent(String value1, String value2) {
    }

    public void appsflyerPurchase(int price, String currency, String eventType, String callerId, String source) {
    }

    public void queryProductList() {
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public void buy(String productId, String productName, String productDesc, int price, String currency, int quantity, String orderId, String callbackUrl, String customParam, int serverId, int vipLevel, int roleLevel) {
        // Only productId is passed on; a channel that needs the other order data must override
        // this overload itself.
        buy(productId);
    }

    public void buy(String productId) {
        if (payListener != null) {
            // For productId "p1" the listener gets "unpaid: p1".
            payListener.payFail("unpaid: " + productId);
        }
    }

    public void initGooglePay(int currencyType, String currencyCode, int currencyAmount, String googleMerchantTokenId, String googleMerchantName) {
    }

    /**
     * @return 是否由渠道处理了该结果
     */
    public boolean handleGooglePayResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void logout() {
        if (loginListener != null) {
            loginListener.logoutFail("logout is not supported by this channel", Constant.FAIL);
        }
    }

    public String[] getPermissions() {
        // An empty array means the channel asks for no runtime permissions.
        return new String[0];
    }

    public void getVerificationInfo(VerificationInfoListener listener) {
        if (listener != null) {
            listener.verificationFail("real name is not supported by this channel", Constant.FAIL);
        }
    }

    public void startVerifyActivity(VerificationInfoListener listener) {
        // Falls back to getVerificationInfo, so a channel overriding that one covers both.
        getVerificationInfo(listener);
    }

    public void setGoogleServiceConnectListener(OnGoogleServiceConnectionListener listener) {
    }

    public void googleServiceConnect(Activity activity) {
    }
}
