/*
 * Manages login, accounts, payments and real-name checks for the SDK through one lazily created
 * instance. The logged-in user lives in the static currentUser, and the remembered accounts live
 * in loginState, which is saved as JSON in the "oauth" preference. Most operations build a body
 * signed with an HMAC-SHA1 of the app id followed by the client timestamp, send it through
 * ApiClient or NetWorkTools, and report the outcome by posting tagged objects on EventBus2.
 * Methods marked Subscribe2 run on the main thread when matching events are posted, because the
 * instance registers itself while it is being built. Successful logins end in persistLoginState,
 * and logouts and failed token checks go through clearLoginState. Payments keep a single current
 * order, which launchPurchase fills, createOrder sends and queryOrder polls through OrderHandler.
 */
package com.evlato.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.account.AccountManager;
import com.evlato.sdk.api.ApiClient;
import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.model.BaseResponse;
import com.evlato.sdk.model.account.AccountRequest;
import com.evlato.sdk.model.account.AnonymousAccount;
import com.evlato.sdk.model.account.AppVersionInfo;
import com.evlato.sdk.model.account.InstallPackageList;
import com.evlato.sdk.model.account.LoginToken;
import com.evlato.sdk.model.account.MobileToken;
import com.evlato.sdk.model.account.UserGroup;
import com.evlato.sdk.model.account.UserInfo2;
import com.evlato.sdk.model.account.VerifyAccountInfo;
import com.evlato.sdk.model.account.VerifyRequest;
import com.evlato.sdk.data.model.event.Event;
import com.evlato.sdk.model.order.PayOrder;
import com.evlato.sdk.model.order.PayTypeInfo;
import com.evlato.sdk.model.result.BooleanFlag;
import com.evlato.sdk.event.EventReporter;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.network.ResponseCallback;
import com.evlato.sdk.network.UserInfoCache;
import com.evlato.sdk.ui.activity.PayActivity;
import com.evlato.sdk.ui.activity.PhoneBindActivity;
import com.evlato.sdk.ui.activity.VerificationActivity;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.ui.activity.WebViewActivity;
import com.evlato.sdk.ui.widget.loginv2.LoginEventUtil;
import com.evlato.sdk.utils.AccountStorage;
import com.evlato.sdk.utils.CommonConfigLoader;
import com.evlato.sdk.utils.ConfigLoader;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.GsonHolder;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.TimeUtils2;
import com.evlato.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields are shared by every caller and outlive any one instance. Instance fields belong to
 * the single object that getInstance hands out.
 */
public class OAuthManager {
    /**
     * Created in initialize with a fixed key and used to DES-encrypt passwords before they are
     * stored in currentUser and loginState. It stays null until the first instance is built, so
     * any flow that encrypts a password must run after getInstance.
     */
    public static CryptoUtils cipher;
    /**
     * In-memory copy of every remembered account (guest tokens, platform users and third-party
     * users) plus the active mode. loadLocalLogin replaces it from the "oauth" preference, and
     * each persist or clear method writes it back as JSON.
     */
    public static UserGroup loginState;
    /**
     * Starts as "file". initialize prefixes it with the package name and an underscore, so "file"
     * becomes "<package>_file" after construction.
     */
    public static String cacheFileName;
    public static String defaultSuffix;
    /**
     * When true, checkAccessToken drops a successful reply entirely, leaving currentUser, the
     * expiry and the saved state as they were. It changes only through setTokenChecking.
     */
    private static boolean tokenChecking;
    /**
     * The one user record shared by every flow. The reference is final, but setters change the
     * object in place, so getCachedUser and getUser return the live object, not a snapshot.
     */
    private static final UserInfo2 currentUser;
    /**
     * Snake_case keys from the JSON form of PayOrder that feed the order signature. They are
     * filled in the static block, and the level list adds role_level to them.
     */
    private static final List<String> orderSignFields;
    private static final List<String> orderSignFieldsWithLevel;
    private static OAuthManager instance;
    private Gson gson;
    private ApiClient apiClient;
    /**
     * The order being paid. It is null until launchPurchase runs, and createOrder, queryOrder and
     * notifyPayFail read it without a null check, so a purchase must be launched before any of
     * them is called.
     */
    private PayOrder currentOrder;
    private UserInfoCache userInfoCache;
    private Context appContext;
    /**
     * Holds "guest", "bradedex" or "third" and decides which saved list persistLoginState and
     * clearLoginState work on. It starts as "guest", and loadLocalLogin replaces it with the saved
     * mode.
     */
    private String loginType;
    /**
     * The activity passed to launchPurchase. createOrder later opens the pay web page on it.
     */
    private Activity payActivity;
    /**
     * Raw value of the "single" preference. checkAccessToken compares it with "1" to decide
     * whether a failed guest check logs in again or clears the account.
     */
    private String singleFlag;
    /**
     * Set when a saved login is loaded or persisted. launchLogin checks it to decide whether to
     * try the stored token before showing the login dialog.
     */
    public boolean loggedIn;
    private boolean autoLoginRequested;
    /**
     * Mirrors the "hasShowAutoLogin" preference. The first successful login notification sets both
     * to true, and later notifications skip the write.
     */
    private boolean hasShownAutoLogin;
    private boolean initPending;
    private boolean bindPromptShown;
    /**
     * Response wrapper for getAbTestVersions. Each call creates a new one, and its message becomes
     * either the reply body or the error text.
     */
    private BaseResponse<Object> abTestHolder;
    /**
     * retryCount starts at 1 and maxRetries is 3, so retryBehaviourJump sends at most four
     * requests in a row. Failures at counts 1, 2 and 3 each trigger another attempt, and a failure
     * at count 4 stops the chain.
     */
    private int maxRetries;
    private int retryCount;
    /**
     * When true, createOrder adds the openId and an HMAC order sign, and posts to the V3
     * create-order endpoint instead of the plain one.
     */
    private boolean signRequired;
    /**
     * Set while showPhoneBindPrompt waits for user info about a type-4 account. The
     * getUserInfoSuccess and getUserInfoFail handlers do nothing unless it is set.
     */
    private boolean pendingBindPrompt;

    public static boolean isTokenChecking() {
        return tokenChecking;
    }

    public static void setTokenChecking(boolean checking) {
        tokenChecking = checking;
    }

    /**
     * Signs with the fourteen base fields. createOrderSignWithLevel also covers role_level, so the
     * two give different signs for the same order whenever role_level has a value.
     */
    public static String createOrderSign(PayOrder order) {
        return computeOrderSign(order, orderSignFields);
    }

    public static String createOrderSignWithLevel(PayOrder order) {
        return computeOrderSign(order, orderSignFieldsWithLevel);
    }

