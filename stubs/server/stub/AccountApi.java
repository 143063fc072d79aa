package stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The SDK platform's account service of the stand-in server: accounts (name and password, phone,
 * guest, channel), their access tokens, and the SMS codes it "sends" (printed, and kept in
 * SMS_CODES). Passwords arrive as MD5 hex, as the app sends them. Login answers carry access_token,
 * open_id, expire and is_first_login; refusals are 4xx with {"code", "message"}. One-click
 * (operator) login is not available here. Other parts of the stand-in server find the account of
 * a request by its token: {@link #byToken(String)}.
 */
public final class AccountApi {
    public static final int GUEST = 1;
    public static final int PHONE = 2;
    public static final int ACCOUNT = 4;
    static final long EXPIRE_SECONDS = 7 * 24 * 3600;

    /** Accounts by login name: the account name, the phone number of a phone account, a guest's name. */
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** Access token to login name. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Phone number to the last SMS code sent to it and not yet used. */
    public static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** Phones whose code was checked (v2/mobile/check_code) and that may now log in once. */
    static final Set<String> CHECKED_PHONES = ConcurrentHashMap.newKeySet();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static final class Account {
        public final String openId = UUID.randomUUID().toString().replace("-", "");
        public String name;
        public int type;
        /** MD5 hex of the password, "" when none is set. */
        public String password = "";
        public String mobile = "";
        boolean loggedIn;

        Account(String name, int type) {
            this.name = name;
            this.type = type;
        }
    }

    private AccountApi() {
    }

    /** The account a token was given to, or null. */
    public static Account byToken(String token) {
        String name = token == null ? null : TOKENS.get(token);
        return name == null ? null : ACCOUNTS.get(name);
    }

    /** Adds an account as if it had registered earlier (password in clear). */
    public static Account add(String name, String password, int type) {
        Account account = new Account(name, type);
        account.password = password == null ? "" : md5(password);
        if (type == PHONE) {
            account.mobile = name;
        }
        account.loggedIn = true;
        ACCOUNTS.put(name, account);
        return account;
    }

    public static void clear() {
        ACCOUNTS.clear();
        TOKENS.clear();
        SMS_CODES.clear();
        CHECKED_PHONES.clear();
    }

    static void register(StubServer server) {
        server.handle("/v2/account_exist/", request -> answer(request, body ->
                new JSONObject().put("is_exist", ACCOUNTS.containsKey(required(body, "account_name")))));
        server.handle("/v2/register_account/", request -> answer(request, body -> {
            String name = required(body, "account_name");
            if (ACCOUNTS.containsKey(name)) {
                throw new RealNameApi.Refused(409, 1002, "account already exists");
            }
            Account account = new Account(name, ACCOUNT);
            account.password = required(body, "account_password");
            ACCOUNTS.put(name, account);
            return login(account);
        }));
        server.handle("/v2/login_account/", request -> answer(request, body ->
                login(checkPassword(known(required(body, "account_name")), required(body, "account_password")))));
        server.handle("/v2/register_anonymous/", request -> answer(request, body -> {
            String password = Long.toHexString(RANDOM.nextLong());
            Account guest = new Account("guest" + (100000 + RANDOM.nextInt(900000)), GUEST);
            guest.password = md5(password);
            ACCOUNTS.put(guest.name, guest);
            return login(guest).put("anonymous_name", guest.name).put("anonymous_password", password);
        }));
        server.handle("/v2/login_anonymous/", request -> answer(request, body -> {
            Account guest = known(required(body, "anonymous_name"));
            return login(checkPassword(guest, md5(required(body, "anonymous_password"))));
        }));
        server.handle("/v2/get_open_id/", request -> answer(request, body -> {
            Account account = bearer(request);
            return new JSONObject().put("open_id", account.openId).put("expire", EXPIRE_SECONDS).put("is_first_login", false);
        }));
        server.handle("/v2/logout/", request -> answer(request, body -> {
            bearer(request);
            TOKENS.remove(token(request));
            return new JSONObject().put("code", 0);
        }));
        server.handle("/v2/user/login/mobile_token/", request -> answer(request, body -> {
            throw new RealNameApi.Refused(503, 700001, "one-click login is not available");
        }));
        server.handle("/v2/mobile/pw_exist/", request -> answer(request, body -> {
            Account account = ACCOUNTS.get(phone(body));
            return new JSONObject().put("is_exist", account != null && !account.password.isEmpty());
        }));
        server.handle("/v2/getcode/", request -> answer(request, body -> sendCode(phone(body))));
        server.handle("/v2/mobile/account_sms/", request -> answer(request, body -> {
            String phone = phone(body);
            if (boundElsewhere(phone, body.optString("account_name"))) {
                throw new RealNameApi.Refused(409, 1005, "mobile already bound to another account");
            }
            return sendCode(phone);
        }));
        server.handle("/v2/login_sms/", request -> answer(request, body -> {
            String phone = phone(body);
            useCode(phone, body);
            return login(phoneAccount(phone));
        }));
        server.handle("/v2/mobile/login/", request -> answer(request, body ->
                login(checkPassword(known(phone(body)), required(body, "password")))));
        server.handle("/v2/mobile/check_code/", request -> answer(request, body -> {
            String phone = phone(body);
            String code = SMS_CODES.get(phone);
            boolean valid = code != null && code.equals(body.optString("sms_code"));
            if (valid) {
                SMS_CODES.remove(phone);
                CHECKED_PHONES.add(phone);
            }
            return new JSONObject().put("is_valid", valid);
        }));
        server.handle("/v2/mobile/pw_reset_or_login/", request -> answer(request, body -> {
            String phone = phone(body);
            if (!CHECKED_PHONES.remove(phone)) {
                throw new RealNameApi.Refused(400, 2006, "SMS code not checked");
            }
            Account account = phoneAccount(phone);
            if (!body.optString("password").isEmpty()) {
                account.password = body.getString("password");
            }
            return login(account);
        }));
        server.handle("/v2/sms_password_reset/", request -> answer(request, body -> {
            String phone = phone(body);
            Account account = known(phone);
            String password = required(body, "password");
            useCode(phone, body);
            account.password = password;
            return login(account);
        }));
        server.handle("/v2/bind_mobile/", request -> answer(request, body -> {
            String phone = phone(body);
            Account account = known(required(body, "account_name"));
            if (boundElsewhere(phone, account.name)) {
                throw new RealNameApi.Refused(409, 1005, "mobile already bound to another account");
            }
            useCode(phone, body);
            account.mobile = phone;
            return new JSONObject().put("code", 0);
        }));
        server.handle("/v2/anonymous_bind_mobile/", request -> answer(request, body -> {
            String phone = phone(body);
            Account guest = known(required(body, "anonymous_name"));
            if (ACCOUNTS.containsKey(phone) || boundElsewhere(phone, guest.name)) {
                throw new RealNameApi.Refused(409, 1005, "mobile already bound to another account");
            }
            String password = required(body, "password");
            useCode(phone, body);
            // The guest becomes the phone's account: same open id, phone as login name.
            ACCOUNTS.remove(guest.name);
            TOKENS.values().removeIf(guest.name::equals);
            guest.name = phone;
            guest.type = PHONE;
            guest.mobile = phone;
            guest.password = password;
            ACCOUNTS.put(phone, guest);
            return login(guest).put("mobile", phone);
        }));
        // Channel logins: the channel's user (the uid of its login info, or its open id) maps to one account.
        server.handle("/v2/platform_login/", request -> answer(request, body -> channelLogin(body, "platform_login_info")));
        server.handle("/v2/auth/third_account/login/", request -> answer(request, body -> channelLogin(body, "platform_login_info")));
        server.handle("/v2/other_login/", request -> answer(request, body -> channelLogin(body, "other_open_id")));
    }

    interface Action {
        JSONObject run(JSONObject body) throws Exception;
    }

    private static StubServer.Response answer(StubServer.Request request, Action action) throws Exception {
        try {
            JSONObject body = request.body.trim().isEmpty() ? new JSONObject() : new JSONObject(request.body);
            return StubServer.Response.json(action.run(body));
        } catch (RealNameApi.Refused refused) {
            return new StubServer.Response(refused.status, "application/json",
                    new JSONObject().put("code", refused.code).put("message", refused.getMessage()).toString());
        }
    }

    private static JSONObject login(Account account) throws Exception {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, account.name);
        boolean first = !account.loggedIn;
        account.loggedIn = true;
        return new JSONObject().put("access_token", token).put("token_type", "Bearer").put("open_id", account.openId)
                .put("account_name", account.name).put("expire", EXPIRE_SECONDS).put("is_first_login", first);
    }

    private static JSONObject sendCode(String phone) throws Exception {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        SMS_CODES.put(phone, code);
        System.out.println("stand-in server: SMS code for " + phone + ": " + code);
        return new JSONObject().put("code", 0);
    }

    private static void useCode(String phone, JSONObject body) throws Exception {
        String code = SMS_CODES.get(phone);
        if (code == null || !code.equals(body.optString("sms_code"))) {
            throw new RealNameApi.Refused(400, 2006, "wrong SMS code");
        }
        SMS_CODES.remove(phone);
    }

    /** The phone's account, made on its first login by code. */
    private static Account phoneAccount(String phone) {
        return ACCOUNTS.computeIfAbsent(phone, p -> {
            Account account = new Account(p, PHONE);
            account.mobile = p;
            return account;
        });
    }

    private static boolean boundElsewhere(String phone, String accountName) {
        for (Account account : ACCOUNTS.values()) {
            if (phone.equals(account.mobile) && !account.name.equals(accountName)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject channelLogin(JSONObject body, String userField) throws Exception {
        int type = body.optInt("account_type");
        Object user = body.opt(userField);
        if (user instanceof JSONObject) {
            // the channel's login info: its user id, whatever session it brings
            user = ((JSONObject) user).opt("uid");
        }
        if (type == 0 || user == null || String.valueOf(user).isEmpty()) {
            throw new RealNameApi.Refused(400, 1006, userField + " and account_type required");
        }
        String name = "channel" + type + ":" + user;
        Account account = ACCOUNTS.get(name);
        if (account == null) {
            account = new Account(name, type);
            ACCOUNTS.put(name, account);
        }
        return login(account);
    }

    private static Account known(String name) throws Exception {
        Account account = ACCOUNTS.get(name);
        if (account == null) {
            throw new RealNameApi.Refused(404, 1003, "account not found");
        }
        return account;
    }

    private static Account checkPassword(Account account, String password) throws Exception {
        if (account.password.isEmpty() || !account.password.equalsIgnoreCase(password)) {
            throw new RealNameApi.Refused(401, 1004, "wrong password");
        }
        return account;
    }

    private static String token(StubServer.Request request) {
        String authorization = request.header("Authorization");
        return authorization == null ? "" : authorization.replaceFirst("^Bearer\\s*", "").trim();
    }

    private static Account bearer(StubServer.Request request) throws Exception {
        Account account = byToken(token(request));
        if (account == null) {
            throw new RealNameApi.Refused(401, 401, "unknown token");
        }
        return account;
    }

    private static String required(JSONObject body, String key) throws Exception {
        String value = body.optString(key, "");
        if (value.isEmpty()) {
            throw new RealNameApi.Refused(400, 1001, key + " required");
        }
        return value;
    }

    private static String phone(JSONObject body) throws Exception {
        String phone = required(body, "mobile");
        if (!phone.matches("1\\d{10}")) {
            throw new RealNameApi.Refused(400, 1007, "invalid mobile");
        }
        return phone;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
