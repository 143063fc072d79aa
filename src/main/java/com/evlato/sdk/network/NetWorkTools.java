/*
 * Runs HTTP requests off the main thread and hands each answer back on it. Every enqueue method
 * goes to execute(), which, on a pool thread, opens an HttpURLConnection with the request's method
 * and headers, writes the body for non-GET requests, reads the reply and sorts it by status.
 * deliverSuccess and deliverFail then post the callback to the main Looper. isNetworkConnected
 * asks the ConnectivityManager whether an active network is connected.
 */
package com.evlato.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP client over HttpURLConnection: requests run on a worker pool and their answers
 * reach the callback on the main thread.
 */
public class NetWorkTools {
    /**
     * Built once from the first context given; later calls return the same instance whatever
     * context they pass.
     */
    private static NetWorkTools instance;
    private final Context context;
    /**
     * A cached pool: each request takes an idle thread or a new one, so requests run concurrently
     * with no queue limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetWorkTools(Context context) {
        this.context = context;
    }

    public static synchronized NetWorkTools getSingleCase(Context context) {
        if (instance == null) {
            instance = new NetWorkTools(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public void enqueue(Request request, ResponseCallback callback) {
        execute(request, callback);
    }

    /** Login and token requests; same transport. */
    public void enqueueLogin(Request request, ResponseCallback callback) {
        execute(request, callback);
    }

    public void getEnqueue(Request request, ResponseCallback callback) {
        execute(request, callback);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, counts as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetWork() {
        return isNetworkConnected();
    }

    private void execute(final Request request, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when the failure comes before a response code, which tells the callback
                // that no reply arrived.
                int status = 0;
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    // 10 s to connect and 15 s for each read; running out throws into the catch
                    // below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod(request.method);
                    for (Map.Entry<String, String> header : request.headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    // The body is sent only for non-GET requests. The JSON content type is a
                    // default that a Content-Type header from the caller overrides.
                    if (request.body != null && !"GET".equals(request.method)) {
                        if (!request.headers.containsKey("Content-Type")) {
                            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        }
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(request.body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    status = connection.getResponseCode();
                    // Below 400 the reply is read from the input stream, otherwise from the error
                    // stream, which can be null and then reads as empty.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = read(in);
                    connection.disconnect();
                } catch (Exception e) {
                    // Any exception, from connecting through reading, fails with code -1, and
                    // String.valueOf turns a null message into the text null. status keeps any
                    // code already read, for example 200 when reading the body broke.
                    Log.e("LogUtils", "request " + request.url + " fail: " + e);
                    deliverFail(callback, String.valueOf(e.getMessage()), -1, status);
                    return;
                }
                // Only 2xx counts as success; 3xx replies are read but reported as failures.
                if (status >= 200 && status < 300) {
                    deliverSuccess(callback, body);
                } else {
                    String message = body;
                    int code = status;
                    // A JSON error body supplies message and code. A 404 with
                    // {"code":7,"message":"x"} gives onFail("x", 7, 404); a plain-text body gives
                    // onFail(body, 404, 404).
                    try {
                        JSONObject error = new JSONObject(body);
                        message = error.optString("message", body);
                        code = error.optInt("code", status);
                    } catch (Exception ignored) {
                    }
                    deliverFail(callback, message, code, status);
                }
            }
        });
    }

    private void deliverSuccess(final ResponseCallback callback, final String body) {
        // Without a callback the result is dropped. With one, it is posted to the main thread, so
        // callbacks may touch views.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(body);
            }
        });
    }

    private void deliverFail(final ResponseCallback callback, final String message, final int code, final int status) {
        // Same rule as deliverSuccess: a null callback drops the failure, otherwise it runs on the
        // main thread.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(message, code, status);
            }
        });
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks, closes it even on failure, and decodes it
     * as UTF-8 whatever charset the reply declares.
     */
    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }
}
