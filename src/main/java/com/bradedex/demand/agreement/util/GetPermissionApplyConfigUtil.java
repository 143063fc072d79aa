/*
 * Fetches a remote setting for this app's permission-request explanation and reports it through a
 * callback. getConfig reads the app id, platform id and app key from PrivacyAgreementToolSupport,
 * signs the app id plus a seconds timestamp with HMAC-SHA1, and posts them as JSON via doPost on a
 * single background worker. The reply's code field decides the outcome. Zero passes the data
 * object's is_show and apply_content to onSuccess; any other code, a null reply or any thrown
 * exception leads to onFailed. The class is a lazily created singleton.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取权限申请内容配置开关
 */
public class GetPermissionApplyConfigUtil {

    private static final String TAG = "LogUtils_" + GetPermissionApplyConfigUtil.class.getName();

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GetPermissionApplyConfigUtil INSTANCE = null;

    public static GetPermissionApplyConfigUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (GetPermissionApplyConfigUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GetPermissionApplyConfigUtil();
                }
            }
        }
        return INSTANCE;
    }

    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public void getConfig(Context context, OnGetConfigCallBack callBack) {
        Logger.e(TAG, "getConfig");
        // Each call gets its own single-thread pool, so concurrent calls run in parallel rather
        // than queuing. The shutdown after submitting lets that task finish and then ends the
        // pool's thread.
        executor = Executors.newFixedThreadPool(1);
        // The executor runs this Thread as a plain Runnable on its own worker, so the name given
        // below does not label the thread that does the work.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appid = PrivacyAgreementToolSupport.init(context)
                            .getAppid();
                    String platformId = PrivacyAgreementToolSupport.init(context)
                            .getPlatformId();
                    String appKey = PrivacyAgreementToolSupport.init(context)
                            .getAppKey();
                    StringBuffer urlBuffer = new StringBuffer(
                            "https://api.config-service.example/v2/commonServer/app-config/get-apply-permission-content-config/");
                    urlBuffer.append(appid).append("/").append(platformId);
                    // Seconds, not milliseconds; the same value is both signed and sent as
                    // event_time_client.
                    long timestamp = System.currentTimeMillis() / 1000;
                    // With app id "42" and timestamp 1000, the signed string is "421000"; no
                    // separator is inserted.
                    String queryParam = appid + String.valueOf(timestamp);
                    // hmacSHA1 returns null on failure, so trim throws here and the outer catch
                    // reports onFailed.
                    String signturn = PrivacyAgreementToolSupport.init(context)
                            .hmacSHA1(appKey, queryParam).trim();
                    String postData = "";
                    // 设置Post值
                    try {
                        JSONObject postJson = new JSONObject();
                        postJson.putOpt("app_id", appid);
                        postJson.putOpt("event_time_client", timestamp);
                        postJson.putOpt("signature", signturn);

                        // If building the JSON fails, postData stays empty and is still posted.
                        postData = postJson.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String responseStr = doPost(urlBuffer.toString(), HttpMethod.POST, postData);
                    // doPost returns null only when it threw; a non-200 reply still arrives here
                    // as the error body and is judged by its code field.
                    if (responseStr != null) {
                        // A reply that is not JSON, or that lacks code or (on success) data,
                        // throws JSONException and ends in onFailed through the outer catch.
                        JSONObject postJson = new JSONObject(responseStr);
                        int code = postJson.getInt("code");
                        if (code == 0) {
                            Logger.i(TAG, "getResponse success:" + responseStr);
                            JSONObject dataJson = postJson.getJSONObject("data");
                            // Missing fields fall back to is_show 1 and an empty apply_content.
                            int is_show_permission = dataJson.optInt("is_show", 1);
                            String apply_content = dataJson.optString("apply_content", "");
                            if (callBack != null) {
                                // Runs on the executor's worker thread, not the caller's; if it
                                // throws, the outer catch also calls onFailed.
                                callBack.onSuccess(is_show_permission, apply_content);
                            }
                        } else {
                            Log.e(TAG, "getResponse fail：" + responseStr);
                            if (callBack != null) {
                                callBack.onFailed();
                            }
                        }
                    } else {
                        Log.e(TAG, "getResponse fail：" + responseStr);
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "UnsupportedEncodingException: " + e.getMessage());
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailed();
                    }
                }
            }

        }, "权限申请说明开关");
        executor.execute(thread);
        executor.shutdown();
    }

    /**
     * Post请求
     */
    private String doPost(String urlStr, HttpMethod method, String content) {

        // Returns the response body with every line followed by '\n', or null on any exception.
        // Connecting and reading each time out after 3000 ms. A null error stream throws here and
        // also yields null.
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            if (method == HttpMethod.GET) {
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                conn.setRequestProperty("Accept-Charset", "utf-8");
            } else if (method == HttpMethod.POST) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                // The length is the UTF-8 byte count, not the character count, which matches the
                // bytes written below.
                conn.setRequestProperty("Content-Length", String.valueOf(content.getBytes("utf-8").length));

                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(content.getBytes("utf-8"));
                out.flush();
                out.close();
            }
            int code = conn.getResponseCode();
            Logger.e(TAG, "" + code);
            // Only status 200 reads the normal stream; any other status reads the error stream and
            // returns that body instead of null.
            if (code == 200) {
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String line = null;
                StringBuilder response = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                    response.append('\n');
                }
                reader.close();
                return response.toString();
            } else {
                InputStream in = conn.getErrorStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String line = null;
                StringBuilder response = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                    response.append('\n');
                }
                reader.close();
                return response.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private enum HttpMethod {
        GET, POST
    }

    /**
     * getConfig reports each outcome through these on its worker thread; isShow and content come
     * straight from the reply's data object.
     */
    public interface OnGetConfigCallBack {

        void onSuccess(int isShow, String content);

        void onFailed();

    }

}
