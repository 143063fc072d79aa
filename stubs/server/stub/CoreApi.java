package stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK platform's app service and event tracking of the stand-in server: the login config
 * (v1/commonServer/getConfigData), the IAP config (v1/commonServer/getIapConfigData), app start
 * (v2/app-init: the first start of a device activates it), the public SDK and mandatory update
 * configs (v2/commonServer/app-config/*), the hot update config (a newer version than the
 * one the app has, or none), the A/B test versions (v1/ab-test/list-versions: a device always
 * gets the same group), the event ids it accepts (v1/event/list-accepted-event) and the events
 * themselves (v2/events, v4/events/ad), which it keeps. Signed requests carry
 * signature = Base64(HMAC-SHA1(app key, app_id + event_time_client)); a wrong one, or an unknown
 * app, is refused with 4xx. While tracking is set down, events are answered 503.
 */
public final class CoreApi {
    /** The newest hot update (game resources) version. */
    static final int HOT_UPDATE_VERSION = 3;
    /** Below this app version code the game must update. */
    static final int MANDATORY_MIN_VERSION = 1;

    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static final Map<String, Long> ACTIVATED = new HashMap<>();
    private static int[] acceptedEventIds = {-1};
    private static volatile boolean trackingDown;

    private CoreApi() {
    }

    static void register(StubServer server) {
        server.handle("/v1/commonServer/getConfigData", request -> answer(() -> {
            appKey(request.params.get("appId"), request.params.get("platformId"));
            return new JSONObject().put("code", 0).put("force_login", "0").put("duration_stats_enable", "1")
                    .put("wx_referer_url", "http://www.paysite.example").put("install_pkg_flag", "0");
        }));
        server.handle("/v1/commonServer/getIapConfigData", request -> answer(() -> {
            JSONObject body = new JSONObject(request.body);
            appKey(body.opt("app_id"), body.opt("platform_id"));
            JSONArray data = new JSONArray()
                    .put(iap("gold_60", "com.zenvinia.game.gold60", "1", "600", "60 gold"))
                    .put(iap("month_card", "com.zenvinia.game.monthcard", "2", "3000", "Month card"));
            return new JSONObject().put("code", 0).put("data", data);
        }));
        server.handle("/v2/app-init/", request -> answer(() -> appInit(signed(request))));
        server.handle("/v2/commonServer/app-config/get-sdk-public-config/", request -> answer(() -> {
            signed(request);
            JSONObject data = new JSONObject().put("mobile_bind_guest_register_alert_status", 1)
                    .put("mobile_bind_account_register_alert_status", 1).put("mobile_bind_login_alert_status", 1)
                    .put("mobile_bind_login_alert_interval_day_num", 3).put("mobile_bind_notice_button_show_status", 1)
                    .put("customer_contact", "help@help.example").put("customer_contact_url", "https://help.example/contact")
                    .put("realname_desc_url", "https://help.example/realname").put("show_help_status", 1);
            return new JSONObject().put("code", 0).put("data", data);
        }));
        server.handle("/v2/commonServer/app-config/get-game-mandatory-update-config/", request -> answer(() -> {
            signed(request);
            JSONObject data = new JSONObject().put("min_version_code", MANDATORY_MIN_VERSION)
                    .put("download_url", "https://cdn.example/zenvinia/latest.apk");
            return new JSONObject().put("code", 0).put("data", data);
        }));
        server.handle("/v2/commonServer/getHotUpdateConfig/", request -> answer(() -> {
            int have = signed(request).optInt("src_version", -1);
            if (have < 0) {
                throw new RealNameApi.Refused(400, 400, "src_version required");
            }
            if (have >= HOT_UPDATE_VERSION) {
                return new JSONObject().put("code", 0).put("result", false).put("message", "up to date");
            }
            return new JSONObject().put("code", 0).put("result", true).put("version", HOT_UPDATE_VERSION)
                    .put("url", "https://cdn.example/zenvinia/hotupdate/" + HOT_UPDATE_VERSION + ".zip");
        }));
        server.handle("/v1/ab-test/list-versions", request -> answer(() -> {
            JSONObject body = signed(request);
            String who = body.optString("open_id", body.optString("device_id", ""));
            String group = (who.hashCode() & 1) == 0 ? "A" : "B";
            JSONArray infos = new JSONArray().put(new JSONObject().put("experiment", "login_page").put("version", group));
            return new JSONObject().put("code", 0).put("experiment_infos", infos);
        }));
        server.handle("/v1/event/list-accepted-event/", request -> answer(() -> {
            ids(request.path);
            JSONArray data = new JSONArray();
            for (int id : acceptedEventIds) {
                data.put(id);
            }
            return new JSONObject().put("code", 0).put("data", data);
        }));
        server.handle("/v2/events/", CoreApi::events);
        server.handle("/v4/events/ad/", CoreApi::events);
    }

    /** The events received so far, each with the "path" it came to and its "authorization" header. */
    public static List<JSONObject> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** While down, the tracking service answers 503 and keeps nothing. */
    public static void setTrackingDown(boolean down) {
        trackingDown = down;
    }

    /** The platform has seen no device yet: the next start of each is its first. */
    public static void forgetDevices() {
        synchronized (ACTIVATED) {
            ACTIVATED.clear();
        }
    }

    /** The event ids the app may send; -1 means all. */
    public static void setAcceptedEventIds(int... ids) {
        acceptedEventIds = ids.clone();
    }

    interface Action {
        JSONObject run() throws Exception;
    }

    private static StubServer.Response answer(Action action) throws Exception {
        try {
            return StubServer.Response.json(action.run());
        } catch (RealNameApi.Refused refused) {
            return new StubServer.Response(refused.status, "application/json",
                    new JSONObject().put("code", refused.code).put("message", refused.getMessage()).toString());
        }
    }

    private static StubServer.Response events(StubServer.Request request) throws Exception {
        if (trackingDown) {
            return new StubServer.Response(503, "application/json",
                    new JSONObject().put("code", 503).put("message", "tracking unavailable").toString());
        }
        return answer(() -> {
            String[] ids = ids(request.path);
            String text = request.body.trim();
            JSONArray batch = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            List<JSONObject> checked = new ArrayList<>();
            for (int i = 0; i < batch.length(); i++) {
                JSONObject event = batch.getJSONObject(i);
                if (!ids[0].equals(event.optString("app_id"))) {
                    throw new RealNameApi.Refused(400, 400, "app_id does not match the path");
                }
                checkSignature(event);
                checked.add(event.put("path", request.path).put("authorization", request.header("Authorization")));
            }
            synchronized (EVENTS) {
                EVENTS.addAll(checked);
            }
            return new JSONObject().put("code", 0).put("received", checked.size());
        });
    }

    private static JSONObject appInit(JSONObject body) throws Exception {
        String device = body.optString("android_id", "");
        if (device.isEmpty()) {
            throw new RealNameApi.Refused(400, 400, "android_id required");
        }
        long now = System.currentTimeMillis() / 1000;
        boolean first;
        long registered;
        synchronized (ACTIVATED) {
            first = !ACTIVATED.containsKey(device);
            if (first) {
                ACTIVATED.put(device, now);
            }
            registered = ACTIVATED.get(device);
        }
        JSONObject redundancy = new JSONObject().put("register_channel_id", body.optInt("channel_id", 1))
                .put("register_device_id", body.optString("device_id", device))
                .put("register_device_app_register_time", registered).put("device_app_register_time", registered);
        return new JSONObject().put("code", 0).put("is_activate", first ? 1 : 0).put("redundancy_data", redundancy);
    }

    private static JSONObject iap(String iapId, String platformIapId, String type, String price, String name) throws Exception {
        return new JSONObject().put("iap_id", iapId).put("platform_iap_id", platformIapId).put("iap_type_id", type)
                .put("price", price).put("goods_name", name);
    }

    /** The body of a signed JSON request, refused when the app is unknown or the signature wrong. */
    private static JSONObject signed(StubServer.Request request) throws Exception {
        JSONObject body;
        try {
            body = new JSONObject(request.body);
        } catch (Exception e) {
            throw new RealNameApi.Refused(400, 400, "JSON body required");
        }
        checkSignature(body);
        return body;
    }

    private static void checkSignature(JSONObject body) throws Exception {
        String key = appKey(body.opt("app_id"), body.opt("platform_id"));
        String expected = hmacSha1(key, body.optString("app_id") + body.optLong("event_time_client"));
        if (!expected.equals(body.optString("signature"))) {
            throw new RealNameApi.Refused(400, 400, "bad signature");
        }
    }

    /** The app and platform ids at the end of the path. */
    private static String[] ids(String path) throws Exception {
        String[] parts = path.replaceAll("/+$", "").split("/");
        if (parts.length < 2) {
            throw new RealNameApi.Refused(404, 404, "unknown app");
        }
        String[] ids = {parts[parts.length - 2], parts[parts.length - 1]};
        appKey(ids[0], ids[1]);
        return ids;
    }

    private static String appKey(Object appId, Object platformId) throws Exception {
        String key = RealNameApi.APP_KEYS.get(appId + "/" + (platformId == null ? 1 : platformId));
        if (key == null) {
            throw new RealNameApi.Refused(404, 404, "unknown app");
        }
        return key;
    }

    private static String hmacSha1(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
