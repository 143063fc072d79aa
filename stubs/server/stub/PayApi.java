package stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The SDK platform's billing service of the stand-in server (plain: no money moves). It creates
 * the cashier's orders (v2/create_order, v3/order/create_order with the order sign) and the
 * channel orders (v2/select_pay, v3/order/select_pay), answers order queries (v2/order/query,
 * v3/order/query), verifies channel payments (v3/order/verify), signs pay parameters
 * (v1/commonServer/pay/getsign) and serves the H5 pay page and the QR code's page of each order.
 * Every order stays unpaid until a test calls {@link #markPaid(String)}. Errors answer HTTP 400 or
 * 404 with {code, message}.
 */
public final class PayApi {
    /** The order-sign key the app and the platform share (OAuthManager.computeOrderSign). */
    static final String ORDER_SIGN_KEY = "ORDER_SIGN_KEY_PLACEHOLDER";
    static final String PAGES = "https://api.game-platform.example/pay/";
    static final String[] PAY_TYPES = {"we_chat_h5_pay", "ali_h5_pay", "we_chat_scan_pay", "ali_scan_pay"};
    static final String[] SIGN_FIELDS = {"cp_order_id", "real_currency_amount", "real_currency_type", "iap_id",
            "payment_type", "goods_name", "role_id", "server_id", "open_id", "role_name", "extra_params", "app_id",
            "platform_id", "channel_id"};
    /** The verify answer for an order verified before; the app does not queue it for replay. */
    static final int VERIFIED_BEFORE = 1130;
    static final int NOT_PAID = 1131;

    /** The platform operator's switch: true sends channel pay (select_pay) to the platform cashier. */
    public static boolean channelPayToCashier = false;

    /** An order; status 0 unpaid, 1 paid. */
    static final class Order {
        String id;
        String iapId;
        String goodsName;
        String paymentType;
        int amount;
        int status;
        boolean verified;
        /** The open id of the account that made it, and when it was paid. */
        String openId;
        long paidAt;
    }

    static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static int lastId = 100000;

    private PayApi() {
    }

    /** A test's own call: the player has paid this order. */
    public static void markPaid(String orderId) {
        synchronized (ORDERS) {
            Order order = ORDERS.get(orderId);
            order.status = 1;
            order.paidAt = RealNameApi.now();
        }
    }

    /** The amount the platform's order was made for. */
    public static int amount(String orderId) {
        synchronized (ORDERS) {
            return ORDERS.get(orderId).amount;
        }
    }

    /** The paid orders of the account with this open id: pay time and amount. */
    static List<long[]> payments(String openId) {
        List<long[]> payments = new ArrayList<>();
        synchronized (ORDERS) {
            for (Order order : ORDERS.values()) {
                if (order.status == 1 && openId.equals(order.openId)) {
                    payments.add(new long[]{order.paidAt, order.amount});
                }
            }
        }
        return payments;
    }

    static void register(StubServer server) {
        server.handle("/v2/create_order/", request -> answer(request, body -> createOrder(request, body, false)));
        server.handle("/v3/order/create_order/", request -> answer(request, body -> createOrder(request, body, true)));
        server.handle("/v2/select_pay/", request -> answer(request, body -> selectPay(request, body, false)));
        server.handle("/v3/order/select_pay/", request -> answer(request, body -> selectPay(request, body, true)));
        server.handle("/v2/order/query/", request -> answer(request, body -> query(request, body)));
        server.handle("/v3/order/query/", request -> answer(request, body -> query(request, body)));
        server.handle("/v3/order/verify/", request -> answer(request, PayApi::verify));
        server.handle("/v1/commonServer/pay/getsign", request -> answer(request, PayApi::sign));
        server.handle("/pay/", request -> {
            Order order;
            synchronized (ORDERS) {
                order = ORDERS.get(request.lastSegment());
            }
            if (order == null) {
                return new StubServer.Response(404, "text/plain", "order not found");
            }
            String title = request.path.startsWith("/pay/qr/") ? "扫码支付" : "收银台";
            return StubServer.Response.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                    + title + "</h2><p>订单 " + order.id + "：" + order.goodsName + "，¥" + String.format("%.2f", order.amount / 100d)
                    + "</p><p>" + (order.status == 1 ? "已支付" : "待支付") + "</p></body></html>");
        });
    }

    interface Action {
        JSONObject run(JSONObject body) throws Exception;
    }

    static final class Refused extends Exception {
        final int status;
        final int code;

        Refused(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static StubServer.Response answer(StubServer.Request request, Action action) throws Exception {
        try {
            JSONObject body = request.body.trim().startsWith("{") ? new JSONObject(request.body) : new JSONObject();
            synchronized (ORDERS) {
                return StubServer.Response.json(action.run(body).put("code", 0));
            }
        } catch (Refused refused) {
            return new StubServer.Response(refused.status, "application/json",
                    new JSONObject().put("code", refused.code).put("message", refused.getMessage()).toString());
        }
    }

    /** The app key of the app the path ends with ("/<app_id>/<platform_id>"). */
    private static String appKey(StubServer.Request request) throws Refused {
        String[] ids = request.path.replaceAll("/+$", "").split("/");
        String key = ids.length < 2 ? null : AgreementApi.APP_KEYS.get(ids[ids.length - 2] + "/" + ids[ids.length - 1]);
        if (key == null) {
            throw new Refused(404, 404, "unknown app");
        }
        return key;
    }

    /** The paying player must be signed in: the token is one the account service gave. */
    private static AccountApi.Account checkToken(StubServer.Request request) throws Refused {
        String authorization = request.header("Authorization");
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer\\s*", "").trim();
        AccountApi.Account account = AccountApi.byToken(token);
        if (account == null) {
            throw new Refused(401, 401, "unknown token");
        }
        return account;
    }

    /**
     * v2 orders carry the app's request signature over the path's app id and event_time_client;
     * v3 orders the order sign over their non-empty sign fields (select_pay adds role_level).
     */
    private static void checkSignature(StubServer.Request request, JSONObject body, boolean orderSign, boolean withLevel) throws Exception {
        String expected;
        if (orderSign) {
            Map<String, String> fields = new TreeMap<>();
            for (String field : SIGN_FIELDS) {
                fields.put(field, body.optString(field, ""));
            }
            if (withLevel) {
                fields.put("role_level", body.optString("role_level", ""));
            }
            StringBuilder data = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (!field.getValue().isEmpty()) {
                    data.append(data.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
                }
            }
            expected = hmacSha1(ORDER_SIGN_KEY, data.toString());
        } else {
            String[] ids = request.path.replaceAll("/+$", "").split("/");
            expected = hmacSha1(appKey(request), ids[ids.length - 2] + body.optLong("event_time_client"));
        }
        if (!expected.equals(body.optString("signature"))) {
            throw new Refused(400, 1002, "signature error");
        }
    }

    private static Order newOrder(JSONObject body, AccountApi.Account account) throws Refused {
        Order order = new Order();
        order.openId = account.openId;
        order.iapId = body.optString("iap_id");
        order.goodsName = body.optString("goods_name");
        order.paymentType = body.optString("payment_type");
        order.amount = body.optInt("real_currency_amount");
        if (order.iapId.isEmpty() || order.amount <= 0) {
            throw new Refused(400, 1003, "iap_id and real_currency_amount required");
        }
        order.id = String.valueOf(++lastId);
        ORDERS.put(order.id, order);
        return order;
    }

    private static JSONObject createOrder(StubServer.Request request, JSONObject body, boolean orderSign) throws Exception {
        appKey(request);
        AccountApi.Account account = checkToken(request);
        checkSignature(request, body, orderSign, false);
        String payType = body.optString("payment_type");
        boolean scan = payType.endsWith("_scan_pay");
        if (!java.util.Arrays.asList(PAY_TYPES).contains(payType)) {
            throw new Refused(400, 1004, "unknown payment_type");
        }
        Order order = newOrder(body, account);
        return new JSONObject().put("data", new JSONObject()
                .put("order_id", order.id)
                .put("pay_url", PAGES + (scan ? "qr/" : "h5/") + order.id));
    }

    private static JSONObject selectPay(StubServer.Request request, JSONObject body, boolean orderSign) throws Exception {
        appKey(request);
        AccountApi.Account account = checkToken(request);
        if (orderSign) {
            checkSignature(request, body, true, true);
        }
        if (channelPayToCashier) {
            return new JSONObject().put("is_switch", true);
        }
        Order order = newOrder(body, account);
        return new JSONObject().put("is_switch", false).put("data", new JSONObject().put("order_id", order.id));
    }

    private static Order find(String orderId) throws Refused {
        Order order = ORDERS.get(orderId);
        if (order == null) {
            throw new Refused(404, 404, "order not found");
        }
        return order;
    }

    private static JSONObject query(StubServer.Request request, JSONObject body) throws Exception {
        appKey(request);
        checkToken(request);
        Order order = find(body.optString("order_id"));
        return new JSONObject().put("data", new JSONObject()
                .put("order_id", order.id)
                .put("iap_id", order.iapId)
                .put("goods_name", order.goodsName)
                .put("payment_type", order.paymentType)
                .put("real_currency_amount", order.amount)
                .put("status", order.status));
    }

    /** A channel payment: the order must be paid; each order is verified once. */
    private static JSONObject verify(JSONObject body) throws Exception {
        Order order = find(body.optString("order_id"));
        if (body.optJSONObject("order_info") == null) {
            throw new Refused(400, 1003, "order_info required");
        }
        if (order.verified) {
            throw new Refused(400, VERIFIED_BEFORE, "order verified before");
        }
        if (order.status != 1) {
            throw new Refused(400, NOT_PAID, "order not paid");
        }
        order.verified = true;
        return new JSONObject().put("order_id", order.id);
    }

    /** Signs the parameter string with the key of the app the body names. */
    private static JSONObject sign(JSONObject body) throws Exception {
        String key = AgreementApi.APP_KEYS.get(body.optString("appId") + "/" + body.optString("platformId"));
        if (key == null) {
            throw new Refused(404, 404, "unknown app");
        }
        String param = body.optString("param");
        if (param.isEmpty()) {
            throw new Refused(400, 1003, "param required");
        }
        return new JSONObject().put("sign", hmacSha1(key, param)).put("sign_type", body.optString("sign_type"));
    }

    static String hmacSha1(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
