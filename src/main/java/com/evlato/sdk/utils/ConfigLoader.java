/*
 * Loads the login configuration and the list of accepted event ids. loadConfig posts a
 * form-encoded appId/platformId body, keeps the raw reply in configJson and copies a few fields
 * into PreferenceUtils. loadEventIds fetches ids with a GET and reconfigures the RetryControl
 * singleton from them. Both work asynchronously through NetWorkTools and report to optional
 * callbacks; the static flags record success, but no call is skipped because a flag is already
 * set.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.auth.RequestCallback;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.event.EventCallback;
import com.evlato.sdk.event.RetryControl;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载配置,1、登录配置 2、加载错误重试配置
 */
public class ConfigLoader {
    //配置加载请求状态
    public static Boolean configLoaded = false;
    /**
     * Set true only after a fully parsed event-id reply; reset to false on network failure and
     * left unchanged when parsing fails.
     */
    public static Boolean eventIdsLoaded = false;
    //加载到的配置信息
    public static String configJson = "";

    public static void loadConfig(final Context context, final int appId, final int platformId, final RequestCallback cb) {
        synchronized (configLoaded) {
            if (context == null || appId == -1 || platformId == -1) {
                return;
            }

            // e.g. appId 5 and platformId 2 give "appId=5&platformId=2"; plain ints need no form
            // encoding.
            String params = "appId=" + appId + "&platformId=" + platformId;
            Request request = new Request.Builder("https://api.sdk-platform.example/v1/commonServer/getConfigData")
                    .setMethod(NetConstants.METHOD_POST)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBody(params)
                    .build();

            NetWorkTools.getSingleCase(context).enqueue(request, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.i("LogUtils", "获取配置成功");
                        //获取配置成功的情况
                        configLoaded = true;
                        configJson = result;

                        try {
                            JSONObject object = new JSONObject(result);
                            // A missing key is stored as the literal string "null" rather than
                            // skipped; force_login goes under "bradedex_login_on_platform_fail"
                            // and duration_stats_enable under "open_sdk_duration".
                            String force_login = object.has("force_login") ? object.getString("force_login").trim() : "null";
                            String duration_stats_enable = object.has("duration_stats_enable") ? object.getString("duration_stats_enable").trim() : "null";
                            // Written only when present, so an earlier stored value survives a
                            // reply without this field.
                            if (object.has("wx_referer_url")) {
                                String wx_referer_url = object.getString("wx_referer_url").trim();
                                PreferenceUtils.putString2(context, "wx_referer_url", wx_referer_url);
                            }
                            PreferenceUtils.putString2(context, "bradedex_login_on_platform_fail", force_login);
                            PreferenceUtils.putString2(context, "open_sdk_duration", duration_stats_enable);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("LogUtils", "parse config error", e);
                        }

                        if (cb != null) {
                            cb.onSuccess(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String info, int errorCode) {
                    Log.e("LogUtils", "获取配置失败:" + errorCode + "，msg:" + info);
                    if (cb != null) {
                        cb.onError(errorCode, info);
                    }
                }
            });
        }
    }

    /**
     * Fetches the accepted event ids that drive RetryControl. The callback runs on success, on
     * network failure and when the response fails to parse.
     */
    public static void loadEventIds(final Context context, final int appId, final EventCallback callback) {
        synchronized (eventIdsLoaded) {
            if (context == null || appId == -1) {
                return;
            }
            // Appending the current millisecond time makes each request URL differ from the last.
            Request request = new Request.Builder(ApiEndpoints.listAcceptedEventUrl + "?ts=" + System.currentTimeMillis())
                    .setMethod(NetConstants.METHOD_GET)
                    .build();
            NetWorkTools.getSingleCase(context).getEnqueue(request, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.i("LogUtils", "event id onSuccess:" + result);
                        JSONObject dataObj = new JSONObject(result);
                        // getJSONArray throws when "data" is missing or not an array, which lands
                        // in the catch before RetryControl is touched, so its previous state
                        // stays.
                        JSONArray ids = dataObj.getJSONArray("data");
                        // Old codes are cleared first so codes from an earlier reply do not carry
                        // over into the new list.
                        RetryControl.getInstance().resetStatusCodes();
                        if (ids == null || ids.length() <= 0) {
                            RetryControl.getInstance().disable();
                        } else {
                            // e.g. [3, 5] leaves retry disabled with codes 3 and 5; [3, -1, 7]
                            // adds 3, then enables and stops, so 7 is never read; an empty array
                            // disables with no codes.
                            for (int i = 0; i < ids.length(); i++) {
                                int code = ids.getInt(i);
                                if (code == -1) {
                                    RetryControl.getInstance().enable();
                                    break;
                                } else {
                                    RetryControl.getInstance().disable();
                                    RetryControl.getInstance().addStatusCode(code);
                                }
                            }
                        }

                        if (callback != null) {
                            callback.onComplete();
                        }
                        // Set after the callback, so a callback that reads eventIdsLoaded still
                        // sees the old value.
                        eventIdsLoaded = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }

                @Override
                public void onFailure(String info, int errorCode) {
                    eventIdsLoaded = false;
                    Log.e("LogUtils", "event id onFail:" + errorCode + "，msg:" + info);
                    // Disables retry but does not clear status codes added by an earlier reply.
                    RetryControl.getInstance().disable();
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

}
