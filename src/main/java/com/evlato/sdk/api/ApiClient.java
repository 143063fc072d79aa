/*
 * Forwards each request unchanged to the NetWorkTools object fetched with the stored application
 * context, using one of two dispatch calls. The account-creation, login, phone-password-setting
 * and token-check methods use enqueueLogin, and every other method uses enqueue. The caller builds
 * the Request and supplies the callback; this class adds no address, parameters or result handling
 * of its own. Implementing ApiEndpoints makes all the endpoint address constants available as
 * members of this class.
 */
package com.evlato.sdk.api;

import android.content.Context;

import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;

/**
 * 统一API客户端，实现ApiEndpoints接口，提供所有API接口的封装
 */
public class ApiClient implements ApiEndpoints {
    /**
     * Created lazily by the first getInstance call and then reused for the rest of the process.
     */
    private static ApiClient instance;
    /**
     * Holds only the application context, so the single instance does not keep an Activity or
     * other short-lived context alive.
     */
    private Context appContext;

    private ApiClient(Context context) {
        // Any context may be passed in; only its application context is kept.
        this.appContext = context.getApplicationContext();
    }

    public static ApiClient getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (null == instance) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * 普通请求 - Type A
     */
    public void requestAppInit(Request request, ResponseCallback callback) {
        // NetWorkTools is looked up again on every call with the stored context rather than kept
        // in a field. The method returns nothing, so the caller gets a result only by way of
        // callback, as NetWorkTools delivers it.
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 登录请求 - Type B
     */
    public void requestGuestRegister(Request request, ResponseCallback callback) {
        // Uses enqueueLogin rather than enqueue, like the other login-type methods here. Moving a
        // method from one of these two calls to the other changes which NetWorkTools path handles
        // its request.
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type C
     */
    public void requestGuestLogin(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type D
     */
    public void requestRegister(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type E
     */
    public void requestLogin(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type F
     */
    public void requestPhoneLogin(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 普通请求 - Type G
     */
    public void requestAccountCheck(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 登录请求 - Type H
     */
    public void requestSmsLogin(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type I
     */
    public void requestMobileCodeLogin(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type J
     */
    public void requestMobilePasswordLogin(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type K
     */
    public void requestSetPhonePassword(Request request, ResponseCallback callback) {
        // Setting and resetting a phone password go through enqueueLogin, unlike
        // requestPhonePasswordCheck and requestRevisePassword, which use enqueue.
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type L
     */
    public void requestResetPhonePassword(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 普通请求 - Type M
     */
    public void requestBindPhoneCheck(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type N
     */
    public void requestSmsCode(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type O
     */
    public void requestPhonePasswordCheck(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type P
     */
    public void requestBindMobile(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type Q
     */
    public void requestAnonyBindMobile(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type R
     */
    public void requestMobileSmsCheck(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type S
     */
    public void requestLogout(Request request, ResponseCallback callback) {
        // Logout goes through the plain enqueue path, not enqueueLogin.
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type T
     */
    public void requestAccountQuery(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type U
     */
    public void requestRevisePassword(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type V
     */
    public void requestRealNameSwitch(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type W
     */
    public void requestVerification(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type X
     */
    public void requestCreateOrder(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 登录请求 - Type Y
     */
    public void requestTokenCheck(Request request, ResponseCallback callback) {
        // Token check also uses enqueueLogin and is the last method in the class to do so.
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 普通请求 - Type Z
     */
    public void requestEvent(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type AA
     */
    public void requestGeneralAA(Request request, ResponseCallback callback) {
        // requestGeneralAA and requestGeneralBB are identical plain enqueue forwards; the endpoint
        // they reach depends only on the Request passed in.
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type BB
     */
    public void requestGeneralBB(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }
}
