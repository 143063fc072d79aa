package stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The agreement service of the stand-in server: the agreement config and the permission-content
 * config of each app it knows (both signed requests, checked against the app's key), and the
 * agreement pages the privacy dialog links to.
 */
public final class AgreementApi {
    static final String PAGES = "http://agreement-cdn.example/agreement/";

    /** Apps the service knows: "<app_id>/<platform_id>" to app key. */
    static final Map<String, String> APP_KEYS = new HashMap<>();
    /** Settings of the agreement config, as the service's operator set them. */
    public static int isShow = 1;
    public static int isShowClose = 0;
    public static int agreementVersion = 1;
    public static int permissionIsShow = 1;

    static {
        APP_KEYS.put("1001/1", "localappkey-1001");
    }

    private static final String[][] PAGE_TITLES = {
            {"eula", "用户协议"},
            {"privacy", "隐私政策"},
            {"childrenPrivacy", "儿童隐私保护声明"},
            {"third_information", "第三方信息共享清单"},
            {"app_information", "个人信息收集清单"},
    };

    private AgreementApi() {
    }

    static void register(StubServer server) {
        server.handle("/v2/commonServer/app-config/get-agreement-config/", request -> {
            String error = checkSignature(request);
            if (error != null) {
                return StubServer.Response.json(fail(error));
            }
            String[] ids = ids(request.path);
            JSONObject data = new JSONObject()
                    .put("is_show", isShow)
                    .put("is_show_close", isShowClose)
                    .put("agreement_version", agreementVersion)
                    .put("agreement_content", "<p>欢迎来到游戏！我们依据<b>《用户协议》</b>和<b>《隐私政策》</b>"
                            + "保护您的个人信息。请您在使用游戏服务前仔细阅读，点击“同意”即表示您已阅读并同意全部条款。</p>")
                    .put("app_id", Integer.parseInt(ids[0]))
                    .put("platform_id", Integer.parseInt(ids[1]))
                    .put("agreement_url", PAGES)
                    .put("eula_url", PAGES + "eula.html")
                    .put("privacy_url", PAGES + "privacy.html")
                    .put("children_privacy_url", PAGES + "childrenPrivacy.html")
                    .put("third_information_sharing_url", PAGES + "third_information.html")
                    .put("app_collected_information_url", PAGES + "app_information.html");
            return StubServer.Response.json(new JSONObject().put("code", 0).put("message", "success").put("data", data));
        });
        server.handle("/v2/commonServer/app-config/get-apply-permission-content-config/", request -> {
            String error = checkSignature(request);
            if (error != null) {
                return StubServer.Response.json(fail(error));
            }
            JSONObject data = new JSONObject()
                    .put("is_show", permissionIsShow)
                    .put("apply_content", "<p>为了保存游戏进度和保障账号安全，游戏将申请<b>存储</b>与<b>设备信息</b>权限。</p>");
            return StubServer.Response.json(new JSONObject().put("code", 0).put("message", "success").put("data", data));
        });
        server.handle("/agreement/", request -> {
            String name = request.lastSegment().replace(".html", "");
            for (String[] page : PAGE_TITLES) {
                if (page[0].equals(name)) {
                    return StubServer.Response.html(page(page[1]));
                }
            }
            return new StubServer.Response(404, "text/html", page("网页无法打开"));
        });
        server.handle("/permission_description/", request -> {
            String[] parts = request.path.split("/");
            if (parts.length < 4 || !APP_KEYS.containsKey(parts[2] + "/" + parts[3])) {
                return new StubServer.Response(404, "text/html", page("网页无法打开"));
            }
            return StubServer.Response.html(page("应用权限说明"));
        });
    }

    /** The app_id and platform_id at the end of the path. */
    private static String[] ids(String path) {
        String[] parts = path.split("/");
        return new String[]{parts[parts.length - 2], parts[parts.length - 1]};
    }

    /** null when the request names a known app and is signed with its key, else the error. */
    private static String checkSignature(StubServer.Request request) throws Exception {
        String[] ids = ids(request.path);
        String key = APP_KEYS.get(ids[0] + "/" + ids[1]);
        if (key == null) {
            return "unknown app";
        }
        JSONObject body = new JSONObject(request.body);
        String appId = body.optString("app_id");
        if (!ids[0].equals(appId)) {
            return "app_id mismatch";
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] expected = mac.doFinal((appId + body.optLong("event_time_client")).getBytes(StandardCharsets.UTF_8));
        if (!Base64.getEncoder().encodeToString(expected).equals(body.optString("signature"))) {
            return "signature error";
        }
        return null;
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("code", 1001).put("message", message);
    }

    private static String page(String title) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                + "</h2><p>本页面为" + title + "的全文。</p></body></html>";
    }
}
