package stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The SDK platform's user center of the stand-in server: the account behind an access token
 * (v2/user_info), whether a phone is bound to an account (v2/mobile/used, asked before a code is
 * sent for binding; the binding itself is AccountApi's), setting a phone account's password with
 * an SMS code (v2/mobile/pw_reset), changing a password, the old one checked (v2/password_reset),
 * whether real-name verification is on (v2/is_open_authRealName), changing the real name on record
 * (v4/user/reverify_idcard_check with the ID number on record gives a certificate;
 * v4/user/reverify_idcard with it and the new ones), deleting an account (event 125 on v2/events)
 * and the help pages the user center opens. Accounts, tokens and SMS codes are AccountApi's;
 * real-name records are RealNameApi's. Passwords arrive as the client's MD5, as AccountApi keeps
 * them.
 */
public final class UserCenterApi {
    /** The help and real-name explanation pages (portal.example, help.example). */
    static final String HELP_PAGE = "<html><head><meta charset=\"utf-8\"><title>帮助中心</title></head>"
            + "<body><h1>帮助中心</h1><p>客服邮箱：help@help.example</p></body></html>";
    /** The certificate a check of the identity on record gave, until the change uses it. */
    static final Map<RealNameApi.Account, String> CERTIFICATES = new ConcurrentHashMap<>();

    private UserCenterApi() {
    }

    static void register(StubServer server) {
        server.handle("/v2/user_info/", request -> answer(request, (account, body) -> info(account)));
        server.handle("/v2/is_open_authRealName/", request -> answer(request, (account, body) ->
                new JSONObject().put("code", 0).put("is_open", true)));
        server.handle("/v2/mobile/used/", request -> answer(request, body -> new JSONObject().put("code", 0)
                .put("is_used", byMobile(required(body, "mobile")) != null)));
        server.handle("/v2/mobile/pw_reset/", request -> answer(request, (account, body) -> {
            if (account.type != AccountApi.PHONE || !account.mobile.equals(body.optString("mobile"))) {
                throw new RealNameApi.Refused(400, 2018, "只有绑定的手机号可以设置密码");
            }
            checkCode(account.mobile, body);
            account.password = required(body, "password");
            return new JSONObject().put("code", 0);
        }));
        server.handle("/v2/password_reset/", request -> answer(request, body -> {
            AccountApi.Account account = AccountApi.ACCOUNTS.get(required(body, "account_name"));
            if (account == null || !required(body, "old_password").equalsIgnoreCase(account.password)) {
                throw new RealNameApi.Refused(400, 2005, "wrong password");
            }
            account.password = required(body, "new_password");
            return new JSONObject().put("code", 0);
        }));
        server.handle("/v4/user/reverify_idcard_check/", request -> answer(request, (account, body) -> {
            RealNameApi.Account record = realName(request);
            String idCard = RealNameApi.decrypt(body.optString("id_card", ""), appKey(request));
            if (record.state == -1 || idCard == null || !idCard.equalsIgnoreCase(record.idCard)) {
                throw new RealNameApi.Refused(400, 1201, "not the identity on record");
            }
            String certificate = UUID.randomUUID().toString();
            CERTIFICATES.put(record, certificate);
            return new JSONObject().put("code", 0).put("certificate_id", certificate);
        }));
        server.handle("/v4/user/reverify_idcard/", request -> answer(request, (account, body) -> {
            RealNameApi.Account record = realName(request);
            String key = appKey(request);
            String name = RealNameApi.decrypt(body.optString("name", ""), key);
            String idCard = RealNameApi.decrypt(body.optString("id_card", ""), key);
            if (!body.optString("certificate_id").equals(CERTIFICATES.get(record))) {
                throw new RealNameApi.Refused(400, 1201, "check the identity on record first");
            }
            if (name == null || !name.matches("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)?$")) {
                throw new RealNameApi.Refused(400, -3, "illegal name");
            }
            LocalDate birth = idCard == null ? null : RealNameApi.birthDate(idCard);
            if (birth == null) {
                throw new RealNameApi.Refused(400, -2, "illegal ID number");
            }
            if (idCard.equalsIgnoreCase(record.idCard)) {
                throw new RealNameApi.Refused(400, 4005, "same ID number");
            }
            CERTIFICATES.remove(record);
            record.state = 0;
            record.idCard = idCard;
            record.age = RealNameApi.age(birth);
            record.birthday = birth.format(DateTimeFormatter.BASIC_ISO_DATE);
            return RealNameApi.info(record);
        }));
        server.handle("/v2/events", request -> answer(request, (account, body) -> {
            if (body.optInt("event_id") != 125) {
                throw new RealNameApi.Refused(404, 404, "unknown event");
            }
            AccountApi.ACCOUNTS.remove(account.name);
            AccountApi.TOKENS.values().removeIf(account.name::equals);
            return new JSONObject().put("code", 0).put("message", "account deleted");
        }));
        server.handle("/", request -> {
            String host = String.valueOf(request.header("Host")).replaceFirst(":\\d+$", "");
            if (!"GET".equals(request.method) || !(host.equals("portal.example") || host.equals("help.example"))) {
                return new StubServer.Response(404, "text/plain", "not found");
            }
            return StubServer.Response.html(HELP_PAGE);
        });
    }

    interface Action {
        JSONObject run(JSONObject body) throws Exception;
    }

    interface AccountAction {
        JSONObject run(AccountApi.Account account, JSONObject body) throws Exception;
    }

    /** A request with no token: the app must be known. */
    private static StubServer.Response answer(StubServer.Request request, Action action) throws Exception {
        try {
            appKey(request);
            return StubServer.Response.json(action.run(body(request)));
        } catch (RealNameApi.Refused refused) {
            return new StubServer.Response(refused.status, "application/json",
                    new JSONObject().put("code", refused.code).put("message", refused.getMessage()).toString());
        }
    }

    /** A request of the account whose access token it carries ("Authorization: Bearer ..."). */
    private static StubServer.Response answer(StubServer.Request request, AccountAction action) throws Exception {
        return answer(request, body -> {
            String authorization = request.header("Authorization");
            String token = authorization == null ? "" : authorization.replaceFirst("^Bearer\\s*", "").trim();
            AccountApi.Account account = AccountApi.byToken(token);
            if (account == null) {
                throw new RealNameApi.Refused(401, 401, "unknown token");
            }
            return action.run(account, body);
        });
    }

    private static JSONObject body(StubServer.Request request) throws Exception {
        return request.body.trim().startsWith("{") ? new JSONObject(request.body) : new JSONObject();
    }

    /** The key of the app whose ids end the path; v2/events carries them in its body. */
    private static String appKey(StubServer.Request request) throws Exception {
        String[] ids = request.path.replaceAll("/+$", "").split("/");
        String key = ids.length < 2 ? null : RealNameApi.APP_KEYS.get(ids[ids.length - 2] + "/" + ids[ids.length - 1]);
        if (key == null && request.path.equals("/v2/events")) {
            JSONObject body = body(request);
            key = RealNameApi.APP_KEYS.get(body.opt("app_id") + "/" + body.opt("platform_id"));
        }
        if (key == null) {
            throw new RealNameApi.Refused(404, 404, "unknown app");
        }
        return key;
    }

    private static String required(JSONObject body, String name) throws Exception {
        String value = body.optString(name, "");
        if (value.isEmpty()) {
            throw new RealNameApi.Refused(400, 400, name + " required");
        }
        return value;
    }

    private static JSONObject info(AccountApi.Account account) throws Exception {
        return new JSONObject().put("code", 0).put("account_type", account.type).put("account_name", account.name)
                .put("mobile", account.mobile == null ? "" : account.mobile).put("open_id", account.openId);
    }

    /** The last SMS code sent to the phone must be given; it is used up. */
    private static void checkCode(String mobile, JSONObject body) throws Exception {
        if (!AccountApi.SMS_CODES.remove(mobile, body.optString("sms_code"))) {
            throw new RealNameApi.Refused(400, 2006, "wrong SMS code");
        }
    }

    private static AccountApi.Account byMobile(String mobile) {
        for (AccountApi.Account account : AccountApi.ACCOUNTS.values()) {
            if (mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    /** The real-name record of the request's account. */
    private static RealNameApi.Account realName(StubServer.Request request) {
        String authorization = request.header("Authorization");
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer\\s*", "").trim();
        return RealNameApi.account(token);
    }
}
