/*
 * Posts one event to a fixed HTTPS endpoint on a new thread, so report() returns at once and never
 * passes a failure back to the caller. Each call signs the app id plus the current second with
 * HMAC-SHA1 under the app key, then sends the ids, event number, time, caller's JSON text and
 * signature as one JSON body. Any error, from a missing asset to a timeout, is caught and logged.
 */
package com.quanorix.report;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Sends a custom event straight to the event endpoint, without the plugin, so it works before
 * the privacy agreement lets the plugin load. The app is named by the TrackSdkConfig.properties
 * asset (app_id, platform_id, app_key).
 */
public class CustomEventReporter {
    private static final String EVENT_URL = "https://api.tracking.example/v2/events";

    public static void report(final Context context, final int cmd, final String json) {
        // The thread holds only the application context, never an activity that was passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Properties config = new Properties();
                    try (InputStream in = appContext.getAssets().open("TrackSdkConfig.properties")) {
                        config.load(in);
                    }
                    String appId = config.getProperty("app_id", "");
                    // Seconds, not milliseconds; this same value is both signed and sent as
                    // event_time_client.
                    long time = System.currentTimeMillis() / 1000;
                    Mac mac = Mac.getInstance("HmacSHA1");
                    mac.init(new SecretKeySpec(config.getProperty("app_key", "").getBytes("UTF-8"), "HmacSHA1"));
                    // Example: app id "1001" at second 42 signs the text "100142"; NO_WRAP keeps
                    // the Base64 on one line.
                    String signature = Base64.encodeToString(mac.doFinal((appId + time).getBytes("UTF-8")), Base64.NO_WRAP);

                    JSONObject body = new JSONObject();
                    body.put("app_id", appId);
                    body.put("platform_id", config.getProperty("platform_id", ""));
                    body.put("event_id", cmd);
                    body.put("event_time_client", time);
                    // Put as a string, so it is sent as JSON text rather than a nested object.
                    body.put("general_json", json);
                    body.put("signature", signature);

                    HttpURLConnection conn = (HttpURLConnection) new URL(EVENT_URL).openConnection();
                    // These three-second limits bound how long the thread can block.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // Reading the response code completes the request; the response body is never
                    // read.
                    Log.i("LogUtils", "CustomEventReporter " + cmd + " : " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e("LogUtils", "CustomEventReporter " + cmd + " error", e);
                }
            }
        }, "CustomEventReporter").start();
    }
}
