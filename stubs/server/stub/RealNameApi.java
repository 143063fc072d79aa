package stub;

import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK platform's real-name and anti-addiction service of the stand-in server: the real-name
 * state of each account (v3/user/real_name_info), ID-card submission for the player or a guardian
 * (v4/user/verify_idcard: name and ID number AES-encrypted with the app key; the number's format,
 * date and check digit are checked and the age is taken from it), the age a channel reports
 * (v3/user/push_real_name_info) and the account's pay records (v2/order/add-pay-record,
 * v2/order/pay-record). The answer to every real-name call also carries the rules the app applies
 * to minors: the play window, the daily budget and the charge limits of the age band. The state is
 * the account's (AccountApi's account of the access token), whatever login its token came from.
 */
public final class RealNameApi {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** A 15-digit (first generation) number cannot be checked, so it goes to a review this long. */
    static final long REVIEW_SECONDS = 10;

    /** Apps the platform knows (the agreement service's list): "<app_id>/<platform_id>" to app key. */
    static final Map<String, String> APP_KEYS = AgreementApi.APP_KEYS;
    /** Real-name records by the open id of AccountApi's account (by the token where it gave none). */
    static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** The platform's clock; a test may set it. */
    public static volatile Clock clock = Clock.systemUTC();
    /** How many real-name answers were given. */
    public static final AtomicInteger ANSWERS = new AtomicInteger();

    /** An account's real-name record; state -1 none, 0 passed, 1 in review. */
    static final class Account {
        int state = -1;
        long reviewUntil;
        String idCard;
        int age;
        String birthday = "";
        int guardianState = -1;
        long guardianReviewUntil;
        final List<long[]> payments = new ArrayList<>();
        final String openId;

        Account(String openId) {
            this.openId = openId;
        }
    }

    private RealNameApi() {
    }

    static void register(StubServer server) {
        server.handle("/v3/user/real_name_info/", request -> answer(request, (account, body) -> info(account)));
        server.handle("/v4/user/verify_idcard/", request -> answer(request, RealNameApi::verify));
        server.handle("/v3/user/push_real_name_info/", request -> answer(request, RealNameApi::push));
        server.handle("/v2/order/add-pay-record/", request -> answer(request, (account, body) -> {
            int amount = body.optInt("amount", -1);
            if (amount <= 0) {
                throw new Refused(400, 400, "amount required");
            }
            synchronized (account.payments) {
                account.payments.add(new long[]{now(), amount});
            }
            return new JSONObject().put("code", 0);
        }));
        server.handle("/v2/order/pay-record/", request -> answer(request, (account, body) -> {
            JSONArray data = new JSONArray();
            // the records the app added, and the account's orders paid on the platform
            List<long[]> payments = PayApi.payments(account.openId);
            synchronized (account.payments) {
                payments.addAll(account.payments);
                for (long[] payment : payments) {
                    data.put(new JSONObject().put("pay_time", payment[0]).put("real_currency_amount", payment[1]));
                }
            }
            return new JSONObject().put("code", 0).put("data", data);
        }));
    }

