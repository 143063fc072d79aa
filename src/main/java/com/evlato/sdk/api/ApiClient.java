package com.evlato.sdk.api;

import android.content.Context;

import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;

/**
 * 统一API客户端，实现ApiEndpoints接口，提供所有API接口的封装
 */
public class ApiClient implements ApiEndpoints {
    private static ApiClient instance;
    private Context appContext;

    private ApiClient(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static ApiClient getInstance(Context context) {
        if (null == instance) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * 普通请求 - Type A
     */
    public void requestGeneralA(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 登录请求 - Type B
     */
    public void requestLoginB(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type C
     */
    public void requestLoginC(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type D
     */
    public void requestLoginD(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type E
     */
    public void requestLoginE(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type F
     */
    public void requestLoginF(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 普通请求 - Type G
     */
    public void requestGeneralG(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 登录请求 - Type H
     */
    public void requestLoginH(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type I
     */
    public void requestLoginI(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type J
     */
    public void requestLoginJ(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type K
     */
    public void requestLoginK(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 登录请求 - Type L
     */
    public void requestLoginL(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 普通请求 - Type M
     */
    public void requestGeneralM(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type N
     */
    public void requestGeneralN(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type O
     */
    public void requestGeneralO(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type P
     */
    public void requestGeneralP(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type Q
     */
    public void requestGeneralQ(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type R
     */
    public void requestGeneralR(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type S
     */
    public void requestGeneralS(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type T
     */
    public void requestGeneralT(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type U
     */
    public void requestGeneralU(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type V
     */
    public void requestGeneralV(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type W
     */
    public void requestGeneralW(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type X
     */
    public void requestGeneralX(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 登录请求 - Type Y
     */
    public void requestLoginY(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    /**
     * 普通请求 - Type Z
     */
    public void requestGeneralZ(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type AA
     */
    public void requestGeneralAA(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * 普通请求 - Type BB
     */
    public void requestGeneralBB(Request request, ResponseCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }
}
