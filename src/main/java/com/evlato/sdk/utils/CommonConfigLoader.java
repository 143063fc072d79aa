/*
 * Fetches three server-side configurations: common SDK settings, a forced-update config and
 * agreement links. Each method posts the same signed JSON body and handles the reply
 * asynchronously through NetWorkTools. The common and agreement replies are unpacked from their
 * nested "data" object into PreferenceUtils keys of the same names, while the forced-update reply
 * goes to the caller unparsed. The static flags are set true on success and false on failure, but
 * no method skips a request because a flag is already true.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.auth.ForceUpdateCallback;
import com.evlato.sdk.auth.ResultListener;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取sdk公共配置
 */
public class CommonConfigLoader {


    //配置加载请求状态
    public static Boolean commonConfigLoaded = false;
    //公共配置信息
    public static String commonConfigJson = "";
    //强制更新配置加载请求状态
    public static Boolean forceUpdateLoaded = false;
    /**
     * 加载公共配置信息
     * */
    public static void loadCommonConfig(final Context context, final int appId, final ResultListener resultListener) {
        synchronized (commonConfigLoaded) {
            // Returns quietly, without calling resultListener, when there is no context or appId
            // is -1.
            if (context == null || appId == -1) {
                return;
            }

            //公共参数
            JSONObject publicParamsObject = new JSONObject();
            long timestamp = TimeUtils2.getUnixTimeSeconds();
            // The signature input is the DeviceInfo app id followed by the seconds timestamp, e.g.
            // app id 7 at time 1234 gives "71234", which is HMAC-SHA1 signed with the app key; the
            // body's app_id comes from the parameter instead.
            String sign = String.valueOf(DeviceInfo.getAppId()) + timestamp;
            try {
                publicParamsObject.put("app_id", appId);
                publicParamsObject.put("event_time_client", timestamp);
                publicParamsObject.put("signature", CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sign).trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String encryString = publicParamsObject.toString();

            Request request = new Request.Builder(ApiEndpoints.sdkPublicConfigUrl)
                    .setMethod(NetConstants.METHOD_POST)
                    .setBody(encryString)
                    .build();

            // enqueue returns at once and the callbacks run later, after this synchronized block
            // has been left, so the lock only covers building and queuing the request.
            NetWorkTools.getSingleCase(context).enqueue(request, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.i("LogUtils", "获取sdk公共参数配置成功");
                        //获取配置成功的情况
                        commonConfigLoaded = true;
                        commonConfigJson = result;
                        Log.i("LogUtils", "配置信息：" + commonConfigJson);
                        try {
                            //更新本地配置信息
                            JSONObject mainObject = new JSONObject(result);
                            // The "data" value is read as text and parsed again; if it is missing,
                            // optString gives "" and parsing throws, so the inner catch skips
                            // every preference write.
                            JSONObject object = new JSONObject(mainObject.optString("data"));
                            // optInt yields 0 for a missing or non-numeric field, so an absent
                            // switch is stored as 0 and overwrites any earlier value.
                            PreferenceUtils.putInt2(context, "mobile_bind_guest_register_alert_status", object.optInt("mobile_bind_guest_register_alert_status"));
                            PreferenceUtils.putInt2(context, "mobile_bind_account_register_alert_status", object.optInt("mobile_bind_account_register_alert_status"));
                            PreferenceUtils.putInt2(context, "mobile_bind_login_alert_status", object.optInt("mobile_bind_login_alert_status"));
                            PreferenceUtils.putInt2(context, "mobile_bind_login_alert_interval_day_num", object.optInt("mobile_bind_login_alert_interval_day_num"));
                            PreferenceUtils.putInt2(context, "mobile_bind_notice_button_show_status", object.optInt("mobile_bind_notice_button_show_status"));
                            PreferenceUtils.putString2(context, "customer_contact", object.optString("customer_contact"));
                            PreferenceUtils.putString2(context, "customer_contact_url", object.optString("customer_contact_url", ""));
                            PreferenceUtils.putString2(context, "realname_desc_url", object.optString("realname_desc_url", ""));
                            //帮助中心配置信息
                            PreferenceUtils.putInt2(context, "show_help_status",object.optInt("show_help_status",0));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("LogUtils", "parse config error", e);
                        }
                        // The listener is called even when parsing failed, always with the raw
                        // reply text.
                        if (resultListener != null) {
                            resultListener.onSuccess(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String info, int errorCode) {
                    Log.e("LogUtils", "获取sdk公共参数配置失败:" + errorCode + "，msg:" + info);
                    // A failure resets the flag, so a success from an earlier call no longer shows
                    // in it.
                    commonConfigLoaded = false;
                    if (resultListener != null) {
                        resultListener.onError(errorCode, info);
                    }
                }
            });
        }
    }

    /**
     * 加载强制更新配置信息
     * */
    public static void loadForceUpdateConfig(final Context context, final int appId, final ForceUpdateCallback callback) {
        synchronized (forceUpdateLoaded) {
            if (context == null || appId == -1) {
                return;
            }

            //公共参数
            JSONObject publicParamsObject = new JSONObject();
            long timestamp = TimeUtils2.getUnixTimeSeconds();
            String sign = String.valueOf(DeviceInfo.getAppId()) + timestamp;
            try {
                publicParamsObject.put("app_id", appId);
                publicParamsObject.put("event_time_client", timestamp);
                publicParamsObject.put("signature", CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sign).trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String encryString = publicParamsObject.toString();

            // Same signed body as the common config, sent to the forced-update endpoint.
            Request request = new Request.Builder(ApiEndpoints.gameMandatoryUpdateConfigUrl)
                    .setMethod(NetConstants.METHOD_POST)
                    .setBody(encryString)
                    .build();

            NetWorkTools.getSingleCase(context).enqueue(request, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.i("LogUtils", "获取单机版本强制更新配置成功");
                        //获取配置成功的情况
                        forceUpdateLoaded = true;
                        Log.i("LogUtils", "强更配置信息：" + result);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String info, int errorCode) {
                    Log.e("LogUtils", "获取单机版本强制更新配置失败:" + errorCode + "，msg:" + info);
                    forceUpdateLoaded = false;
                    if (callback != null) {
                        callback.onError(errorCode, info);
                    }
                }
            });
        }
    }


