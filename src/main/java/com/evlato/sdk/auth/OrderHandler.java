/*
 * Tracks cashier orders from payment to the pay result the game receives. An order saved with
 * saveOrderData stays in a preferences JSON array until a query finds it paid or closed.
 * scheduleQuery polls one order through the main-thread handler, and reissueOrder queries each
 * stored order of a user once. Both go through query, which posts a signed body and reads
 * data.status. Both hand a paid order to notifyPaid, which drops it from storage and posts a
 * success PayTypeInfo under "payListener". The in-memory closedOrders set stops polling of an id,
 * and paidOrders keeps a paid id from being reported twice.
 */
package com.evlato.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.model.order.PayOrder;
import com.evlato.sdk.model.order.PayTypeInfo;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.TimeUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Orders of the platform cashier: the pay result handed to the game, the polling of an order
 * until it is paid, the orders left unfinished (kept in preferences and queried again after the
 * next login) and the pay records.
 * Order status in a query answer: 0 unpaid, 1 paid, 2 closed.
 */
public class OrderHandler {
    /**
     * Preferences key of a JSON array of {"iap_id","open_id","order_id"} objects, rewritten whole
     * on each save or removal.
     */
    private static final String KEY_ORDERS = "unfinished_pay_orders";
    /**
     * The delay between two polls, counted from the previous answer rather than from the previous
     * request.
     */
    private static final long QUERY_INTERVAL = 3000L;
    /**
     * One immediate query plus up to 19 delayed ones, so an order that stays unpaid is polled for
     * at least 19 × 3000 ms = 57 s.
     */
    private static final int MAX_QUERIES = 20;

    private static OrderHandler instance;
    private final Context context;
    /**
     * Runnables posted here run on the main thread, so each poll starts there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ids the caller marked closed. No shown code removes an id, so it stays closed for the life
     * of the singleton.
     */
    private final Set<String> closedOrders = new HashSet<>();
    /**
     * Ids already reported paid, shared by polling and reissueOrder so a paid order reaches the
     * game at most once per instance.
     */
    private final Set<String> paidOrders = new HashSet<>();
    /**
     * The current cashier order, used only as a fallback goods name when its id matches the
     * reported one.
     */
    private PayOrder order;