    interface Action {
        JSONObject run(Account account, JSONObject body) throws Exception;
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
            String[] ids = request.path.replaceAll("/+$", "").split("/");
            String key = ids.length < 2 ? null : APP_KEYS.get(ids[ids.length - 2] + "/" + ids[ids.length - 1]);
            if (key == null) {
                throw new Refused(404, 404, "unknown app");
            }
            String authorization = request.header("Authorization");
            String token = authorization == null ? "" : authorization.replaceFirst("^Bearer\\s*", "").trim();
            if (token.isEmpty() || "null".equals(token)) {
                throw new Refused(401, 401, "unknown token");
            }
            JSONObject body = request.body.trim().startsWith("{") ? new JSONObject(request.body) : new JSONObject();
            body.put("app_key", key);
            Account account = account(token);
            synchronized (account) {
                ANSWERS.incrementAndGet();
                return StubServer.Response.json(action.run(account, body));
            }
        } catch (Refused refused) {
            return new StubServer.Response(refused.status, "application/json",
                    new JSONObject().put("code", refused.code).put("message", refused.getMessage()).toString());
        }
    }

    /** ID-card submission; verify_object 1 is a guardian's card for a child's account. */
    private static JSONObject verify(Account account, JSONObject body) throws Exception {
        String key = body.getString("app_key");
        String name = decrypt(body.optString("name", ""), key);
        String idCard = decrypt(body.optString("id_card", ""), key);
        boolean guardian = body.optInt("verify_object", 0) == 1;
        if (name == null || !name.matches("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)?$")) {
            throw new Refused(400, -3, "illegal name");
        }
        LocalDate birth = idCard == null ? null : birthDate(idCard);
        if (birth == null) {
            throw new Refused(400, -2, "illegal ID number");
        }
        int age = age(birth);
        long review = idCard.length() == 15 ? now() + REVIEW_SECONDS : 0;
        if (guardian) {
            if (age < 18) {
                throw new Refused(400, 4001, "guardian under 18");
            }
            if (account.state == -1 || account.age >= 14) {
                throw new Refused(400, 1201, "no child account to guard");
            }
            account.guardianState = review > 0 ? 1 : 0;
            account.guardianReviewUntil = review;
        } else {
            if (account.state != -1) {
                throw new Refused(400, -11, "already verified");
            }
            account.state = review > 0 ? 1 : 0;
            account.reviewUntil = review;
            account.idCard = idCard;
            account.age = age;
            account.birthday = birth.format(DateTimeFormatter.BASIC_ISO_DATE);
        }
        return info(account);
    }

    /** The age a channel's own real-name check gave; only adults and minors with an age pass. */
    private static JSONObject push(Account account, JSONObject body) throws Exception {
        int age = body.optInt("age", 0);
        if (age <= 0) {
            throw new Refused(400, 400, "age required");
        }
        account.state = 0;
        account.age = age;
        account.birthday = today().minusYears(age).withDayOfYear(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        return info(account);
    }

    /** The account's real-name state and the rules for its age. */
    static JSONObject info(Account account) throws Exception {
        long now = now();
        if (account.state == 1 && now >= account.reviewUntil) {
            account.state = 0;
        }
        if (account.guardianState == 1 && now >= account.guardianReviewUntil) {
            account.guardianState = 0;
        }
        boolean verified = account.state != -1;
        JSONObject json = new JSONObject()
                .put("code", 0)
                .put("verification_open", true)
                .put("limit_open", true)
                .put("limit_before_login", false)
                .put("guardian_verification_open", true)
                .put("verified", verified)
                .put("verify_state", account.state)
                .put("guardian_verify_state", account.guardianState)
                .put("current_time_second", now)
                .put("underage_service_time", new JSONObject().put("start_time", "20:00:00").put("end_time", "21:00:00"))
                .put("day_type", playDay() ? 2 : 1)
                .put("holiday_limit_minute", 60)
                .put("ping_interval", 60)
                .put("action_report", 2);
        int remaining = 3600;
        if (verified) {
            json.put("age", account.age).put("birthday", account.birthday);
            if (account.age >= 18) {
                remaining = 86400;
            } else {
                // in the evening window of a play day a minor's budget ends with the window
                int second = java.time.LocalTime.now(clock.withZone(ZONE)).toSecondOfDay();
                remaining = playDay() && second >= 20 * 3600 && second < 21 * 3600 ? 21 * 3600 - second : remaining;
                // 8 to 15: 50 yuan a charge, 200 a month; 16 and 17: 100 and 400; under 8: nothing.
                int single = account.age < 8 ? 0 : account.age < 16 ? 50 : 100;
                JSONArray limits = new JSONArray();
                if (single > 0) {
                    limits.put(new JSONObject().put("stat_period_day", 30).put("total_amount_limit", single * 4));
                }
                json.put("max_amount_single", single).put("total_amount_limit_array", limits);
            }
        }
        return json.put("remaining_second_1", remaining).put("remaining_second_2", remaining);
    }

    /** Minors may play on Fridays, Saturdays and Sundays. */
    static boolean playDay() {
        DayOfWeek day = today().getDayOfWeek();
        return day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
    }

    /**
     * The birth date of an 18-digit number with a valid check digit, or of a 15-digit number
     * (year 19yy); null for anything else.
     */
    static LocalDate birthDate(String id) {
        String date;
        if (id.matches("[1-9]\\d{16}[\\dXx]")) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weights[i];
            }
            if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
                return null;
            }
            date = id.substring(6, 14);
        } else if (id.matches("[1-9]\\d{14}")) {
            date = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(date, DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(today()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static int age(LocalDate birth) {
        return java.time.Period.between(birth, today()).getYears();
    }

    static long now() {
        return clock.millis() / 1000L;
    }

    static LocalDate today() {
        return LocalDate.now(clock.withZone(ZONE));
    }

    /** Sets the real-name record of the account a token was given to, as if it had passed at this age. */
    public static void verified(String token, int age) {
        Account account = account(token);
        account.state = 0;
        account.age = age;
        account.birthday = today().minusYears(age).withDayOfYear(1).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The real-name record of the account AccountApi gave this token to. */
    static Account account(String token) {
        AccountApi.Account owner = AccountApi.byToken(token);
        String openId = owner == null ? token : owner.openId;
        synchronized (ACCOUNTS) {
            return ACCOUNTS.computeIfAbsent(openId, id -> new Account(id));
        }
    }

    /** The client's AES/CBC (key = app key, IV = its first 16 bytes) over Base64; null if it fails. */
    static String decrypt(String text, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