    /**
     * 加载协议配置信息
     * */
    public static void loadProtocolConfig(final Context context, final int appId) {

        // With no callback parameter, an early return or a failed request is visible to the caller
        // only through the log.
        if (context == null || appId == -1) {
            return;
        }

        //公共参数
        JSONObject publicParamsObject = new JSONObject();
        long timestamp = TimeUtils2.getUnixTimeSeconds();
        String sign = String.valueOf(DeviceInfo.getAppId()) + timestamp;
        try {
            publicParamsObject.put("app_id", appId);
            publicParamsObject.put("event_time_client", timestamp);
            publicParamsObject.put("signature", CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sign).trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryString = publicParamsObject.toString();

        Request request = new Request.Builder(ApiEndpoints.agreementConfigUrl)
                .setMethod(NetConstants.METHOD_POST)
                .setBody(encryString)
                .build();

        NetWorkTools.getSingleCase(context).enqueue(request, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("LogUtils", "获取协议配置信息 onSuccess");
                    try {
                        //保存到本地
                        JSONObject mainObject = new JSONObject(result);
                        // Same nested "data" handling as the common config; each link is read with
                        // optString, so a missing link is stored as an empty string.
                        JSONObject object = new JSONObject(mainObject.optString("data"));
                        PreferenceUtils.putString2(context, "eula_url", object.optString("eula_url"));
                        PreferenceUtils.putString2(context, "privacy_url", object.optString("privacy_url"));
                        PreferenceUtils.putString2(context, "children_privacy_url", object.optString("children_privacy_url"));
                        PreferenceUtils.putString2(context, "third_information_sharing_url", object.optString("third_information_sharing_url"));
                        PreferenceUtils.putString2(context, "app_collected_information_url", object.optString("app_collected_information_url"));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String info, int errorCode) {
                // A failure is only logged; the stored links keep whatever values an earlier
                // success wrote.
                Log.e("LogUtils", "获取协议配置信息失败:" + errorCode + "，msg:" + info);
            }
        });
    }

}