    private OrderHandler(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static synchronized OrderHandler getInstance(Context context) {
        if (instance == null) {
            instance = new OrderHandler(context);
        }
        return instance;
    }

    /**
     * The pay_message the game receives with a pay result.
     */
    public String buildPayResult(String iapId, String orderId, int code, String msg, int status, String goodsName, String extra) {
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null argument leaves that
            // field out of the message.
            json.put("iap_id", iapId);
            json.put("order_id", orderId);
            json.put("code", code);
            json.put("message", msg);
            json.put("status", status);
            json.put("goods_name", goodsName);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void setOrder(PayOrder order) {
        this.order = order;
    }

    /**
     * Keeps an order until it is found paid or closed.
     */
    public void saveOrderData(String iapId, String openId, String orderId) {
        // Entries are appended without a duplicate check. Saving an id twice stores two entries,
        // and removeOrder drops both.
        JSONArray orders = loadOrders();
        try {
            orders.put(new JSONObject().put("iap_id", iapId).put("open_id", openId).put("order_id", orderId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceUtils.putString2(context, KEY_ORDERS, orders.toString());
    }

    public void setClosedOrder(String orderId) {
        closedOrders.add(orderId);
    }

    /**
     * Queries the order now (attempt 0) or after an interval, and again while it is unpaid. A paid
     * order goes to the game as success; after the last query an unpaid QR order's code expires,
     * any other unpaid order goes to the game as processing.
     */
    public void scheduleQuery(final String iapId, final String orderId, final int attempt, final String payType) {
        // Attempt 0 runs at once and every later attempt waits QUERY_INTERVAL.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked before sending, so an order closed while waiting is never queried again.
                if (TextUtils.isEmpty(orderId) || closedOrders.contains(orderId)) {
                    return;
                }
                query(orderId, new QueryCallback() {
                    @Override
                    public void onStatus(int status, JSONObject data) {
                        // Checked again because the order may be closed while the request is in
                        // flight.
                        if (closedOrders.contains(orderId)) {
                            return;
                        }
                        if (status == 1) {
                            notifyPaid(iapId, orderId, data);
                            if (isScanPay(payType)) {
                                EventBus2.getDefault().post("scanPaySuccess");
                            }
                        } else if (status == 2) {
                            removeOrder(orderId);
                            notifyResult(1, 1, iapId, orderId, "订单已关闭");
                        } else if (attempt + 1 < MAX_QUERIES) {
                            scheduleQuery(iapId, orderId, attempt + 1, payType);
                        } else if (isScanPay(payType)) {
                            EventBus2.getDefault().post("closeQRCode");
                        } else {
                            // The order stays stored, so a later reissueOrder can still report it
                            // once it is paid.
                            notifyResult(-2, -2, iapId, orderId, "支付处理中");
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // A failed query ends the polling with no retry and leaves the order
                        // stored.
                        notifyResult(1, code, iapId, orderId, message);
                    }
                });
            }
        }, attempt == 0 ? 0 : QUERY_INTERVAL);
    }

    /**
     * Queries once each unfinished order of the user; the paid ones go to the game.
     */
    public void reissueOrder(String openId) {
        // Queries run concurrently, one per matching entry. Unpaid orders stay stored, and
        // failures are only logged.
        JSONArray orders = loadOrders();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject saved = orders.optJSONObject(i);
            // optString gives "" for a missing open_id. An order saved with a null openId has no
            // key, and reissueOrder(null) never matches it because TextUtils.equals(null, "") is
            // false.
            if (saved == null || !TextUtils.equals(openId, saved.optString("open_id"))) {
                continue;
            }
            final String iapId = saved.optString("iap_id");
            final String orderId = saved.optString("order_id");
            query(orderId, new QueryCallback() {
                @Override
                public void onStatus(int status, JSONObject data) {
                    if (status == 1) {
                        notifyPaid(iapId, orderId, data);
                    } else if (status == 2) {
                        removeOrder(orderId);
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                    Log.i("LogUtils", "reissueOrder fail: " + code + " " + message);
                }
            });
        }
    }

    /**
     * The unfinished order kept under this order id, "" when there is none.
     */
    public String queryRawOrder(String orderNo) {
        // Returns the first matching entry as JSON text.
        JSONArray orders = loadOrders();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject saved = orders.optJSONObject(i);
            if (saved != null && TextUtils.equals(orderNo, saved.optString("order_id"))) {
                return saved.toString();
            }
        }
        return "";
    }

    /**
     * Fire and forget: the outcome is only logged and nothing reaches the game.
     */
    public void reportPay(String productName, int amount, String detail, String productId, String openId, String orderId, String paymentType, String orderTime) {
        try {
            JSONObject body = signedBody()
                    .put("goods_name", productName)
                    .put("amount", amount)
                    .put("detail", detail)
                    .put("iap_id", productId)
                    .put("open_id", openId)
                    .put("order_id", orderId)
                    .put("payment_type", paymentType)
                    .put("order_time", orderTime);
            post(ApiEndpoints.addPayRecordUrl, body, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.d("LogUtils", "addPayRecord success");
                }

                @Override
                public void onFailure(String message, int code) {
                    Log.i("LogUtils", "addPayRecord fail: " + code + " " + message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user's pay records (the server's answer) under "onGetPayRecord".
     */
    public void fetchPayRecord() {
        try {
            // Both branches post a String under "onGetPayRecord": the raw server body on success,
            // or a made-up {"code","message"} object on failure.
            post(ApiEndpoints.payRecordUrl, signedBody(), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    EventBus2.getDefault().post(response, "onGetPayRecord");
                }

                @Override
                public void onFailure(String message, int code) {
                    try {
                        EventBus2.getDefault().post(new JSONObject().put("code", code).put("message", message).toString(), "onGetPayRecord");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * onStatus carries data.status and the whole data object, and onFailure covers both a failed
     * request and an unreadable answer.
     */
    private interface QueryCallback {
        void onStatus(int status, JSONObject data);

        void onFailure(String message, int code);
    }

    private void query(String orderId, final QueryCallback callback) {
        try {
            JSONObject body = signedBody().put("order_id", orderId);
            // The endpoint depends on whether the login reported that signing is required.
            String url = OAuthManager.getInstance(context).getSignRequired() ? ApiEndpoints.queryOrderV3Url : ApiEndpoints.queryOrderUrl;
            post(url, body, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // The answer must hold {"data":{"status":int}}. Anything else becomes
                        // onFailure with code -1, which ends polling.
                        JSONObject data = new JSONObject(response).getJSONObject("data");
                        callback.onStatus(data.getInt("status"), data);
                    } catch (JSONException e) {
                        callback.onFailure("order query answer: " + e.getMessage(), -1);
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                    callback.onFailure(message, code);
                }
            });
        } catch (JSONException e) {
            // If building the body throws, no request is sent and the callback is never called.
            e.printStackTrace();
        }
    }

    private void notifyPaid(String iapId, String orderId, JSONObject data) {
        // Removal comes before the duplicate check, so a repeated paid answer still clears the
        // stored entry.
        removeOrder(orderId);
        if (!paidOrders.add(orderId)) {
            return;
        }
        // The server's goods_name wins. Otherwise the current order's name is used when the ids
        // match, and "" in any other case.
        String goodsName = data.optString("goods_name", order != null && orderId.equals(order.getOrderId()) ? order.getGoodsName() : "");
        String message = buildPayResult(iapId, orderId, 0, "支付成功", 1, goodsName, "");
        try {
            // realAmount comes from real_currency_amount, or 0 when the answer lacks it.
            message = new JSONObject(message).put("realAmount", data.optInt("real_currency_amount")).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus2.getDefault().post(new PayTypeInfo(0, 0, message), "payListener");
    }

    private void notifyResult(int payType, int code, String iapId, String orderId, String message) {
        // Non-success results always carry status 0 in the message, with the code both as
        // PayTypeInfo's code and inside the JSON.
        String goodsName = order != null && TextUtils.equals(orderId, order.getOrderId()) ? order.getGoodsName() : "";
        EventBus2.getDefault().post(new PayTypeInfo(payType, code, buildPayResult(iapId, orderId, code, message, 0, goodsName, "")), "payListener");
    }

    private static boolean isScanPay(String payType) {
        // The two QR-code pay types. For these, polling ends by closing the code instead of
        // reporting processing.
        return "we_chat_scan_pay".equals(payType) || "ali_scan_pay".equals(payType);
    }

    /**
     * Stored text that cannot be parsed reads as an empty array, and the next save overwrites it.
     */
    private JSONArray loadOrders() {
        String json = PreferenceUtils.getString2(context, KEY_ORDERS);
        try {
            return TextUtils.isEmpty(json) ? new JSONArray() : new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Entries that are not JSON objects are dropped as well while the array is rebuilt.
     */
    private void removeOrder(String orderId) {
        JSONArray orders = loadOrders();
        JSONArray left = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject saved = orders.optJSONObject(i);
            if (saved != null && !TextUtils.equals(orderId, saved.optString("order_id"))) {
                left.put(saved);
            }
        }
        PreferenceUtils.putString2(context, KEY_ORDERS, left.toString());
    }

    /**
     * The app's ids and the request signature, as the SDK's other requests carry them.
     */
    private static JSONObject signedBody() throws JSONException {
        // The signature is HMAC-SHA1 keyed by the app key over the app id followed by the seconds
        // timestamp; for example, app id 7 at time 1500 signs "71500".
        long timestamp = TimeUtils2.getUnixTimeSeconds();
        return new JSONObject()
                .put("app_id", DeviceInfo.getAppId())
                .put("platform_id", DeviceInfo.getPlatformId())
                .put("event_time_client", timestamp)
                .put("signature", CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), DeviceInfo.getAppId() + String.valueOf(timestamp)));
    }

    /**
     * Every request is an async POST with the JSON text as body and the cached user's access token
     * as a Bearer header.
     */
    private void post(String url, JSONObject body, ResponseCallback callback) {
        Request request = new Request.Builder(url)
                .setMethod(NetConstants.METHOD_POST)
                .addHeader("Authorization", "Bearer " + OAuthManager.getCachedUser().getAccessToken())
                .setBody(body.toString())
                .build();
        NetWorkTools.getSingleCase(context).enqueue(request, callback);
    }
}