    // Signs the non-empty listed order fields, sorted by key, as "key=value&..." pairs.
    private static String computeOrderSign(PayOrder order, List<String> fields) {
        // Serialising to JSON first lets fields be picked by their wire names, and a field missing
        // from the JSON is skipped like an empty one. For example, with app_id 7, cp_order_id "A1"
        // and iap_id "gem" set and every other field empty, the text to sign is
        // "app_id=7&cp_order_id=A1&iap_id=gem".
        try {
            String json = GsonHolder.getGson().toJson(order);
            JSONObject jsonObj = new JSONObject(json);
            Map<String, String> sortedMap = new TreeMap();

            for (String field : fields) {
                String value = jsonObj.optString(field, "");
                if (!TextUtils.isEmpty(value)) {
                    sortedMap.put(field, value);
                }
            }

            StringBuilder sb = new StringBuilder();

            for (String key : sortedMap.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(sortedMap.get(key));
                sb.append("&");
            }

            // Removes the trailing "&". If no listed field has a value, the builder is empty,
            // deleteCharAt(-1) throws, and the catch returns an empty string, which createOrder
            // treats as a sign that could not be made.
            sb.deleteCharAt(sb.length() - 1);
            String signData = sb.toString();
            // Keyed HMAC-SHA1 over the joined pairs, trimmed of surrounding whitespace so it can
            // be compared and sent as is.
            return CryptoUtils.hmacSha1("ORDER_SIGN_KEY_PLACEHOLDER", signData).trim();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "calculateCreateOrderSign error", e);
            // Any failure gives "" instead of an exception, so callers must check the result for
            // emptiness before using it as a signature.
            return "";
        }
    }

    public boolean getSignRequired() {
        return this.signRequired;
    }

    /**
     * createOrder reads this when each order is sent, so changing it between launchPurchase and
     * createOrder changes how that order is signed and where it goes.
     */
    public void setSignRequired(boolean signRequired) {
        this.signRequired = signRequired;
    }

    /**
     * Creates the shared instance on the first call. Later calls return that same instance and
     * ignore their context argument.
     */
    public static OAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new OAuthManager(context);
        }

        return instance;
    }

    /**
     * Sets the defaults that initialize and later flows expect; retryCount starts at 1 to match
     * the counting in retryBehaviourJump. Only the application context is kept, so the instance
     * holds no reference to the passed Activity.
     */
    private OAuthManager(Context context) {
        this.loginType = "guest";
        this.autoLoginRequested = false;
        this.initPending = true;
        this.loggedIn = false;
        this.hasShownAutoLogin = false;
        this.bindPromptShown = false;
        this.maxRetries = 3;
        this.retryCount = 1;
        this.signRequired = false;
        this.pendingBindPrompt = false;
        this.appContext = context.getApplicationContext();
        this.apiClient = ApiClient.getInstance(this.appContext);
        // Runs after apiClient is assigned, because initialize can send the app-init request
        // through fetchInstallConfig, and that request uses apiClient.
        this.initialize();
    }

    private void initialize() {
        // Read first because loadLocalLogin and every login flow pass singleFlag along.
        this.singleFlag = PreferenceUtils.getString2(this.appContext, "single");
        // From this point the Subscribe2 methods of this object receive matching events posted to
        // EventBus2.
        this.registerEventBus();
        // gson must be set before loadLocalLogin, which parses the saved login state with it.
        this.gson = GsonHolder.getGson();
        // cipher is static, so each construction replaces it, and password encryption anywhere in
        // this class depends on this line having run.
        cipher = new CryptoUtils("CIPHER_KEY_PLACEHOLDER");
        cacheFileName = DeviceInfo.getPackageName() + "_" + cacheFileName;
        // Restores loginState, loggedIn and loginType from the "oauth" preference before any login
        // call can read them.
        this.loadLocalLogin();
        // Records the channel request time for event reporting just before the app-init request is
        // triggered.
        EventReporter.setChannelRequestTime(TimeUtils2.getUnixTimeSeconds());
        // Sends the app-init request at once if the remote config is already loaded. Otherwise it
        // sends it after the config load succeeds or fails.
        this.fetchInstallConfig();
        this.userInfoCache = UserInfoCache.getInstance();
        this.hasShownAutoLogin = PreferenceUtils.getBoolean2(this.appContext, "hasShowAutoLogin");
        // The common config loads at most once per process, guarded by its loaded flag. The event
        // id and protocol config loads below run on every construction.
        if (!CommonConfigLoader.commonConfigLoaded) {
            CommonConfigLoader.loadCommonConfig(this.appContext, DeviceInfo.getAppId(), (ResultListener)null);
        }

        ConfigLoader.loadEventIds(this.appContext, DeviceInfo.getAppId(), null);
        CommonConfigLoader.loadProtocolConfig(this.appContext, DeviceInfo.getAppId());
    }

    public void reset() {
    }

    public void registerEventBus() {
        EventBus2.getDefault().register(this);
    }

    private void loadLocalLogin() {
        this.checkSingleFlag(this.singleFlag);
        // A non-empty saved string is taken as the full login state: it replaces loginState, and
        // its mode becomes loginType. An empty or missing value leaves loginState as the empty
        // UserGroup from the static block and marks the user as logged out.
        String straccountinfo = this.loadOauthCache();
        if (!TextUtils.isEmpty(straccountinfo)) {
            this.loggedIn = true;
            loginState = this.gson.fromJson(straccountinfo, UserGroup.class);
            this.loginType = loginState.getMode();
        } else {
            this.loggedIn = false;
        }

    }

    public void launchLogin(Activity activity) {
        this.checkSingleFlag(this.singleFlag);
        // With a saved login, takes the first entry of the list that matches the saved mode and
        // copies it into currentUser. Only the guest branch also copies the password and fixes the
        // account type at 1.
        if (this.loggedIn) {
            String token = "";
            // Each branch needs its list to be non-null and non-empty. If no branch matches, the
            // token stays empty and the plain login dialog opens.
            if (loginState.getMode().equals("guest") && loginState.getGuests() != null && loginState.getGuests().size() > 0) {
                this.loginType = "guest";
                LoginToken guest = loginState.getGuests().get(0);
                token = guest.getAccessToken();
                currentUser.setAccountName(guest.getAnonymousName());
                currentUser.setAccountPassword(guest.getAnonymousPassword());
                currentUser.setAccountType(1);
            } else if (loginState.getMode().equals("bradedex") && loginState.getUsers() != null && loginState.getUsers().size() > 0) {
                this.loginType = "bradedex";
                UserInfo2 jUser = loginState.getUsers().get(0);
                token = jUser.getAccessToken();
                currentUser.setAccountName(jUser.getAccountName());
                currentUser.setAccountType(jUser.getAccountType());
            } else if (loginState.getMode().equals("third") && loginState.getThirdUsers() != null && loginState.getThirdUsers().size() > 0) {
                this.loginType = "third";
                UserInfo2 tUser = loginState.getThirdUsers().get(0);
                token = tUser.getAccessToken();
                currentUser.setAccountName(tUser.getAccountName());
                currentUser.setAccountType(tUser.getAccountType());
                currentUser.setNickName(tUser.getNickName());
            }

            // Dialog 7 opens only when a token was found and the saved TOKEN_SURVIVAL_TIME, in
            // Unix seconds, is still ahead of now. For example, a stored 8200 opens dialog 7 at
            // time 8000 but dialog 0 at time 8300.
            if (!TextUtils.isEmpty(token) && PreferenceUtils.getLong2(this.appContext, "TOKEN_SURVIVAL_TIME") > TimeUtils2.getUnixTimeSeconds()) {
                currentUser.setAccessToken(token);
                this.openDialogActivity(activity, 7);
            } else {
                this.openDialogActivity(activity, 0);
            }
        } else {
            this.openDialogActivity(activity, 0);
        }

    }

    public void openDialogActivity(Activity activity, int dialogId) {
        // Only dialog 0 records login step 100003 before the activity starts.
        if (dialogId == 0) {
            EventReporter.reportLoginStep(100003, TimeUtils2.getUnixTimeSeconds());
        }

        Bundle bundle = new Bundle();
        bundle.putInt("dialog_id", dialogId);
        WebBrowsingActivity.start(activity, bundle);
    }

    public void openWebView(Activity activity, String webUrl, int ratioPercent, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", webUrl);
        bundle.putString("type", type);
        // Passes orientation 2 (landscape) or 1 (portrait), the values of the Configuration
        // constants. Any other orientation leaves the key out of the bundle.
        if (activity.getResources().getConfiguration().orientation == 2) {
            bundle.putInt("orientation", 2);
        } else if (activity.getResources().getConfiguration().orientation == 1) {
            bundle.putInt("orientation", 1);
        }

        // Turns a percentage into a fraction, so 100 gives 1.0 and 85 gives 0.85.
        bundle.putFloat("ratio", (float)ratioPercent / 100.0F);
        WebViewActivity.start(activity, bundle);
    }

    public void fetchInstallConfig() {
        // With the config already loaded, the cached JSON decides at once. If that JSON fails to
        // parse, no init request is sent.
        if (ConfigLoader.configLoaded) {
            try {
                JSONObject json = new JSONObject(ConfigLoader.configJson);
                // Only an explicit "0" leaves out the installed package list. A missing flag
                // defaults to "1", so the list is included.
                boolean skipInstall = json.optString("install_pkg_flag", "1").equals("0");
                this.sendAppInit(skipInstall);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            // Otherwise the config is loaded first and the decision is made in the callback. A
            // failed config load still sends init, with the package list included.
            ConfigLoader.loadConfig(this.appContext, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.d("LogUtils", "onGetConfigDataSuccess");

                    try {
                        // A config reply that is not valid JSON skips the init request, the same
                        // as the cached path.
                        JSONObject json = new JSONObject(response);
                        boolean skipInstall = json.optString("install_pkg_flag", "1").equals("0");
                        OAuthManager.this.sendAppInit(skipInstall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    OAuthManager.this.sendAppInit(false);
                }
            });
        }

    }

    private void sendAppInit(boolean skipInstallPackages) {
        // If the cached app id is not ready, waits once for 200 ms on the calling thread and then
        // goes on, whether or not the id has arrived.
        if (TextUtils.isEmpty(DeviceInfo.getCachedAppId())) {
            Log.d("LogUtils", "oaid is wait");

            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        EventReporter.reportLoginStep(100001, TimeUtils2.getUnixTimeSeconds());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        // The signature input is the app id text followed by the timestamp text. For example, app
        // id 7 at timestamp 1000 gives "71000", which is HMAC-SHA1'd with the app key. Most
        // requests below sign the same way.
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        String jsonBody;
        // Both bodies carry event 111, "app_initialization". The package-list variant also carries
        // the install list from DeviceInfo.
        if (skipInstallPackages) {
            AccountRequest request = new AccountRequest();
            request.setEventName("app_initialization");
            request.setEventId(111);
            request.setEventTimeClient(timestamp);
            request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
            jsonBody = this.gson.toJson(request);
        } else {
            InstallPackageList packageList = new InstallPackageList();
            packageList.setEventName("app_initialization");
            packageList.setEventId(111);
            packageList.setInstallPkg(DeviceInfo.getObjectList());
            packageList.setEventTimeClient(timestamp);
            packageList.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
            jsonBody = this.gson.toJson(packageList);
        }

        // Cleared before the request is sent, so it records that init was attempted, not that it
        // succeeded.
        this.initPending = false;
        Request req = new Request.Builder(ApiEndpoints.appInitUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestAppInit(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The "init" source makes saveRedundancyData also record the register channel as
                // the secondary channel id, which logout later restores.
                OAuthManager.saveRedundancyData(response, "init");

                try {
                    // An is_activate of 1 posts an enabled flag under "appInitComplete". Any other
                    // or missing value posts a disabled flag.
                    boolean isActivate = 1 == (new JSONObject(response)).optInt("is_activate");
                    EventBus2.getDefault().post((new BooleanFlag()).setEnabled(isActivate), "appInitComplete");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("LogUtils", "handle app-init result error", e);
                }

            }

            // No event is posted on failure, so listeners of "appInitComplete" hear nothing when
            // init fails.
            @Override
            public void onFailure(String message, int code) {
            }
        });
    }

    /**
     * Guest login entry point. A saved guest with a live token is checked through
     * checkAccessToken. If its token is missing or expired, it logs in again with the saved guest
     * name and password. With no saved guest, a new one is registered.
     */
    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void doLoginAnonymous() {
        this.checkSingleFlag(this.singleFlag);
        currentUser.setMode("guest");
        currentUser.setAccountType(1);
        this.loginType = "guest";
        if (loginState.getGuests() != null && loginState.getGuests().size() != 0) {
            LoginToken guest = loginState.getGuests().get(0);
            currentUser.setAccountName(guest.getAnonymousName());
            currentUser.setAccountPassword(guest.getAnonymousPassword());
            // Token liveness comes from the single TOKEN_SURVIVAL_TIME preference, which all
            // account kinds share, not from an expiry kept per guest.
            if (!TextUtils.isEmpty(guest.getAccessToken()) && PreferenceUtils.getLong2(this.appContext, "TOKEN_SURVIVAL_TIME") > TimeUtils2.getUnixTimeSeconds()) {
                currentUser.setAccessToken(guest.getAccessToken());
                // A null activity means a failed check never reopens the login dialog.
                this.checkAccessToken((Activity)null);
            } else {
                // loginStoredAccount signs in with the name and password just copied into
                // currentUser.
                this.loginStoredAccount();
            }
        } else {
            this.registerGuest();
        }

    }

    /**
     * Follows the same path as doLoginAnonymous, but first sets autoLoginRequested, which
     * clearLoginState resets.
     */
    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void autoLogin() {
        this.checkSingleFlag(this.singleFlag);
        this.autoLoginRequested = true;
        currentUser.setMode("guest");
        currentUser.setAccountType(1);
        this.loginType = "guest";
        if (loginState.getGuests() != null && loginState.getGuests().size() != 0) {
            LoginToken guest = loginState.getGuests().get(0);
            currentUser.setAccountName(guest.getAnonymousName());
            currentUser.setAccountPassword(guest.getAnonymousPassword());
            if (!TextUtils.isEmpty(guest.getAccessToken()) && PreferenceUtils.getLong2(this.appContext, "TOKEN_SURVIVAL_TIME") > TimeUtils2.getUnixTimeSeconds()) {
                currentUser.setAccessToken(guest.getAccessToken());
                this.checkAccessToken((Activity)null);
            } else {
                this.loginStoredAccount();
            }
        } else {
            this.registerGuest();
        }

    }

    /**
     * Creates a new guest account on the server (event 101, account type 1). On success it becomes
     * both the current user and the only saved guest.
     */
    public void registerGuest() {
        EventReporter.reportPlatformLogin(false);
        AnonymousAccount anonymousAccount = new AnonymousAccount();
        anonymousAccount.setAccountType(1);
        anonymousAccount.setEventName("account_register");
        anonymousAccount.setEventId(101);
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        anonymousAccount.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        anonymousAccount.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(anonymousAccount);
        Request req = new Request.Builder(ApiEndpoints.registerAnonymousUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestGuestRegister(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.saveRedundancyData(response, "");
                LoginToken loginToken = OAuthManager.this.gson.fromJson(response, LoginToken.class);
                // The expiry is the request's client timestamp plus the lifetime in seconds. For
                // example, a request sent at 1000 with expire 7200 saves 8200.
                long expireTime = timestamp + loginToken.getExpire();
                PreferenceUtils.putLong2(OAuthManager.this.appContext, "TOKEN_SURVIVAL_TIME", expireTime);
                // The server's anonymous name and password become currentUser's credentials, so a
                // later loginStoredAccount can sign in without registering again. The token type
                // and nickname are cleared.
                OAuthManager.this.updateCurrentUser("guest", 1, loginToken.getAnonymousName(), loginToken.getAnonymousPassword(), loginToken.getAccessToken(), loginToken.getOpenId(), "", "");
                OAuthManager.currentUser.setFirstLogin(loginToken.getFirstLogin());
                OAuthManager.this.loginType = "guest";
                // persistLoginState replaces the guest list with this single entry and posts
                // "loginSuccess". The next call then posts "loginAccountSuccess" as well.
                OAuthManager.this.persistLoginState();
                OAuthManager.this.notifyAccountLoginSuccess();
                // The completion event is reported only when the "jk_abtest_event_state"
                // preference equals 2. The other login flows use the same check.
                int eventId = PreferenceUtils.getInt2(OAuthManager.this.appContext, "jk_abtest_event_state");
                if (eventId == 2) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.COMPLETE_GUESSLOGIN);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                // A registration failure posts two events: "loginAccountFail" with a Bundle, and
                // "loginFail" with a UserInfo2 that carries the code and message.
                OAuthManager.this.notifyLoginAccountFail(message, code);
                OAuthManager.this.notifyLoginFail(code, message);
            }
        });
    }

    /**
     * Asks the server whether an account name exists (event 999). The parsed VerifyAccountInfo is
     * posted under "verifySuccess", or the code and message under "verifyFail". An empty success
     * body posts nothing.
     */
    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void checkAccount(UserInfo2 userInfo) {
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setEventId(999);
        accountRequest.setAccountName(userInfo.getAccountName());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        accountRequest.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        accountRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(accountRequest);
        Request req = new Request.Builder(ApiEndpoints.accountExistUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestAccountCheck(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.this.notifyVerifySuccess(response);
            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.notifyVerifyFail(message, code);
            }
        });
    }

    /**
     * Same request body as checkAccount, sent to the mobile-account endpoint, and it reports
     * through the same verify events.
     */
    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void checkBindPhoneNumber(UserInfo2 userInfo) {
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setEventId(999);
        accountRequest.setAccountName(userInfo.getAccountName());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        accountRequest.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        accountRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(accountRequest);
        Request req = new Request.Builder(ApiEndpoints.mobileAccountUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestBindPhoneCheck(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.this.notifyVerifySuccess(response);
            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.notifyVerifyFail(message, code);
            }
        });
    }

    /**
     * Requests an SMS code for the mobile, using the caller's opType. Success posts the plain
     * "getSMSCodeSuccess" event. Failure posts a Bundle with error_code and error_message under
     * "getSMSCodeFail".
     */
    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void getVerificationCode(UserInfo2 userInfo) {
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setEventId(999);
        accountRequest.setMobile(userInfo.getMobile());
        accountRequest.setOpType(userInfo.getOpType());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        accountRequest.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        accountRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(accountRequest);
        Request req = new Request.Builder(ApiEndpoints.getCodeUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestSmsCode(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus2.getDefault().post("getSMSCodeSuccess");
            }

            @Override
            public void onFailure(String message, int code) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", code);
                bundle.putString("error_message", message);
                EventBus2.getDefault().post(bundle, "getSMSCodeFail");
            }
        });
    }

    /**
     * Asks whether the mobile already has a password, and reports through the verify events as
     * checkAccount does.
     */
    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void checkPhonePassword(UserInfo2 userInfo) {
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setEventId(999);
        accountRequest.setMobile(userInfo.getMobile());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        accountRequest.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        accountRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(accountRequest);
        Request req = new Request.Builder(ApiEndpoints.mobilePwExistUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestPhonePasswordCheck(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.this.notifyVerifySuccess(response);
            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.notifyVerifyFail(message, code);
            }
        });
    }

    /**
     * Password login by mobile number. currentUser gets the plain password first, because
     * handleLoginResponse later encrypts whatever is stored there. The request itself carries only
     * the MD5 of the password.
     */
    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void loginPhoneAccount(UserInfo2 userInfo) {
        currentUser.setAccountName(userInfo.getMobile());
        currentUser.setAccountPassword(userInfo.getAccountPassword());
        currentUser.setAccountType(userInfo.getAccountType());
        EventReporter.reportPlatformLogin(false);
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setEventId(999);
        accountRequest.setMobile(userInfo.getMobile());
        accountRequest.setAccountName(userInfo.getMobile());
        accountRequest.setPassword(CryptoUtils.md5(userInfo.getAccountPassword()));
        accountRequest.setAccountType(userInfo.getAccountType());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        accountRequest.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        accountRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(accountRequest);
        Request req = new Request.Builder(ApiEndpoints.mobileLoginUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestPhoneLogin(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.saveRedundancyData(response, "");
                // Mode and loginType become "bradedex" before handleLoginResponse, which persists
                // the account under them.
                OAuthManager.currentUser.setMode("bradedex");
                OAuthManager.this.loginType = "bradedex";
                OAuthManager.this.handleLoginResponse(response);
                OAuthManager.this.notifyAccountLoginSuccess();
                int eventId = PreferenceUtils.getInt2(OAuthManager.this.appContext, "jk_abtest_event_state");
                if (eventId == 2) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.COMPLETE_PHONELOGIN);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.notifyLoginAccountFail(message, code);
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void loginSMS(UserInfo2 userInfo) {
        // SMS-code login by mobile. This flow does not touch currentUser's password, so
        // handleLoginResponse encrypts whatever password an earlier flow left there, or stores
        // null if there is none.
        currentUser.setAccountName(userInfo.getMobile());
        currentUser.setAccountType(userInfo.getAccountType());
        EventReporter.reportPlatformLogin(false);
        AccountRequest request = new AccountRequest();
        request.setEventId(999);
        request.setMobile(userInfo.getMobile());
        request.setAccountName(userInfo.getMobile());
        request.setSmsCode(userInfo.getSmsCode());
        request.setAccountType(userInfo.getAccountType());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = new Request.Builder(ApiEndpoints.loginSmsUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestSmsLogin(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty success body is skipped, and then no success or failure event is posted
                // for this attempt.
                if (!TextUtils.isEmpty(response)) {
                    OAuthManager.saveRedundancyData(response, "");
                    OAuthManager.currentUser.setMode("bradedex");
                    OAuthManager.this.loginType = "bradedex";
                    OAuthManager.this.handleLoginResponse(response);
                    OAuthManager.this.notifyAccountLoginSuccess();
                    int e = PreferenceUtils.getInt2(OAuthManager.this.appContext, "jk_abtest_event_state");
                    if (e == 2) {
                        LoginEventUtil.reportEvent(LoginEventUtil.Eve.COMPLETE_PHONELOGIN);
                    }
                }

            }

            @Override
            public void onFailure(String message, int code) {
                // Code 2007 posts the plain "onSMSCodeExpired" event instead of a login failure.
                // Each SMS-based flow below handles that code the same way.
                if (2007 == code) {
                    EventBus2.getDefault().post("onSMSCodeExpired");
                } else {
                    OAuthManager.this.notifyLoginAccountFail(message, code);
                }

            }
        });
    }

    /**
     * Checks an SMS code for a mobile. Only the validity of the returned VerifyAccountInfo decides
     * between "loginAccountSuccess" and a failure with code -1 and an empty message. No token,
     * expiry or saved state is written.
     */
    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void loginMobileCode(UserInfo2 userInfo) {
        currentUser.setAccountName(userInfo.getMobile());
        currentUser.setAccountType(userInfo.getAccountType());
        EventReporter.reportPlatformLogin(false);
        AccountRequest request = new AccountRequest();
        request.setEventId(999);
        request.setMobile(userInfo.getMobile());
        request.setAccountName(userInfo.getMobile());
        request.setSmsCode(userInfo.getSmsCode());
        request.setAccountType(userInfo.getAccountType());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = new Request.Builder(ApiEndpoints.mobileCheckCodeUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestMobileCodeLogin(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                VerifyAccountInfo verifyInfo = OAuthManager.this.gson.fromJson(response, VerifyAccountInfo.class);
                if (verifyInfo.isValid()) {
                    OAuthManager.this.notifyAccountLoginSuccess();
                } else {
                    OAuthManager.this.notifyLoginAccountFail("", -1);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                if (2007 == code) {
                    EventBus2.getDefault().post("onSMSCodeExpired");
                } else {
                    OAuthManager.this.notifyLoginAccountFail(message, code);
                }

            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void loginMobileMayHavePwd(UserInfo2 userInfo) {
        // Completes a mobile login that may also set a password. The mobile is read from
        // currentUser's account name, so an earlier step such as loginSMS or loginMobileCode must
        // have stored it there.
        currentUser.setAccountPassword(userInfo.getAccountPassword());
        EventReporter.reportPlatformLogin(false);
        AccountRequest request = new AccountRequest();
        request.setEventId(999);
        request.setMobile(currentUser.getAccountName());
        request.setAccountName(currentUser.getAccountName());
        // An empty password is sent as null, not as the MD5 of an empty string.
        request.setPassword(TextUtils.isEmpty(userInfo.getAccountPassword()) ? null : CryptoUtils.md5(userInfo.getAccountPassword()));
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = new Request.Builder(ApiEndpoints.mobilePwResetOrLoginUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestMobilePasswordLogin(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Mode switches to "bradedex" even for an empty body, but saving and the success
                // event happen only when the body is not empty.
                OAuthManager.currentUser.setMode("bradedex");
                OAuthManager.this.loginType = "bradedex";
                if (!TextUtils.isEmpty(response)) {
                    OAuthManager.saveRedundancyData(response, "");
                    OAuthManager.this.handleLoginResponse(response);
                    OAuthManager.this.notifyAccountLoginSuccess();
                }

            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.notifyLoginAccountFail(message, code);
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void setPhonePassword(UserInfo2 userInfo) {
        // Sets a password for a mobile account using the SMS code, authorised with the current
        // bearer token.
        currentUser.setAccountName(userInfo.getMobile());
        currentUser.setAccountPassword(userInfo.getAccountPassword());
        currentUser.setAccountType(userInfo.getAccountType());
        EventReporter.reportPlatformLogin(false);
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setEventId(999);
        accountRequest.setMobile(userInfo.getMobile());
        accountRequest.setAccountName(userInfo.getMobile());
        accountRequest.setPassword(CryptoUtils.md5(userInfo.getAccountPassword()));
        accountRequest.setAccountType(userInfo.getAccountType());
        accountRequest.setSmsCode(userInfo.getSmsCode());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        accountRequest.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        accountRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(accountRequest);
        Request req = (new Request.Builder(ApiEndpoints.mobilePwResetUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestSetPhonePassword(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.currentUser.setMode("bradedex");
                OAuthManager.this.loginType = "bradedex";
                // The reply body is not parsed. The stored user is rebuilt from currentUser with
                // the plain password DES-encrypted. The password is null when none was given or
                // when encryption threw.
                String accountPassword = null;

                try {
                    if (!TextUtils.isEmpty(OAuthManager.currentUser.getAccountPassword())) {
                        accountPassword = OAuthManager.cipher.encryptDes(OAuthManager.currentUser.getAccountPassword());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                OAuthManager.this.updateCurrentUser(OAuthManager.currentUser.getMode(), OAuthManager.currentUser.getAccountType(), OAuthManager.currentUser.getAccountName(), accountPassword, OAuthManager.currentUser.getAccessToken(), OAuthManager.currentUser.getOpenId(), OAuthManager.currentUser.getTokenType(), OAuthManager.currentUser.getNickName());
                OAuthManager.this.persistLoginState();
                OAuthManager.this.notifyAccountLoginSuccess();
            }

            @Override
            public void onFailure(String message, int code) {
                if (2007 == code) {
                    EventBus2.getDefault().post("onSMSCodeExpired");
                } else {
                    OAuthManager.this.notifyLoginAccountFail(message, code);
                }

            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void resetPhonePassword(UserInfo2 userInfo) {
        // Resets the password with an SMS code and treats the reply as a full login, saved through
        // handleLoginResponse.
        currentUser.setAccountName(userInfo.getMobile());
        currentUser.setAccountPassword(userInfo.getAccountPassword());
        currentUser.setAccountType(userInfo.getAccountType());
        EventReporter.reportPlatformLogin(false);
        AccountRequest request = new AccountRequest();
        request.setEventId(999);
        request.setMobile(userInfo.getMobile());
        request.setAccountName(userInfo.getMobile());
        request.setSmsCode(userInfo.getSmsCode());
        request.setPassword(CryptoUtils.md5(userInfo.getAccountPassword()));
        request.setAccountType(userInfo.getAccountType());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = new Request.Builder(ApiEndpoints.smsPasswordResetUrl).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestResetPhonePassword(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.saveRedundancyData(response, "");
                OAuthManager.currentUser.setMode("bradedex");
                OAuthManager.this.loginType = "bradedex";
                OAuthManager.this.handleLoginResponse(response);
                OAuthManager.this.notifyAccountLoginSuccess();
            }

            @Override
            public void onFailure(String message, int code) {
                if (2007 == code) {
                    EventBus2.getDefault().post("onSMSCodeExpired");
                } else {
                    OAuthManager.this.notifyLoginAccountFail(message, code);
                }

            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void accountBindMobile(final UserInfo2 userInfo) {
        // Binds a mobile to a named account. On success, the caller's UserInfo2 is cached as the
        // user-info reply, so the next getUserInfo is answered from the cache without a request.
        AccountRequest request = new AccountRequest();
        request.setMobile(userInfo.getMobile());
        request.setSmsCode(userInfo.getSmsCode());
        request.setAccountName(userInfo.getAccountName());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.bindMobileUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestBindMobile(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus2.getDefault().post("accountBindMobileSuccess");
                OAuthManager.this.userInfoCache.put(ApiEndpoints.userInfoUrl, OAuthManager.this.gson.toJson(userInfo));
            }

            @Override
            public void onFailure(String message, int code) {
                if (2007 == code) {
                    EventBus2.getDefault().post("onSMSCodeExpired");
                } else {
                    Bundle bundle = OAuthManager.this.buildErrorBundle(message, code);
                    EventBus2.getDefault().post(bundle, "bindMobileFail");
                }

            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void anonyBindMobile(UserInfo2 userInfo) {
        // Binds a mobile to the current guest, named by currentUser's account name. The reply is
        // posted as a UserInfo2 under "anonyBindMobileSuccess", and nothing is saved locally here.
        AccountRequest request = new AccountRequest();
        request.setEventId(999);
        request.setAnonymousName(currentUser.getAccountName());
        request.setMobile(userInfo.getMobile());
        request.setSmsCode(userInfo.getSmsCode());
        request.setPassword(CryptoUtils.md5(userInfo.getAccountPassword()));
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.anonymousBindMobileUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestAnonyBindMobile(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.saveRedundancyData(response, "");
                UserInfo2 boundUser = OAuthManager.this.gson.fromJson(response, UserInfo2.class);
                EventBus2.getDefault().post(boundUser, "anonyBindMobileSuccess");
            }

            @Override
            public void onFailure(String message, int code) {
                if (2007 == code) {
                    EventBus2.getDefault().post("onSMSCodeExpired");
                } else {
                    Bundle bundle = OAuthManager.this.buildErrorBundle(message, code);
                    EventBus2.getDefault().post(bundle, "bindMobileFail");
                }

            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void anonyBindMobileUserCenter(UserInfo2 userInfo) {
        // Sends the same request as anonyBindMobile. Only the success tag differs:
        // "anonyBindMobileUserCenterSuccess".
        AccountRequest request = new AccountRequest();
        request.setEventId(999);
        request.setAnonymousName(currentUser.getAccountName());
        request.setMobile(userInfo.getMobile());
        request.setSmsCode(userInfo.getSmsCode());
        request.setPassword(CryptoUtils.md5(userInfo.getAccountPassword()));
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.anonymousBindMobileUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestAnonyBindMobile(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.saveRedundancyData(response, "");
                UserInfo2 boundUser = OAuthManager.this.gson.fromJson(response, UserInfo2.class);
                EventBus2.getDefault().post(boundUser, "anonyBindMobileUserCenterSuccess");
            }

            @Override
            public void onFailure(String message, int code) {
                if (2007 == code) {
                    EventBus2.getDefault().post("onSMSCodeExpired");
                } else {
                    Bundle bundle = OAuthManager.this.buildErrorBundle(message, code);
                    EventBus2.getDefault().post(bundle, "bindMobileFail");
                }

            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void checkMobileAndGetSMSCode(UserInfo2 userInfo) {
        // Checks the mobile against the account name and asks for a code in one request. Success
        // posts "getSMSCodeSuccess", and failure posts a Bundle under "checkMobileFail".
        AccountRequest request = new AccountRequest();
        request.setEventId(999);
        request.setMobile(userInfo.getMobile());
        request.setAccountName(userInfo.getAccountName());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.mobileAccountSmsUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestMobileSmsCheck(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus2.getDefault().post("getSMSCodeSuccess");
            }

            @Override
            public void onFailure(String message, int code) {
                Bundle bundle = OAuthManager.this.buildErrorBundle(message, code);
                EventBus2.getDefault().post(bundle, "checkMobileFail");
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void registerAccount(UserInfo2 userInfo) {
        // Registers a named account (event 101) and logs in straight away with the reply, as
        // loginAccount does.
        this.checkSingleFlag(this.singleFlag);
        currentUser.setAccountName(userInfo.getAccountName());
        currentUser.setAccountPassword(userInfo.getAccountPassword());
        currentUser.setAccountType(userInfo.getAccountType());
        EventReporter.reportPlatformLogin(false);
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setAccountType(userInfo.getAccountType());
        accountRequest.setAccountName(userInfo.getAccountName());
        accountRequest.setAccountPassword(CryptoUtils.md5(userInfo.getAccountPassword()));
        accountRequest.setEventName("account_register");
        accountRequest.setEventId(101);
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        accountRequest.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        accountRequest.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(accountRequest);
        Request req = (new Request.Builder(ApiEndpoints.registerAccountUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestRegister(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.saveRedundancyData(response, "");
                OAuthManager.currentUser.setMode("bradedex");
                OAuthManager.this.loginType = "bradedex";
                OAuthManager.this.handleLoginResponse(response);
                OAuthManager.this.notifyAccountLoginSuccess();
                int eventId = PreferenceUtils.getInt2(OAuthManager.this.appContext, "jk_abtest_event_state");
                if (eventId == 2) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.COMPLETE_ACCOUNTLOGIN);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.notifyLoginAccountFail(message, code);
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void loginAccount(UserInfo2 userInfo) {
        // Name and password login (event 102). The plain password stays on currentUser until
        // handleLoginResponse replaces it with the encrypted form.
        this.checkSingleFlag(this.singleFlag);
        EventReporter.reportPlatformLogin(false);
        currentUser.setAccountName(userInfo.getAccountName());
        currentUser.setAccountPassword(userInfo.getAccountPassword());
        currentUser.setAccountType(userInfo.getAccountType());
        AccountRequest request = new AccountRequest();
        request.setAccountType(userInfo.getAccountType());
        request.setAccountName(userInfo.getAccountName());
        request.setAccountPassword(CryptoUtils.md5(userInfo.getAccountPassword()));
        request.setEventName("account_login");
        request.setEventId(102);
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.loginAccountUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestLogin(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.saveRedundancyData(response, "");
                OAuthManager.currentUser.setMode("bradedex");
                OAuthManager.this.loginType = "bradedex";
                OAuthManager.this.handleLoginResponse(response);
                OAuthManager.this.notifyAccountLoginSuccess();
                int eventId = PreferenceUtils.getInt2(OAuthManager.this.appContext, "jk_abtest_event_state");
                if (eventId == 2) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.COMPLETE_ACCOUNTLOGIN);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.notifyLoginAccountFail(message, code);
            }
        });
    }

    public void loginOneClick(String mobileToken) {
        // Logs in with a mobile token, using account type 2, through NetWorkTools directly instead
        // of ApiClient.
        MobileToken token = new MobileToken();
        token.setMobileToken(mobileToken);
        token.setAccountType(2);
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        token.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        token.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonString = this.gson.toJson(token);
        Request req = (new Request.Builder(ApiEndpoints.userLoginMobileTokenUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonString).build();
        NetWorkTools.getSingleCase(this.appContext).enqueue(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("LogUtils", "ope login res received");
                // Here the completion event is reported before the reply is handled, not after
                // saving as in the other login flows.
                int eventId = PreferenceUtils.getInt2(OAuthManager.this.appContext, "jk_abtest_event_state");
                if (eventId == 2) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.COMPLETE_ONELICKLOGIN);
                }

                OAuthManager.saveRedundancyData(response, "");
                UserInfo2 tokenInfo = OAuthManager.this.gson.fromJson(response, UserInfo2.class);
                // The stored expiry is the request timestamp plus the returned lifetime, as in
                // registerGuest.
                long expireTime = timestamp + tokenInfo.getExpire();
                PreferenceUtils.putLong2(OAuthManager.this.appContext, "TOKEN_SURVIVAL_TIME", expireTime);
                // The returned mobile becomes the account name and the password is empty, since
                // this login has none.
                OAuthManager.this.updateCurrentUser("bradedex", 2, tokenInfo.getMobile(), "", tokenInfo.getAccessToken(), tokenInfo.getOpenId(), "", "");
                OAuthManager.currentUser.setMobile(tokenInfo.getMobile());
                OAuthManager.currentUser.setFirstLogin(tokenInfo.getFirstLogin());
                OAuthManager.this.loginType = "bradedex";
                OAuthManager.this.persistLoginState();
                OAuthManager.this.notifyAccountLoginSuccess();
            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.notifyLoginAccountFail(message, code);
            }
        });
    }

    public void loginStoredAccount() {
        // Signs in (event 102) with the guest name and password held in currentUser at call time.
        // Callers must copy them there first, as doLoginAnonymous does, and as checkAccessToken's
        // failure path does by keeping them.
        AnonymousAccount account = new AnonymousAccount();
        account.setAnonymousName(currentUser.getAccountName());
        account.setAnonymousPassword(currentUser.getAccountPassword());
        account.setAccountType(1);
        account.setEventName("account_login");
        account.setEventId(102);
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        account.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        account.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(account);
        Request req = (new Request.Builder(ApiEndpoints.loginAnonymousUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonBody.toString()).build();
        EventReporter.reportPlatformLogin(false);
        this.apiClient.requestGuestLogin(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.saveRedundancyData(response, "");
                UserInfo2 loginInfo = OAuthManager.this.gson.fromJson(response, UserInfo2.class);
                long expireTime = timestamp + loginInfo.getExpire();
                PreferenceUtils.putLong2(OAuthManager.this.appContext, "TOKEN_SURVIVAL_TIME", expireTime);
                // The credentials saved here come from the first saved guest, not from the reply,
                // so the guest list must still be non-empty when the reply arrives.
                LoginToken anonymousToken = OAuthManager.loginState.getGuests().get(0);
                OAuthManager.this.updateCurrentUser("guest", 1, anonymousToken.getAnonymousName(), anonymousToken.getAnonymousPassword(), loginInfo.getAccessToken(), loginInfo.getOpenId(), "", "");
                OAuthManager.currentUser.setFirstLogin(loginInfo.getFirstLogin());
                OAuthManager.this.loginType = "guest";
                OAuthManager.this.persistLoginState();
                OAuthManager.this.notifyAccountLoginSuccess();
                int eventId = PreferenceUtils.getInt2(OAuthManager.this.appContext, "jk_abtest_event_state");
                if (eventId == 2) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.COMPLETE_GUESSLOGIN);
                }

            }

            @Override
            public void onFailure(String message, int code) {
                // A failed guest login drops every saved guest, so the next guest login registers
                // a new account instead of trying these credentials again.
                OAuthManager.this.clearGuestAccounts();
                OAuthManager.this.notifyLoginAccountFail(message, code);
                OAuthManager.this.notifyLoginFail(code, message);
            }
        });
    }

    public void checkAccessToken(final Activity activity) {
        EventReporter.reportPlatformLogin(false);
        // Checks currentUser's token against the server. The Activity is used only to reopen the
        // login dialog after a failure, and it may be null.
        AccountRequest request = new AccountRequest();
        request.setAccessToken(currentUser.getAccessToken());
        request.setAccountType(currentUser.getAccountType());
        request.setAccountName(currentUser.getAccountName());
        request.setEventName("account_login");
        request.setEventId(102);
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.getOpenIdUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setBody(jsonBody).setMethod(NetConstants.methodPost).build();
        this.apiClient.requestTokenCheck(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("LogUtils", "checkAccessToken--" + OAuthManager.tokenChecking);
                if (OAuthManager.tokenChecking) {
                    return;
                }

                OAuthManager.saveRedundancyData(response, "");
                UserInfo2 tokenInfo = OAuthManager.this.gson.fromJson(response, UserInfo2.class);
                // Keeps the existing token when the reply has none, so a check that only confirms
                // the token still fills in the openId.
                String accessToken = TextUtils.isEmpty(tokenInfo.getAccessToken()) ? OAuthManager.currentUser.getAccessToken() : tokenInfo.getAccessToken();
                OAuthManager.this.updateCurrentUser(OAuthManager.this.loginType, OAuthManager.currentUser.getAccountType(), OAuthManager.currentUser.getAccountName(), OAuthManager.currentUser.getAccountPassword(), accessToken, tokenInfo.getOpenId(), "", OAuthManager.currentUser.getNickName());
                OAuthManager.currentUser.setFirstLogin(tokenInfo.getFirstLogin());
                // The expiry is refreshed only for a positive lifetime, counted from the device
                // clock when the reply arrives. Otherwise the previous TOKEN_SURVIVAL_TIME stays.
                if (tokenInfo.getExpire() > 0L) {
                    long expiredAt = System.currentTimeMillis() / 1000L + tokenInfo.getExpire();
                    PreferenceUtils.putLong2(OAuthManager.this.appContext, "TOKEN_SURVIVAL_TIME", expiredAt);
                }

                // Without a new token, only the login event is posted and nothing is saved. With
                // one, persistLoginState saves and posts. Either way, "autoLoginSuccess" follows.
                if (TextUtils.isEmpty(tokenInfo.getAccessToken())) {
                    OAuthManager.this.notifyLoginSuccess(OAuthManager.this.loginType, OAuthManager.currentUser.getAccountName(), OAuthManager.currentUser.getAccountType(), OAuthManager.currentUser.getOpenId(), OAuthManager.currentUser.getAccessToken(), tokenInfo.getFirstLogin());
                } else {
                    OAuthManager.this.persistLoginState();
                }

                EventBus2.getDefault().post("autoLoginSuccess");
            }

            @Override
            public void onFailure(String message, int code) {
                // When singleFlag is "1" and the user is a guest, the token is dropped, the guest
                // credentials are kept, and a new guest login starts. Any other failure clears the
                // current account and, if an activity was given, reopens dialog 0.
                if (OAuthManager.this.singleFlag.equals("1") && OAuthManager.this.loginType.equals("guest")) {
                    OAuthManager.this.notifyLogoutSuccess();
                    OAuthManager.this.clearGuestAccount();
                    OAuthManager.this.loginStoredAccount();
                } else {
                    OAuthManager.this.clearLoginState();
                    if (activity != null) {
                        OAuthManager.this.openDialogActivity(activity, 0);
                    }
                }

            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void logout() {
        // Sends logout event 103 with the bearer token. Success and failure both clear local state
        // and post "logoutAccount", so the user is logged out locally even when the server call
        // fails.
        Log.d("LogUtils", "logout");
        this.checkSingleFlag(this.singleFlag);
        AccountRequest request = new AccountRequest();
        request.setAccessToken(currentUser.getAccessToken());
        request.setAccountType(currentUser.getAccountType());
        request.setAccountName(currentUser.getAccountName());
        request.setEventName("account_logout");
        request.setEventId(103);
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.logoutUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setBody(jsonBody).setMethod(NetConstants.methodPost).build();
        this.apiClient.requestLogout(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.this.clearLoginState();
                OAuthManager.this.notifyLogoutAccount();
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "logout fail code : " + code + " msg : " + message);
                OAuthManager.this.notifyLogoutAccount();
                OAuthManager.this.clearLoginState();
            }
        });
        // These lines run right after the request is queued, before any reply arrives. The
        // register channel goes back to the secondary channel recorded from the init reply, and
        // the register device id and time are cleared.
        DeviceInfo.setRegisterChannelId(DeviceInfo.getSecondaryChannelId());
        DeviceInfo.setRegisterDeviceId((String)null);
        DeviceInfo.setRegisterAppTime((Long)null);
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void checkMobileUsed(UserInfo2 userInfo) {
        // Asks whether a mobile number is already in use, and reports through the verify events.
        AccountRequest request = new AccountRequest();
        request.setEventId(999);
        request.setMobile(userInfo.getMobile());
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.mobileUsedUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestAccountQuery(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.this.notifyVerifySuccess(response);
            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.notifyVerifyFail(message, code);
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void revisePassword(UserInfo2 userInfo) {
        // The plain new password is captured before the call so the success callback can
        // DES-encrypt it into currentUser. Only MD5s of the old and new passwords go over the
        // wire.
        final String newPassword = userInfo.getNewPassword();
        AccountRequest request = new AccountRequest();
        request.setEventId(999);
        request.setAccountName(userInfo.getAccountName());
        request.setAccountType(userInfo.getAccountType());
        request.setOldPassword(CryptoUtils.md5(userInfo.getOldPassword()));
        request.setNewPassword(CryptoUtils.md5(userInfo.getNewPassword()));
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.passwordResetUrl))
                .setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestRevisePassword(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus2.getDefault().post("revisePwdSuccess");
                String accountPassword = "";

                try {
                    accountPassword = OAuthManager.cipher.encryptDes(newPassword);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only currentUser is updated here. Saving to the "oauth" preference waits for
                // revisePwdDialogDimss or another call to persistLoginState.
                OAuthManager.this.updateCurrentUser(OAuthManager.currentUser.getMode(), OAuthManager.currentUser.getAccountType(), OAuthManager.currentUser.getAccountName(), accountPassword, OAuthManager.currentUser.getAccessToken(), OAuthManager.currentUser.getOpenId(), OAuthManager.currentUser.getTokenType(), OAuthManager.currentUser.getNickName());
                // loginType becomes "bradedex", so the next persist stores this account in the
                // platform user list.
                OAuthManager.this.loginType = "bradedex";
            }

            @Override
            public void onFailure(String message, int code) {
                Bundle bundle = OAuthManager.this.buildErrorBundle(message, code);
                EventBus2.getDefault().post(bundle, "revisePwdFail");
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void revisePwdDialogDimss() {
        // Saves whatever currentUser holds, including a password that revisePassword changed, and
        // posts "loginSuccess" again.
        this.persistLoginState();
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void getUserInfo() {
        // Answers from userInfoCache when it has an entry for the user-info URL, posting during
        // this call. Otherwise it fetches with the bearer token, caches the raw body and posts the
        // parsed UserInfo2. notifyLogoutSuccess empties the cache, so the next login fetches
        // again.
        String userInfoJson = this.userInfoCache.get(ApiEndpoints.userInfoUrl);
        if (!TextUtils.isEmpty(userInfoJson)) {
            UserInfo2 user = this.gson.fromJson(userInfoJson, UserInfo2.class);
            EventBus2.getDefault().post(user, "getUserInfoSuccess");
        } else {
            AccountRequest request = new AccountRequest();
            request.setEventId(999);
            final long timestamp = TimeUtils2.getUnixTimeSeconds();
            request.setEventTimeClient(timestamp);
            String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
            request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
            String jsonBody = this.gson.toJson(request);
            Request req = (new Request.Builder(ApiEndpoints.userInfoUrl)).setMethod(NetConstants.methodPost)
                    .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setBody(jsonBody).build();
            this.apiClient.requestAccountQuery(req, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    OAuthManager.this.userInfoCache.put(ApiEndpoints.userInfoUrl, response);
                    UserInfo2 user = OAuthManager.this.gson.fromJson(response, UserInfo2.class);
                    EventBus2.getDefault().post(user, "getUserInfoSuccess");
                }

                @Override
                public void onFailure(String message, int code) {
                    EventBus2.getDefault().post("getUserInfoFail");
                }
            });
        }
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void isOpenAuthRealName() {
        // Cached like getUserInfo, but under its own URL. A cache hit posts "verifySuccess" at
        // once, and a fetched reply is cached before it is forwarded.
        String userInfoJson = this.userInfoCache.get(ApiEndpoints.isOpenAuthRealNameUrl);
        if (!TextUtils.isEmpty(userInfoJson)) {
            VerifyAccountInfo user = this.gson.fromJson(userInfoJson, VerifyAccountInfo.class);
            EventBus2.getDefault().post(user, "verifySuccess");
        } else {
            AccountRequest request = new AccountRequest();
            request.setEventId(999);
            final long timestamp = TimeUtils2.getUnixTimeSeconds();
            request.setEventTimeClient(timestamp);
            request.setAccountType(currentUser.getAccountType());
            String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
            request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
            String jsonBody = this.gson.toJson(request);
            Request req = (new Request.Builder(ApiEndpoints.isOpenAuthRealNameUrl))
                    .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
            this.apiClient.requestRealNameSwitch(req, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    OAuthManager.this.userInfoCache.put(ApiEndpoints.isOpenAuthRealNameUrl, response);
                    OAuthManager.this.notifyVerifySuccess(response);
                }

                @Override
                public void onFailure(String message, int code) {
                    OAuthManager.this.notifyVerifyFail(message, code);
                }
            });
        }
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void verifyRealName(UserInfo2 userInfo) {
        // Builds the same body as startUserVerify: event 145, with the name and id number
        // AES-encrypted with the app key.
        AccountRequest request = new AccountRequest();
        request.setEventId(145);
        request.setAccountName(userInfo.getAccountName());
        request.setAccountType(currentUser.getAccountType());
        request.setName(CryptoUtils.encryptAes(userInfo.getIdentifyName(), DeviceInfo.getAppKey()));
        request.setIdCard(CryptoUtils.encryptAes(userInfo.getIdentifyNumber(), DeviceInfo.getAppKey()));
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        // The request is built but never sent.
        (new Request.Builder(ApiEndpoints.verifyIdcardUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
    }

    public void handleLoginResponse(String response) {
        // Shared success step for password, SMS and registration logins. It parses the body as
        // UserInfo2, saves now plus the lifetime as the expiry, and fills currentUser with the
        // server's token, openId, token type and nickname, keeping the mode and account type.
        long timestamp = TimeUtils2.getUnixTimeSeconds();
        UserInfo2 userInfo = this.gson.fromJson(response, UserInfo2.class);
        long expireTime = timestamp + userInfo.getExpire();
        PreferenceUtils.putLong2(this.appContext, "TOKEN_SURVIVAL_TIME", expireTime);
        String encryptedPassword = null;
        String accountName = null;

        try {
            // The plain password that the caller left on currentUser is DES-encrypted here. An
            // empty one leaves the stored password null.
            if (!TextUtils.isEmpty(currentUser.getAccountPassword())) {
                encryptedPassword = cipher.encryptDes(currentUser.getAccountPassword());
            }

            // The server's account name is used when present. Otherwise the name already on
            // currentUser, such as the mobile used to log in, is kept.
            if (!TextUtils.isEmpty(userInfo.getAccountName())) {
                accountName = userInfo.getAccountName();
            } else {
                accountName = currentUser.getAccountName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.updateCurrentUser(currentUser.getMode(), currentUser.getAccountType(), accountName, encryptedPassword, userInfo.getAccessToken(), userInfo.getOpenId(), userInfo.getTokenType(), userInfo.getNickName());
        currentUser.setFirstLogin(userInfo.getFirstLogin());
        // Saving last means the "loginSuccess" event carries the new token and firstLogin value.
        this.persistLoginState();
    }

    public String loadOauthCache() {
        // Returns the raw "oauth" preference string. loadLocalLogin treats an empty value as
        // logged out.
        String straccountinfo = PreferenceUtils.getString2(this.appContext, "oauth");
        TextUtils.isEmpty(straccountinfo);
        return straccountinfo;
    }

    public void persistLoginState() {
        // Writes currentUser into loginState under the current loginType, saves loginState as JSON
        // to "oauth", and posts "loginSuccess". Most login paths end here.
        this.checkSingleFlag(this.singleFlag);
        this.loggedIn = true;
        if (this.loginType != null && this.loginType.equals("guest")) {
            // Guest mode keeps exactly one entry, because the list is replaced, not appended to.
            List<LoginToken> guests = new LinkedList();
            LoginToken token = new LoginToken();
            token.setAccessToken(currentUser.getAccessToken());
            token.setAnonymousName(currentUser.getAccountName());
            token.setAnonymousPassword(currentUser.getAccountPassword());
            guests.add(token);
            loginState.setGuests(guests);
            loginState.setMode("guest");
        } else if (this.loginType != null && this.loginType.equals("bradedex")) {
            loginState.setMode("bradedex");
            // Platform users are kept most recent first. An entry with the same account name is
            // removed, and a new one goes to index 0. For example, saved [a, b] with current b
            // becomes [b, a].
            List<UserInfo2> users = loginState.getUsers();
            if (users != null && users.size() > 0) {
                this.removePlatformAccount(currentUser.getAccountName());
                UserInfo2 user = this.buildPlatformAccount();
                users.add(0, user);
            } else {
                users = new LinkedList();
                UserInfo2 user = this.buildPlatformAccount();
                users.add(0, user);
            }

            loginState.setUsers(users);
        } else if (this.loginType != null && this.loginType.equals("third")) {
            loginState.setMode("third");
            // Third-party users follow the same ordering but are matched by nickname, not account
            // name.
            List<UserInfo2> users = loginState.getThirdUsers();
            if (users != null && users.size() > 0) {
                this.removeThirdAccount(currentUser.getNickName());
                UserInfo2 user = this.buildThirdAccount();
                users.add(0, user);
            } else {
                users = new LinkedList();
                UserInfo2 user = this.buildThirdAccount();
                users.add(0, user);
            }

            loginState.setThirdUsers(users);
        }

        String loginTypeJson = this.gson.toJson(loginState);
        PreferenceUtils.putString2(this.appContext, "oauth", loginTypeJson);
        this.notifyLoginSuccess(this.loginType, currentUser.getAccountName(), currentUser.getAccountType(), currentUser.getOpenId(), currentUser.getAccessToken(), currentUser.getFirstLogin());
        int accountType = currentUser.getAccountType();
        // Accounts of type 2 and 4 are also recorded in AccountStorage by name.
        if (accountType == 2 || accountType == 2 || accountType == 4) {
            AccountStorage.AccountRecord record = new AccountStorage.AccountRecord();
            record.setType(accountType);
            record.setAccount(currentUser.getAccountName());
            AccountStorage.saveAccount(this.appContext, record);
        }

    }

    public void clearLoginState() {
        // Clears the token for the current account kind, then resets autoLoginRequested and
        // AccountManager, empties the user-info cache and posts "logoutSuccess". The saved entries
        // remain, only without tokens.
        if (this.loginType.equals("bradedex")) {
            this.clearPlatformAccount();
        } else if (this.loginType.equals("guest")) {
            this.clearGuestAccount();
        } else if (this.loginType.equals("third")) {
            this.clearThirdAccount();
        }

        this.autoLoginRequested = false;
        AccountManager.getInstance().clear();
        this.notifyLogoutSuccess();
    }

    private void clearThirdAccount() {
        // Resets the server id and login type and clears the token, openId and token type on
        // currentUser. The matching third-party entry, found by nickname, gets an empty token and
        // an expire set to the current time in milliseconds before the state is saved.
        DeviceInfo.setServerId(0);
        AccountManager.getInstance().getAccountState().setLoginType(0);
        this.updateCurrentUser(currentUser.getMode(), currentUser.getAccountType(), currentUser.getAccountName(), currentUser.getAccountPassword(), "", "", "", currentUser.getNickName());
        List<UserInfo2> tusers = loginState.getThirdUsers();
        if (tusers != null && tusers.size() > 0) {
            for (UserInfo2 user : tusers) {
                if (user.getNickName().equals(currentUser.getNickName())) {
                    user.setExpire(System.currentTimeMillis());
                    user.setNickName(currentUser.getNickName());
                    user.setAccessToken("");
                }
            }

            String loginTypeJson = this.gson.toJson(loginState);
            PreferenceUtils.putString2(this.appContext, "oauth", loginTypeJson);
        }

    }

    public void clearPlatformAccount() {
        // Same as the third-party clear, but the entry is matched by account name and the nickname
        // on currentUser is cleared as well.
        DeviceInfo.setServerId(0);
        AccountManager.getInstance().getAccountState().setLoginType(0);
        this.updateCurrentUser(currentUser.getMode(), currentUser.getAccountType(), currentUser.getAccountName(), currentUser.getAccountPassword(), "", "", "", "");
        List<UserInfo2> tusers = loginState.getUsers();
        if (tusers != null && tusers.size() > 0) {
            for (UserInfo2 user : tusers) {
                if (user.getAccountName().equals(currentUser.getAccountName())) {
                    user.setExpire(System.currentTimeMillis());
                    user.setAccountName(currentUser.getAccountName());
                    user.setAccessToken("");
                }
            }

            String loginTypeJson = this.gson.toJson(loginState);
            PreferenceUtils.putString2(this.appContext, "oauth", loginTypeJson);
        }

    }

    private boolean removePlatformAccount(String accountName) {
        // Removes the first entry whose account name matches and returns true. Returning right
        // after the removal stops the for-each loop from going on over the changed list.
        List<UserInfo2> jusers = loginState.getUsers();
        if (jusers != null && jusers.size() > 0) {
            for (UserInfo2 user : jusers) {
                if (user.getAccountName().equals(accountName)) {
                    jusers.remove(user);
                    return true;
                }
            }
        }

        return false;
    }

    private boolean removeThirdAccount(String nickName) {
        // Same as removePlatformAccount, but matched by nickname in the third-party list.
        List<UserInfo2> tusers = loginState.getThirdUsers();
        if (tusers != null && tusers.size() > 0) {
            for (UserInfo2 user : tusers) {
                if (user.getNickName().equals(nickName)) {
                    tusers.remove(user);
                    return true;
                }
            }
        }

        return false;
    }

    public void updateCurrentUser(String mode, int accountType, String accountName, String accountPassword, String accessToken, String openId, String tokenType, String nickName) {
        // Overwrites all eight fields at once, so a caller that wants to keep a value must pass
        // the current one back in, as the clear methods do.
        currentUser.setMode(mode).setAccountName(accountName).setAccountPassword(accountPassword).setOpenId(openId).setAccessToken(accessToken).setAccountType(accountType).setTokenType(tokenType).setNickName(nickName);
    }

    public void clearGuestAccount() {
        // Keeps the first guest's name and password as a new entry without a token and drops the
        // rest. loginStoredAccount can then sign in again as the same guest.
        DeviceInfo.setServerId(0);
        AccountManager.getInstance().getAccountState().setLoginType(0);
        this.updateCurrentUser(currentUser.getMode(), currentUser.getAccountType(), currentUser.getAccountName(), currentUser.getAccountPassword(), "", "", "", "");
        List<LoginToken> trouristsList = loginState.getGuests();
        LoginToken t = new LoginToken();
        if (trouristsList != null && trouristsList.size() > 0) {
            t.setAnonymousName(trouristsList.get(0).getAnonymousName());
            t.setAnonymousPassword(trouristsList.get(0).getAnonymousPassword());
            loginState.getGuests().clear();
            loginState.getGuests().add(t);
            String loginTypeJson = this.gson.toJson(loginState);
            PreferenceUtils.putString2(this.appContext, "oauth", loginTypeJson);
        }

    }

    private void clearGuestAccounts() {
        // Removes every saved guest, so the next guest login has none to reuse and registers a new
        // one.
        loginState.getGuests().clear();
        String loginTypeJson = this.gson.toJson(loginState);
        PreferenceUtils.putString2(this.appContext, "oauth", loginTypeJson);
    }

    private UserInfo2 buildPlatformAccount() {
        // Copies currentUser into a new entry stamped with the current time in milliseconds as
        // expire. Mode and nickname are not copied.
        UserInfo2 user = new UserInfo2();
        return user.setAccountName(currentUser.getAccountName()).setAccountPassword(currentUser.getAccountPassword()).setAccessToken(currentUser.getAccessToken()).setAccountType(currentUser.getAccountType()).setOpenId(currentUser.getOpenId()).setTokenType(currentUser.getTokenType()).setExpire(System.currentTimeMillis());
    }

    private UserInfo2 buildThirdAccount() {
        // Like buildPlatformAccount, but the mode and nickname are also copied, since third-party
        // entries are matched by nickname.
        UserInfo2 user = new UserInfo2();
        return user.setMode(currentUser.getMode()).setAccountName(currentUser.getAccountName()).setAccountPassword(currentUser.getAccountPassword()).setAccessToken(currentUser.getAccessToken()).setAccountType(currentUser.getAccountType()).setOpenId(currentUser.getOpenId()).setTokenType(currentUser.getTokenType()).setExpire(System.currentTimeMillis()).setNickName(currentUser.getNickName());
    }

    private void notifyLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, Boolean firstLogin) {
        // On the first success, sets the "hasShowAutoLogin" preference. It then posts a trimmed
        // UserInfo2 under "loginSuccess" and reports login step 100007.
        if (!this.hasShownAutoLogin) {
            PreferenceUtils.putBoolean2(TrackSDK.mHostContext, "hasShowAutoLogin", true);
            this.hasShownAutoLogin = true;
        }

        UserInfo2 userInfo = (new UserInfo2()).setMode(mode).setAccountName(accountName).setAccountType(accountType).setOpenId(openId).setAccessToken(accessToken).setFirstLogin(firstLogin);
        EventBus2.getDefault().post(userInfo, "loginSuccess");
        EventReporter.reportLoginStep(100007, TimeUtils2.getUnixTimeSeconds());
    }

    private void notifyLogoutSuccess() {
        // Empties the user-info cache first, so listeners of "logoutSuccess" cannot read the
        // previous user's cached data.
        this.userInfoCache.clear();
        EventBus2.getDefault().post("logoutSuccess");
    }

    private void notifyLoginFail(int code, String msg) {
        UserInfo2 user = new UserInfo2(code, msg);
        EventBus2.getDefault().post(user, "loginFail");
    }

    private void notifyAccountLoginSuccess() {
        // Does the same first-time preference update as notifyLoginSuccess, then posts a plain
        // "loginAccountSuccess" event with no payload.
        if (!this.hasShownAutoLogin) {
            PreferenceUtils.putBoolean2(TrackSDK.mHostContext, "hasShowAutoLogin", true);
            this.hasShownAutoLogin = true;
        }

        EventBus2.getDefault().post("loginAccountSuccess");
    }

    private void notifyLoginAccountFail(String message, int code) {
        Bundle bundle = this.buildErrorBundle(message, code);
        EventBus2.getDefault().post(bundle, "loginAccountFail");
    }

    private void notifyVerifySuccess(String response) {
        // An empty body posts nothing.
        if (!TextUtils.isEmpty(response)) {
            VerifyAccountInfo user = this.gson.fromJson(response, VerifyAccountInfo.class);
            EventBus2.getDefault().post(user, "verifySuccess");
        }

    }

    private void notifyVerifyFail(String message, int code) {
        Bundle bundle = this.buildErrorBundle(message, code);
        EventBus2.getDefault().post(bundle, "verifyFail");
    }

    private void notifyLogoutAccount() {
        EventBus2.getDefault().post("logoutAccount");
    }

    public static UserInfo2 getCachedUser() {
        // Returns the live shared user, so changes made through it affect every flow in this
        // class.
        return currentUser;
    }

    public UserInfo2 getUser() {
        return currentUser;
    }

    // The comparison result is not used.
    private void checkSingleFlag(String flag) {
        flag.equals("3");
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void changeAnonyToMobile(UserInfo2 userInfo) {
        // Switches local state from a guest to a mobile account using the data from a finished
        // bind. It empties the guest list, saves now plus the lifetime as the expiry, DES-encrypts
        // the password, and saves the user as "bradedex" type 2 keyed by the mobile, keeping the
        // current nickname.
        this.clearGuestAccounts();
        PreferenceUtils.putLong2(this.appContext, "TOKEN_SURVIVAL_TIME", TimeUtils2.getUnixTimeSeconds() + userInfo.getExpire());
        String encryptedPassword = userInfo.getAccountPassword();

        try {
            encryptedPassword = cipher.encryptDes(encryptedPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.loginType = "bradedex";
        this.updateCurrentUser("bradedex", 2, userInfo.getMobile(), encryptedPassword, userInfo.getAccessToken(), userInfo.getOpenId(), userInfo.getTokenType(), currentUser.getNickName());
        currentUser.setFirstLogin(userInfo.getFirstLogin());
        this.persistLoginState();
    }

    private Bundle buildErrorBundle(String message, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("error_message", message);
        bundle.putInt("error_code", code);
        return bundle;
    }

    public void launchPurchase(Activity activity, String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String roleName, int appId, int platformId, int channelId, String goodsName) {
        // Overload that passes a null notifyUrl.
        this.launchPurchase(activity, iapId, cpOrderId, extraParams, realCurrencyAmount, realCurrencyType, serverId, roleId, roleName, appId, platformId, channelId, goodsName, null);
    }

    public void launchPurchase(Activity activity, String iapId, String cpOrderId, String extraParams, int realCurrencyAmount, String realCurrencyType, int serverId, String roleId, String roleName, int appId, int platformId, int channelId, String goodsName, String notifyUrl) {
        // Starts a payment. It builds a new currentOrder from currentUser and the caller's values,
        // replacing any earlier order, and signs it with the app-level HMAC. It then remembers the
        // activity for the later pay page and opens the pay screen.
        Log.d("LogUtils", "OAuthManager--launchPurchase");
        this.currentOrder = new PayOrder();
        this.currentOrder.setAccountName(currentUser.getAccountName());
        this.currentOrder.setAccountType(currentUser.getAccountType());
        long timestamp = TimeUtils2.getUnixTimeSeconds();
        this.currentOrder.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        this.currentOrder.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        this.currentOrder.setIapId(iapId);
        this.currentOrder.setCpOrderId(cpOrderId);
        this.currentOrder.setExtraParams(extraParams);
        this.currentOrder.setRealCurrencyAmount(realCurrencyAmount);
        this.currentOrder.setRealCurrencyType(realCurrencyType);
        this.currentOrder.setServerId(serverId);
        this.currentOrder.setRoleId(roleId);
        this.currentOrder.setRoleName(roleName);
        this.currentOrder.setAppId(appId);
        this.currentOrder.setPlatformId(platformId);
        this.currentOrder.setChannelId(channelId);
        this.currentOrder.setGoodsName(goodsName);
        this.currentOrder.setNotifyUrl(notifyUrl);
        this.payActivity = activity;
        this.startPayActivity(activity);
    }

    private void startPayActivity(Activity activity) {
        PayActivity.start(activity);
    }

    public PayOrder getCurrentOrder() {
        return this.currentOrder;
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void createOrder(final String payType) {
        // The payment type chosen on the pay screen is stored on the order before signing, since
        // payment_type is one of the signed fields.
        this.currentOrder.setPaymentType(payType);
        // With signing on, the openId is set before signing because open_id is signed too. An
        // empty sign posts a -1 result on "payListener" and returns without sending a request.
        if (this.signRequired) {
            this.currentOrder.setOpenId(currentUser.getOpenId());
            String mySign = createOrderSign(this.currentOrder);
            if (TextUtils.isEmpty(mySign)) {
                EventBus2.getDefault().post(new PayTypeInfo(-1, -1, OrderHandler.getInstance(this.appContext).buildPayResult(this.currentOrder.getIapId(), "", -1, "支付取消", 0, this.currentOrder.getGoodsName(), "")), "payListener");
                return;
            }

            this.currentOrder.setSignature(mySign);
        }

        String jsonBody = this.gson.toJson(this.currentOrder);
        // The V3 endpoint goes with the order sign. The plain endpoint goes with the app-level
        // signature set in launchPurchase.
        String createOrderUrl = this.signRequired ? ApiEndpoints.createOrderV3Url : ApiEndpoints.createOrderUrl;
        Request req = (new Request.Builder(createOrderUrl)).addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestCreateOrder(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "create order success--msg:" + response);
                // "createOrderSuccess" is posted before the body is parsed, so it fires even when
                // the parsing below fails.
                EventBus2.getDefault().post(payType, "createOrderSuccess");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject obj = jsonObject.optJSONObject("data");
                    // getString throws when pay_url or order_id is missing, and a missing data
                    // object fails on the null returned by optJSONObject. Both land in the catch
                    // and are reported as a pay failure with status 1 and code 1.
                    String payUrl = obj.getString("pay_url");
                    String orderId = obj.getString("order_id");
                    OAuthManager.this.currentOrder.setOrderId(orderId);
                    OrderHandler.getInstance(OAuthManager.this.appContext).setOrder(OAuthManager.this.currentOrder);
                    OrderHandler.getInstance(OAuthManager.this.appContext).saveOrderData(OAuthManager.this.currentOrder.getIapId(), OAuthManager.currentUser.getOpenId(), orderId);
                    // QR payment types show the code in the app and start polling later. Every
                    // other type opens pay_url at full size in a web view on the pay activity.
                    if (!payType.equals("we_chat_scan_pay") && !payType.equals("ali_scan_pay")) {
                        OAuthManager.this.openWebView(OAuthManager.this.payActivity, payUrl, 100, "jk_pay");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("pay_type", payType);
                        bundle.putString("pay_url", payUrl);
                        EventBus2.getDefault().post(bundle, "showQRCode");
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                OrderHandler.getInstance(OAuthManager.this.appContext).scheduleQuery(OAuthManager.this.currentOrder.getIapId(), OAuthManager.this.currentOrder.getOrderId(), 0, payType);
                            }
                        };
                        // Polling starts 5000 ms after the QR code is posted, beginning at attempt
                        // 0.
                        handler.postDelayed(runnable, 5000L);
                    }
                } catch (Exception e) {
                    OAuthManager.this.notifyPayFail(1, 1, "Internal order data parsing error");
                    ToastUtils.showToast(OAuthManager.this.appContext, "支付失败");
                    Log.i("LogUtils", "create order success exception : " + e.getCause());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message, int code) {
                // A create failure posts both "createOrderFail" and a pay failure with status 1
                // and the server's code.
                Bundle bundle = OAuthManager.this.buildErrorBundle(message, code);
                EventBus2.getDefault().post(bundle, "createOrderFail");
                OAuthManager.this.notifyPayFail(1, code, message);
                Log.d("LogUtils", "create order fail : " + message);
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void queryOrder() {
        Log.d("LogUtils", "OAuthManager--queryOrder");
        // Starts polling from attempt 0 for the current order's iap id, order id and payment type.
        OrderHandler.getInstance(this.appContext).scheduleQuery(this.currentOrder.getIapId(), this.currentOrder.getOrderId(), 0, this.currentOrder.getPaymentType());
    }

    public void notifyPayFail(int status, int code, String message) {
        // Wraps the failure into OrderHandler's pay result for the current order and posts it
        // under "payListener".
        EventBus2.getDefault().post(new PayTypeInfo(status, code, OrderHandler.getInstance(this.appContext).buildPayResult(this.currentOrder.getIapId(), this.currentOrder.getOrderId(), code, message, 0, this.currentOrder.getGoodsName(), "")), "payListener");
    }

    public static void saveRedundancyData(String response, String source) {
        // Copies any device and channel attribution from the reply's "redundancy_data" object into
        // DeviceInfo. Keys that are absent leave earlier values in place, and a body that is not
        // JSON changes nothing.
        Log.d("LogUtils", "归属设备和渠道信息 : ");

        try {
            JSONObject json = new JSONObject(response);
            if (json.has("redundancy_data")) {
                JSONObject rd = json.getJSONObject("redundancy_data");
                if (rd.has("register_channel_id")) {
                    Integer registerChannelId = rd.getInt("register_channel_id");
                    DeviceInfo.setRegisterChannelId(registerChannelId);
                    // Only the init reply also sets the secondary channel id, which logout uses to
                    // reset the register channel.
                    if ("init".equals(source)) {
                        DeviceInfo.setSecondaryChannelId(registerChannelId);
                    }
                }

                if (rd.has("register_device_id")) {
                    DeviceInfo.setRegisterDeviceId(rd.getString("register_device_id"));
                }

                if (rd.has("register_device_app_register_time")) {
                    DeviceInfo.setRegisterAppTime(rd.getLong("register_device_app_register_time"));
                }

                if (rd.has("device_app_register_time")) {
                    DeviceInfo.setDeviceAppRegisterTime(rd.getLong("device_app_register_time"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getCurrentOrderInfo() {
        // Returns null before any purchase has been launched. Otherwise it returns the order id on
        // the current order.
        if (this.currentOrder == null) {
            Log.d("LogUtils", "OAuthManager--mOrder class is null");
            return null;
        } else {
            return this.currentOrder.getOrderId();
        }
    }

    public void getVerificationInfo() {
        // Fetches real-name info with a signed body that has no event fields, plus the bearer
        // token. The raw body is posted under "getVerificationInfoSuccess", and failures as a code
        // and message JSON string.
        AccountRequest request = new AccountRequest();
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.realNameInfoUrl)).addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---getVerificationInfo-msg:");
                EventBus2.getDefault().post(response, "getVerificationInfoSuccess");
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-getVerificationInfo-onFail:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "getVerificationInfoFaile");
            }
        });
    }

    public void isRealNameVerification() {
        // Sends the same request as getVerificationInfo, but a successful reply is also stored
        // through parseVerifyResult.
        AccountRequest request = new AccountRequest();
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.realNameInfoUrl)).addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---isRealNameVerification-msg:");
                EventBus2.getDefault().post(response, "isVerificaitonSuccess");
                OAuthManager.this.parseVerifyResult(response);
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-isRealNameVerification-onFail:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "isVerificaitonFaile");
            }
        });
    }

    private void parseVerifyResult(String response) {
        // Reduces a verification reply to the "verify_state" preference. A verified state of 1 is
        // kept, any other verified state becomes 18 for an age above 17 and 17 otherwise, and an
        // unverified reply stores its own state, or -1 when missing. For example, verified with
        // state 2 stores 18 at age 20 and 17 at age 16.
        try {
            JSONObject json = new JSONObject(response);
            boolean verified = json.optBoolean("verified", false);
            int verifyState = json.optInt("verify_state", -1);
            String birthday = json.optString("birthday", "");
            int age = json.optInt("age", 0);
            if (verified) {
                if (verifyState == 1) {
                    PreferenceUtils.putInt2(this.appContext, "verify_state", verifyState);
                } else {
                    int state = age > 17 ? 18 : 17;
                    PreferenceUtils.putInt2(this.appContext, "verify_state", state);
                }
            } else {
                PreferenceUtils.putInt2(this.appContext, "verify_state", verifyState);
            }

            // An eight-digit birthday in YYYYMMDD form is saved as "MM月DD日", month and day each
            // followed by its suffix character. Any other length saves nothing.
            if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
                String tarBirthday = birthday.substring(4, 6) + "月" + birthday.substring(6) + "日";
                PreferenceUtils.putString2(this.appContext, "verify_birthday", tarBirthday);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void startVerification(Activity activity) {
        VerificationActivity.start(activity);
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void startUserVerify(UserInfo2 userInfo) {
        // Submits the name and id number, each AES-encrypted with the app key, as verification
        // event 145. Success posts the raw body under "checkVerificaitonSuccessPresenter" and
        // stores the state.
        AccountRequest request = new AccountRequest();
        request.setEventId(145);
        request.setAccountName(userInfo.getAccountName());
        request.setAccountType(currentUser.getAccountType());
        request.setName(CryptoUtils.encryptAes(userInfo.getIdentifyName(), DeviceInfo.getAppKey()));
        request.setIdCard(CryptoUtils.encryptAes(userInfo.getIdentifyNumber(), DeviceInfo.getAppKey()));
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.verifyIdcardUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---startUserVerify");
                EventBus2.getDefault().post(response, "checkVerificaitonSuccessPresenter");
                OAuthManager.this.parseVerifyResult(response);
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-startUserVerify-onFail:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "verifyUserFaile");
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void verifyOldIdCardCheck(UserInfo2 userInfo) {
        // First step of re-verification. It checks the existing identity and stores the returned
        // certificate_id, which verifyNewIdCardCheck sends with the new identity. A failed
        // request, or a reply without the id, stores an empty id so an old one is not reused.
        AccountRequest request = new AccountRequest();
        request.setEventId(145);
        request.setAccountName(userInfo.getAccountName());
        request.setAccountType(currentUser.getAccountType());
        request.setName(CryptoUtils.encryptAes(userInfo.getIdentifyName(), DeviceInfo.getAppKey()));
        request.setIdCard(CryptoUtils.encryptAes(userInfo.getIdentifyNumber(), DeviceInfo.getAppKey()));
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.reverifyIdcardCheckUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---verifyOldIdCardCheck");
                EventBus2.getDefault().post(response, "verifyOldIdCardCheckSuccess");
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.UPDATE_REALNAME_CHECK_SUCCESS);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String certificateId = jsonObject.getString("certificate_id");
                    PreferenceUtils.putString2(OAuthManager.this.appContext, "verify_certificate_id", certificateId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    PreferenceUtils.putString2(OAuthManager.this.appContext, "verify_certificate_id", "");
                }

            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-verifyOldIdCardCheck-onFail:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "verifyUserFaile");
                PreferenceUtils.putString2(OAuthManager.this.appContext, "verify_certificate_id", "");
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void verifyNewIdCardCheck(UserInfo2 userInfo) {
        // Built as a raw JSONObject instead of a request model, so the app, platform and channel
        // ids are set here by hand.
        JSONObject jsonObject = new JSONObject();

        try {
            final long timestamp = TimeUtils2.getUnixTimeSeconds();
            String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
            jsonObject.putOpt(NetConstants.keyAppId, DeviceInfo.getAppId());
            jsonObject.putOpt(NetConstants.keyPlatformId, DeviceInfo.getPlatformId());
            jsonObject.putOpt(NetConstants.keyChannelId, DeviceInfo.getWalleChannel());
            jsonObject.putOpt("event_time_client", timestamp);
            jsonObject.putOpt("signature", CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
            jsonObject.putOpt("name", CryptoUtils.encryptAes(userInfo.getIdentifyName(), DeviceInfo.getAppKey()));
            jsonObject.putOpt("id_card", CryptoUtils.encryptAes(userInfo.getIdentifyNumber(), DeviceInfo.getAppKey()));
            // The certificate id is whatever the last old-card check stored, and it is empty after
            // a failed check.
            jsonObject.putOpt("certificate_id", PreferenceUtils.getString2(this.appContext, "verify_certificate_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request req = (new Request.Builder(ApiEndpoints.reverifyIdcardUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonObject.toString()).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---verifyNewIdCardCheck");
                EventBus2.getDefault().post(response, "checkVerificaitonSuccessPresenter");
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.UPDATE_REALNAME_COMPLETE_SUCCESS);
                OAuthManager.this.parseVerifyResult(response);
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-verifyNewIdCardCheck-onFail:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "verifyUserFaile");
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void checkVerificationInfo(UserInfo2 userInfo) {
        // Same request as startUserVerify. The posted copy gains "not_user_center": true, while
        // parseVerifyResult still reads the unchanged body.
        AccountRequest request = new AccountRequest();
        request.setEventId(145);
        request.setAccountName(userInfo.getAccountName());
        request.setAccountType(currentUser.getAccountType());
        request.setName(CryptoUtils.encryptAes(userInfo.getIdentifyName(), DeviceInfo.getAppKey()));
        request.setIdCard(CryptoUtils.encryptAes(userInfo.getIdentifyNumber(), DeviceInfo.getAppKey()));
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.verifyIdcardUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---checkVerificationInfo-msg:");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.put("not_user_center", true);
                    EventBus2.getDefault().post(jsonObject.toString(), "checkVerificaitonSuccess");
                    jsonObject.optInt("verify_state", -1);
                    OAuthManager.this.parseVerifyResult(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-checkVerificationInfo-onFail:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "checkVerificaitonFaile");
            }
        });
    }

    public void getThirdVerificationInfo(int age) {
        // Pushes an age the caller already has to the real-name endpoint as event 145. Results go
        // to the "thirdVerificaitonSuccess" and "thirdVerificaitonFaile" tags.
        Log.d("LogUtils", "OAuthManager---thirdVerificationInfo-age:" + age);
        AccountRequest request = new AccountRequest();
        request.setEventId(145);
        request.setAccountType(currentUser.getAccountType());
        request.setAge(age);
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.pushRealNameInfoUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---thirdVerificationInfo-msg:");
                EventBus2.getDefault().post(response, "thirdVerificaitonSuccess");
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-thirdVerificationInfo-onFail:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "thirdVerificaitonFaile");
            }
        });
    }

    public void requestThirdVerification(String pi) {
        // Pushes the pi value to the same endpoint as getThirdVerificationInfo, in a raw
        // JSONObject with the ids set by hand, and reports through the same tags.
        Log.d("LogUtils", "OAuthManager---thirdVerificationPi");
        JSONObject jsonObject = new JSONObject();

        try {
            final long timestamp = TimeUtils2.getUnixTimeSeconds();
            String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
            jsonObject.putOpt(NetConstants.keyAppId, DeviceInfo.getAppId());
            jsonObject.putOpt(NetConstants.keyPlatformId, DeviceInfo.getPlatformId());
            jsonObject.putOpt(NetConstants.keyChannelId, DeviceInfo.getWalleChannel());
            jsonObject.putOpt("event_time_client", timestamp);
            jsonObject.putOpt("signature", CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
            jsonObject.putOpt("pi", pi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request req = (new Request.Builder(ApiEndpoints.pushRealNameInfoUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonObject.toString()).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---thirdVerificationInfo-msg:");
                EventBus2.getDefault().post(response, "thirdVerificaitonSuccess");
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-thirdVerificationInfo-onFail:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "thirdVerificaitonFaile");
            }
        });
    }

    public void getIdCardVerificationInfo(UserInfo2 userInfo) {
        // Same body and endpoint as checkVerificationInfo. Only the event tags differ,
        // "IdCardVerificaitonSuccess" and "IdCardVerificaitonFaile".
        AccountRequest request = new AccountRequest();
        request.setEventId(145);
        request.setAccountName(userInfo.getAccountName());
        request.setAccountType(currentUser.getAccountType());
        request.setName(CryptoUtils.encryptAes(userInfo.getIdentifyName(), DeviceInfo.getAppKey()));
        request.setIdCard(CryptoUtils.encryptAes(userInfo.getIdentifyNumber(), DeviceInfo.getAppKey()));
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.verifyIdcardUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---IdCardVerificationInfo-msg:");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.put("not_user_center", true);
                    EventBus2.getDefault().post(jsonObject.toString(), "IdCardVerificaitonSuccess");
                    jsonObject.optInt("verify_state", -1);
                    OAuthManager.this.parseVerifyResult(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-IdCardVerificationInfo-onFail:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "IdCardVerificaitonFaile");
            }
        });
    }

    public void getIdCardVerificationInfoByAge(UserInfo2 userInfo, int verifyObject) {
        // Same id-card check as getIdCardVerificationInfo, with verifyObject added through
        // VerifyRequest, and it reports under the same tags.
        VerifyRequest request = new VerifyRequest();
        request.setEventId(145);
        request.setAccountName(userInfo.getAccountName());
        request.setAccountType(currentUser.getAccountType());
        request.setName(CryptoUtils.encryptAes(userInfo.getIdentifyName(), DeviceInfo.getAppKey()));
        request.setIdCard(CryptoUtils.encryptAes(userInfo.getIdentifyNumber(), DeviceInfo.getAppKey()));
        request.setVerifyObject(verifyObject);
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        request.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.verifyIdcardUrl))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---IdCardVerificationInfo-msg2:");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.put("not_user_center", true);
                    EventBus2.getDefault().post(jsonObject.toString(), "IdCardVerificaitonSuccess");
                    jsonObject.optInt("verify_state", -1);
                    OAuthManager.this.parseVerifyResult(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager-IdCardVerificationInfo-onFail 2:" + message + "--code:" + code);
                OAuthManager.this.postErrorEvent(code, message, "IdCardVerificaitonFaile");
            }
        });
    }

    private void postErrorEvent(int code, String message, String tagName) {
        // Posts {"code":…,"message":…} as a JSON string under the given tag. putOpt leaves out a
        // null message, so that key can be missing.
        try {
            JSONObject obj = new JSONObject();
            obj.putOpt("code", code);
            obj.putOpt("message", message);
            EventBus2.getDefault().post(obj.toString(), tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void bindO7Uid(String o7UserId) {
        // Sends the given O7 user id with the bearer token. The result is only logged, and no
        // event is posted.
        Log.d("LogUtils", "OAuthManager---bindO7UID-");
        AccountRequest request = new AccountRequest();
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        request.setAccountType(currentUser.getAccountType());
        request.setEventTimeClient(timestamp);
        request.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        request.setO7UserId(o7UserId);
        String jsonBody = this.gson.toJson(request);
        Request req = (new Request.Builder(ApiEndpoints.bindO7Url))
                .addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestVerification(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---bindO7UID-onSuccess:");
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager---bindO7UID-onFail:" + code + "-msg:" + message);
            }
        });
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void getUserInfoSuccess(UserInfo2 userInfo) {
        // Receives user info posted by getUserInfo, but acts only while showPhoneBindPrompt is
        // waiting. For a type-4 account, the returned mobile is copied so the prompt can skip
        // users who already have one. The prompt then runs again on the current activity.
        if (!this.pendingBindPrompt) {
            return;
        }

        if (userInfo.getAccountType() == 4 && !TextUtils.isEmpty(userInfo.getMobile())) {
            currentUser.setMobile(userInfo.getMobile());
        }

        this.showPhoneBindPrompt(TrackSDK.sCurrentActivity.get());
    }

    @Subscribe2(
        threadMode = ThreadMode.MAIN
    )
    public void getUserInfoFail() {
        // A failed fetch still lets the prompt run, with the mobile unknown.
        if (!this.pendingBindPrompt) {
            return;
        }

        this.showPhoneBindPrompt(TrackSDK.sCurrentActivity.get());
    }

    public void showPhoneBindPrompt(final Activity activity) {
        // Decides whether to open the phone-binding screen. Type-2 accounts and users whose mobile
        // is known are never prompted.
        Log.i("LogUtils", "OAuthManager---startPhoneBindActivity");
        this.bindPromptShown = true;
        // Accounts of type 4 first fetch user info to learn the bound mobile, then come back here.
        if (currentUser.getAccountType() == 4) {
            // pendingBindPrompt is set before getUserInfo because a cached answer is posted during
            // that call, and the handler ignores it unless the flag is already set. The second
            // pass clears the flag and goes on.
            if (!this.pendingBindPrompt) {
                this.pendingBindPrompt = true;
                this.getUserInfo();
                return;
            }

            this.pendingBindPrompt = false;
        }

        if (currentUser.getAccountType() != 2 && TextUtils.isEmpty(currentUser.getMobile())) {
            String firstAlertTimeKey;
            if (this.loginType.equals("guest")) {
                firstAlertTimeKey = "guest_bind_propmt_first_alert_time";
            } else {
                firstAlertTimeKey = "account_bind_propmt_first_alert_time";
            }

            // On a first login, the screen opens only for a guest whose guest-register alert
            // status is 1, or for a "bradedex" user whose account-register alert status is 1.
            // Third-party users are never prompted on this branch.
            if (currentUser.getFirstLogin()) {
                int guestAlertStatus = PreferenceUtils.getInt2(this.appContext, "mobile_bind_guest_register_alert_status");
                int accountAlertStatus = PreferenceUtils.getInt2(this.appContext, "mobile_bind_account_register_alert_status");
                if (!this.loginType.equals("guest") || guestAlertStatus != 1) {
                    if (!this.loginType.equals("bradedex") || accountAlertStatus != 1) {
                        return;
                    }
                }

                // The show time is saved under the guest key or the account key chosen above,
                // which limits how often the prompt repeats later.
                PreferenceUtils.putLong2(this.appContext, firstAlertTimeKey, System.currentTimeMillis());
                PhoneBindActivity.start(activity);
            } else {
                // On later logins, the no-prompt flag must be off and the login alert status must
                // be 1. The prompt then waits whole days since it was last shown: with an interval
                // of 3, 2.5 days gives bindDays 2 and returns, while 3.2 days gives 3, shows the
                // screen and resets the time. With no saved time, it shows at once.
                boolean mobileBindNoPrompt = PreferenceUtils.getBoolean2(this.appContext, "mobile_bind_no_propmt");
                int alertStatus = PreferenceUtils.getInt2(this.appContext, "mobile_bind_login_alert_status");
                int alertIntervalDays = PreferenceUtils.getInt2(this.appContext, "mobile_bind_login_alert_interval_day_num");
                long firstAlertTime = PreferenceUtils.getLong2(this.appContext, firstAlertTimeKey);
                if (!mobileBindNoPrompt && alertStatus == 1) {
                    if (firstAlertTime > 0L) {
                        long bindFrequencyTime = System.currentTimeMillis() - firstAlertTime;
                        long bindDays = bindFrequencyTime / 86400000L;
                        if (bindDays < (long)alertIntervalDays) {
                            return;
                        }
                    }

                    PreferenceUtils.putLong2(this.appContext, firstAlertTimeKey, System.currentTimeMillis());
                    PhoneBindActivity.start(activity);
                }
            }

        }
    }

    public void cancelAccount() {
        // Sends event 125 with a fixed operation name for the current user through the event
        // endpoint. The reply is posted under "cancelAcountDataSuccess", and failures under
        // "cancelAcountDataFail".
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("operation_name", "点击注销账号");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Event event = new Event();
        event.setEventId(125);
        event.setEventTimeClient(TimeUtils2.getUnixTimeSeconds());
        event.setAccessToken(getCachedUser().getAccessToken());
        // The signature uses the event's own client time, so the signed time and the sent time are
        // the same value.
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(event.getEventTimeClient());
        event.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        event.setAccountName(getCachedUser().getAccountName());
        event.setAccountType(getCachedUser().getAccountType());
        String jsonBody = EventReporter.buildEventJson(event, jsonObject.toString());
        Request req = (new Request.Builder("https://api.sdk-backend.example/v2/events")).addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        this.apiClient.requestEvent(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---cancelAcountData-onSuccess");
                EventBus2.getDefault().post(response, "cancelAcountDataSuccess");
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager---cancelAcountData-onFail:" + code + "-msg:" + message);
                OAuthManager.this.postErrorEvent(code, message, "cancelAcountDataFail");
            }
        });
    }

    public void getAbTestVersions() {
        // Requests AB-test versions for the app's version code and name, adding the openId only
        // when one is known. Success and failure both post abTestHolder under
        // "getABTestVersionCallBack", with the body or the error text as its message.
        this.abTestHolder = new BaseResponse<>();
        AppVersionInfo appVersionInfo = new AppVersionInfo();
        appVersionInfo.setAppVersionCode(DeviceInfo.getVersionCode());
        appVersionInfo.setAppVersionName(DeviceInfo.getVersionName());
        String openId = getCachedUser().getOpenId();
        if (!TextUtils.isEmpty(openId)) {
            Log.i("LogUtils", "abtest use openid");
            appVersionInfo.setOpenId(openId);
        }

        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        appVersionInfo.setEventTimeClient(timestamp);
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        appVersionInfo.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        Gson gson = GsonHolder.getGson();
        String jsonBody = gson.toJson(appVersionInfo);
        Request req = (new Request.Builder("https://api.sdk-backend.example/v1/ab-test/list-versions")).setMethod(NetConstants.methodPost).setBody(jsonBody).build();
        NetWorkTools.getSingleCase(this.appContext).enqueue(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OAuthManager.this.abTestHolder.setMessage(response);
                EventBus2.getDefault().post(OAuthManager.this.abTestHolder, "getABTestVersionCallBack");
            }

            @Override
            public void onFailure(String message, int code) {
                OAuthManager.this.abTestHolder.setMessage(message);
                EventBus2.getDefault().post(OAuthManager.this.abTestHolder, "getABTestVersionCallBack");
            }
        });
    }

    public void retryBehaviourJump() {
        // Sends a GET ping with the bearer token and a millisecond timestamp query. A success
        // resets retryCount to 1, so the next failing run gets its retries again.
        long timestamp = System.currentTimeMillis();
        Request req = (new Request.Builder(ApiEndpoints.behaviourPingUrl + "?ts=" + timestamp)).addHeader("Authorization", "Bearer " + currentUser.getAccessToken()).setMethod(NetConstants.methodGet).build();
        NetWorkTools.getSingleCase(this.appContext).getEnqueue(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "OAuthManager---getBehaviourJump---onSuccess");
                OAuthManager.this.retryCount = 1;
            }

            @Override
            public void onFailure(String message, int code) {
                Log.d("LogUtils", "OAuthManager---getBehaviourJump-onFail:" + code + "-msg:" + message);
                // Retries at once, with no delay, until retryCount passes maxRetries.
                if (OAuthManager.this.retryCount <= OAuthManager.this.maxRetries) {
                    ++OAuthManager.this.retryCount;
                    OAuthManager.this.retryBehaviourJump();
                }

            }
        });
    }

    public void getThirdVerifyAge(String channelUserInfo) {
        // Sends the channel's user info with the app and platform ids as numbers. Both outcomes
        // use the tag "getThirdVerifyAgeResult": success with the raw body, failure with a code
        // and message JSON string. Listeners must tell them apart by content.
        final long timestamp = TimeUtils2.getUnixTimeSeconds();
        String sig = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        JsonObject jsonperobject = new JsonObject();
        jsonperobject.addProperty("app_id", Integer.valueOf(DeviceInfo.getAppId()));
        jsonperobject.addProperty("platform_id", Integer.valueOf(DeviceInfo.getPlatformId()));
        jsonperobject.addProperty("event_time_client", Long.valueOf(timestamp));
        jsonperobject.addProperty("channel_user_info", channelUserInfo);
        jsonperobject.addProperty("signature", CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sig).trim());
        Request req = (new Request.Builder("https://api.sdk-backend.example/v2/commonServer/auti-addiction/get")).setMethod(NetConstants.methodPost).addHeader("Content-Type", "application/json;charset=UTF-8").setBody(jsonperobject.toString()).build();
        NetWorkTools.getSingleCase(this.appContext).enqueue(req, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "getThirdVerifyAge--onSuccess:");
                EventBus2.getDefault().post(response, "getThirdVerifyAgeResult");
            }

            @Override
            public void onFailure(String message, int code) {
                Log.i("LogUtils","getThirdVerifyAge--onFail: "+code+": "+message);
                OAuthManager.this.postErrorEvent(code, message, "getThirdVerifyAgeResult");
            }
        });
    }

    public void getGameMandatoryUpdateConfig() {
        // Does nothing once the force-update config is loaded. Otherwise it loads the config and
        // posts the raw body, or a code and message JSON string, under the same
        // "getGameMandatoryUpdateConfigResult" tag.
        if (CommonConfigLoader.forceUpdateLoaded) {
            return;
        }

        CommonConfigLoader.loadForceUpdateConfig(this.appContext, DeviceInfo.getAppId(), new ForceUpdateCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("LogUtils", "getGameMandatoryUpdateConfig--onSuccess:" + response);
                EventBus2.getDefault().post(response, "getGameMandatoryUpdateConfigResult");
            }

            @Override
            public void onError(int code, String message) {
                Log.i("LogUtils","getGameMandatoryUpdateConfig--onFail: "+code+": "+message);
                OAuthManager.this.postErrorEvent(code, message, "getGameMandatoryUpdateConfigResult");
            }
        });
    }

    static {
        // Runs when the class loads, before any instance exists, so loginState and currentUser
        // start as empty objects, while cipher stays null until initialize.
        cipher = null;
        loginState = new UserGroup();
        cacheFileName = "file";
        defaultSuffix = "";
        tokenChecking = false;
        currentUser = new UserInfo2();
        // Fourteen signed field names, which may be listed in any order because computeOrderSign
        // sorts them. The level list copies them and adds role_level as a fifteenth.
        orderSignFields = new ArrayList();
        orderSignFields.add("cp_order_id");
        orderSignFields.add("real_currency_amount");
        orderSignFields.add("real_currency_type");
        orderSignFields.add("iap_id");
        orderSignFields.add("payment_type");
        orderSignFields.add("goods_name");
        orderSignFields.add("role_id");
        orderSignFields.add("server_id");
        orderSignFields.add("open_id");
        orderSignFields.add("role_name");
        orderSignFields.add("extra_params");
        orderSignFields.add("app_id");
        orderSignFields.add("platform_id");
        orderSignFields.add("channel_id");
        orderSignFieldsWithLevel = new ArrayList();
        orderSignFieldsWithLevel.addAll(orderSignFields);
        orderSignFieldsWithLevel.add("role_level");
    }
}
