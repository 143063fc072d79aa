/*
 * Requests hot-update configuration from the server and broadcasts the outcome on EventBus2 under
 * the tag getHotUpdateConfigCallBack. fetchConfig signs the request, sends it asynchronously, and
 * both the success and failure callbacks write a message string into one shared BaseResponse
 * before posting it.
 */
package com.evlato.sdk.hotupdate;

import android.content.Context;

import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.eventbus.EventBus2;
import com.google.gson.JsonObject;
import com.evlato.sdk.model.BaseResponse;
import com.evlato.sdk.model.result.AppRequest;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.GsonHolder;
import com.evlato.sdk.utils.TimeUtils2;

public class HotUpdateConfigFetcher {

    private Context context;
    private static HotUpdateConfigFetcher instance;
    /**
     * Reused for every post, so each response overwrites the message left by the previous one.
     */
    private final BaseResponse<Object> resultHolder;

    public HotUpdateConfigFetcher(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.resultHolder = new BaseResponse<>();
    }

    public static HotUpdateConfigFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new HotUpdateConfigFetcher(context);
        }
        return instance;
    }

    /**
     * 拉取热更新配置，结果通过 getHotUpdateConfigCallBack 事件发出
     *
     * @param id id
     */
    public void fetchConfig(int id) {
        long unixTime = TimeUtils2.getUnixTimeSeconds();
        String sign = String.valueOf(DeviceInfo.getAppId()) + unixTime;
        // HMAC-SHA1 keyed by the app key over the app id joined with the Unix time in seconds,
        // e.g. app id 42 at second 1000 signs "421000"; the same unixTime is sent in the request
        // alongside the signature.
        String signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sign).trim();
        AppRequest appRequest = new AppRequest(id, signature, unixTime);


        String params = GsonHolder.getGson().toJson(appRequest);


        Request request = new Request.Builder(ApiEndpoints.hotUpdateConfigUrl)
                .setMethod(NetConstants.methodPost)
                .setBody(params)
                .build();

        NetWorkTools.getSingleCase(context).enqueue(request, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                resultHolder.setMessage(result);
                EventBus2.getDefault().post(resultHolder, "getHotUpdateConfigCallBack");
            }

            @Override
            public void onFailure(String e, int code) {
                // A failure is turned into a JSON string with result false plus the code and
                // message, so subscribers still receive a message to parse.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("result", false);
                jsonObject.addProperty("code", code);
                jsonObject.addProperty("message", e);

                resultHolder.setMessage(jsonObject.toString());
                EventBus2.getDefault().post(resultHolder, "getHotUpdateConfigCallBack");
            }
        });
    }

}
