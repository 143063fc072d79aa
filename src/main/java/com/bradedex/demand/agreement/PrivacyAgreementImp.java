/*
 * Decides whether to show a privacy agreement screen, shows it, and remembers the user's answer.
 * The constructor starts one background request for the remote agreement config, which sets the
 * protocol version, content, ids and URL constants, and then works out the showPrivacyAgreement
 * flag from the agree and refuse records kept in the "PrivacyAgreement" preferences file. show and
 * onResume block until that request's executor has terminated and then act on the flag. show
 * launches PrivacyAgreementActivity and registers accept and refuse callbacks. Accepting stores
 * the agreed version and ids; refusing either records the refusal or, when the screen may not be
 * closed, exits the process.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bradedex.demand.agreement.config.PlatformConfig;
import com.bradedex.demand.agreement.util.Constant;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.demand.agreement.util.SharedPreferencesUtils;
import com.bradedex.demand.agreement.util.TimeUtils;
import com.bradedex.demand.agreement.view.PrivacyAgreementViewV2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base holding the decision state for one agreement flow; the static mActivity must be
 * set before any subclass is constructed, because the constructor and every preferences accessor
 * dereference it.
 */
abstract class PrivacyAgreementImp implements JkPrivacyAgreement {
    protected static final String TAG = "LogUtils_" + PrivacyAgreementImp.class.getName();
    /**
     * Shared by all instances; used as the Context for preferences, network checks and activity
     * launches, and finished when a first-time user refuses.
     */
    protected static Activity mActivity;
    /**
     * Listeners told about acceptance by traverseApplicationListener or setReplayInit, each of
     * which nulls the list afterwards.
     */
    protected static List<ApplicationListener> mApplicationListener;

    /**
     * Replaced in getHttpAgreementSwitch by the executor that runs the config request; show and
     * onResume wait for it to terminate before they read the decision fields.
     */
    private ExecutorService lock = Executors.newFixedThreadPool(1);

    /**
     * Set outside this class while the agreement activity is open; cleared here each time it is
     * finished, so a null means there is nothing to finish.
     */
    protected volatile PrivacyAgreementActivity mPrivacyAgreementActivity;

    /**
     * Final decision read by show and onResume; written by the background request, by
     * whetherShowAgreement and by storageStatus.
     */
    protected boolean showPrivacyAgreement = true;
    /**
     * The version defaults to 1 and keeps that value when the request fails, while mAppId and
     * mPlatformId stay 0 until a successful response sets them, defaulting to -1 when a field is
     * absent.
     */
    protected int privacyAgreementVersions = 1, mAppId, mPlatformId;
    protected String mPrivacyAgreementContent = "";
    protected PrivacyAgreementViewV2 mPrivacyAgreementView;
    private SharedPreferences mPreferences;

    /**
     * A value of 0 for either field means no refusal has been stored.
     */
    protected long mUnAgreeProtocolTimestamp = 0;
    protected long mUnAgreeProtocolVersions = 0;

    /**
     * Set to true at the end of the background task on every path that finishes normally,
     * including failed responses, so false at show time means the wait ended without the task
     * finishing.
     */
    private boolean isLoadSuccess = false;

    /**
     * The view is built first, so HandleProtocol can fill it once the response arrives; the stored
     * refusal data is then loaded into the two fields.
     */
    protected PrivacyAgreementImp() {
        mPrivacyAgreementView = PrivacyAgreementViewV2.init(mActivity);
        getHttpAgreementSwitch();

        mUnAgreeProtocolTimestamp = getUnAgreeProtocolTimestamp();
        mUnAgreeProtocolVersions = readUnAgreeProtocolVersions();
    }

    /**
     * 判断当前时间是否在上次点击不同意后的48小时内并且未更新协议
     *
     * @return true--在48小时内 false--已超过48小时
     */
    private boolean checkTimeIn48HourAfterUnAgree() {
        // 172800 is 48 × 3600, the number of seconds in 48 hours.
        boolean timeIn48Hour = TimeUtils.isTimeIn48Hour(mUnAgreeProtocolTimestamp, 172800);
        Log.e(TAG, "isTimeIn48Hour==" + timeIn48Hour);
        // Both conditions are needed: a refusal only silences the dialog for the same version it
        // was given to. For example, if version 3 was refused and the online version is 3 inside
        // the window, this returns true; if the online version moves to 4, it returns false and
        // the dialog comes back.
        if (mUnAgreeProtocolVersions == privacyAgreementVersions && timeIn48Hour) {
            //不同意时间距离点击时间在48小时内
            Log.e(TAG, "在48小时内");
            return true;
        }
        Log.e(TAG, "超过48小时");
        return false;
    }

    /**
     * 点击过不同意
     *
     * @return true--点击过不同意 false--没有点击不同意过
     */
    private boolean checkClickUnAgree() {
        //上次点击的不同意版本（0：没有点击，其他：点击）
        Log.e(TAG, "unAgreeProtocolVersions==" + mUnAgreeProtocolVersions);
        // 0 is the default of readUnAgreeProtocolVersions, so it means the key is absent.
        // removeUnAgreeProtocolVersions resets it to that state after an accept.
        if (mUnAgreeProtocolVersions > 0) {
            //点击不同意
            Log.e(TAG, "上一次点击不同意");
            return true;
        }
        return false;
    }

    /**
     * 是否展示用户许可协议界面
     *
     * @param isSwitchShow true--接口开关打开 false--接口开关关闭
     * @param versions     用户同意版本
     */
    private void whetherShowAgreement(boolean isSwitchShow, int versions) {
        // With the switch off, the dialog is suppressed no matter what is stored.
        if (!isSwitchShow) {
            showPrivacyAgreement = false;
        } else {
            Log.e(TAG, "is old user:" + whetherOldUser());
            Log.e(TAG, "checkProtocolUpdate==" + checkProtocolUpdate());
            Log.e(TAG, "checkGlobalConfig==" + checkUseGlobalConfig());
            Log.e(TAG, "unAgreeProtocolTimestamp==" + mUnAgreeProtocolTimestamp);
            // Only users with a stored agreed version reach the checks below. For a new user the
            // flag keeps the value its caller set, true on every path in the request task, so a
            // new user sees the dialog.
            if (whetherOldUser()) {
                //本地存有协议版本数据，认定是老用户
                Log.e(TAG, "已同意过协议");
                //如果没有网络或者内联参数"not_network_agreen_privacy"为"1"，都屏蔽隐私弹框
                if (!Constant.isNetworkConnected(mActivity) || "1".equals(PlatformConfig.getInstance().get("not_network_agreen_privacy"))) {
                    showPrivacyAgreement = false;
                    return;
                }
                // Any difference from the stored version counts as an update. For example, after a
                // failed request the version is 1: a stored 1 hides the dialog and a stored 2
                // shows it.
                if (checkProtocolUpdate()) {
                    //协议已更新
                    if (checkProtocolUpdate()) {
                        Log.e(TAG, "协议版本更新");
                    }

                    // This choice between global and per-channel config only selects which message
                    // is logged; the outcome below is the same for both.
                    if (checkUseGlobalConfig() && !checkUseGameChannelConfig()) {
                        Log.e(TAG, "使用全局配置");
                    } else {
                        Log.e(TAG, "使用单游戏渠道配置");
                    }
                    showPrivacyAgreement = true;

                    // Example: the stored refused version equals the current version and the
                    // stored timestamp is within the window, so the dialog that was just enabled
                    // is suppressed again.
                    if (checkClickUnAgree() && checkTimeIn48HourAfterUnAgree()) {
                        //点击过不同意 且 在48小时内
                        showPrivacyAgreement = false;
                    }

                } else {
                    //本地版本==接口版本，代表用户已点击过同意按钮，不展示弹框
                    showPrivacyAgreement = false;
                }
            }
        }
    }

    /**
     * 点击不同意后记录当前时间戳
     */
    private void setUnAgreeProtocolTimestamp(long timestamp) {
        // Every accessor lazily opens the same private "PrivacyAgreement" file, so whichever runs
        // first creates the handle and all later reads and writes share it.
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        // The callers pass System.currentTimeMillis(); this value is read back as
        // mUnAgreeProtocolTimestamp only when an instance is constructed.
        edit.putLong("oldUserUnAgreeNewProtocolTimestamp", timestamp);
        edit.apply();
    }

    /**
     * 同意授权后，移除缓存的不同意版本
     */
    private void removeUnAgreeProtocolVersions() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        // Removing the key rather than writing 0 makes readUnAgreeProtocolVersions fall back to
        // its default 0, which checkClickUnAgree reads as never refused.
        edit.remove("un_agreeProtocolVersion");
        edit.apply();
    }

    private long getUnAgreeProtocolTimestamp() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        // Returns 0 when no refusal has been recorded.
        return mPreferences.getLong("oldUserUnAgreeNewProtocolTimestamp", 0);
    }

    /**
     * 是否是老用户 判断逻辑：本地是否有存储协议版本号
     *
     * @return true--是老用户 false--不是老用户
     */
    private boolean whetherOldUser() {
        Log.e(TAG, "local version:" + readAgreeProtocolVersions());
        // The version is stored only by storageAgreeVersions, which is called on accept, so an
        // agreed version above the default 0 marks an old user.
        return readAgreeProtocolVersions() > 0;
    }

    /**
     * 读取权限状态
     *
     * @param period 流程中阶段
     */
    private void readStatus(int period) {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        // The key is the period number as text, for example period 2 is stored under "2"; a period
        // with no record reads as true, meaning show.
        showPrivacyAgreement = mPreferences.getBoolean(String.valueOf(period), true);
    }

    /**
     * 读取本地协议版号
     *
     * @return 版本号
     */
    private int readAgreeProtocolVersions() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        return mPreferences.getInt("agreeProtocolVersion", 0);
    }

    /**
     * 读取本地点击不同意的版号
     *
     * @return 版本号
     */
    private int readUnAgreeProtocolVersions() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        return mPreferences.getInt("un_agreeProtocolVersion", 0);
    }

    /**
     * 读取本地协议的AppId
     *
     * @return appId
     */
    private int readAgreeProtocolAppId() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        return mPreferences.getInt("agreeProtocolAppId", -1);
    }

    /**
     * 读取本地协议的PlatformId
     *
     * @return platformId
     */
    private int readAgreeProtocolPlatformId() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        return mPreferences.getInt("agreeProtocolPlatformId", -1);
    }

    /**
     * 存储权限状态
     *
     * @param period 流程中阶段
     */
    protected void storageStatus(int period) {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        // Writes false under the same per-period key that readStatus reads, and clears the
        // in-memory flag to match.
        edit.putBoolean(String.valueOf(period), false);
        edit.apply();

        showPrivacyAgreement = false;
    }

    /**
     * 存储协议版本号 agreeProtocolVersion：版本号 agreeProtocolAppId：当时的APP id agreeProtocolPlatformId：当时的渠道id
     *
     * @param versions   协议版本号
     * @param appId      当时的appId
     * @param platformId 当时的渠道id
     */
    protected void storageAgreeVersions(int versions, int appId, int platformId) {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        // These three values are what checkProtocolUpdate, whetherOldUser and checkUseGlobalConfig
        // compare against on later launches.
        edit.putInt("agreeProtocolVersion", versions);
        edit.putInt("agreeProtocolAppId", appId);
        edit.putInt("agreeProtocolPlatformId", platformId);
        edit.apply();
    }

    /**
     * 记录点击不同意时的协议版本
     *
     * @param clickTimeVersions 协议版本
     */
    private void storageUnAgreeVersions(int clickTimeVersions) {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        // Stored only for old users who refuse; a later accept removes it.
        edit.putInt("un_agreeProtocolVersion", clickTimeVersions);
        edit.apply();
    }

    /**
     * 请求方式
     */
    private enum HttpMethod {
        /**
         * doPost handles both constants, but the config request only uses POST.
         */
        GET,
        POST
    }

    /**
     * 请求接口，判断此次流程是否有必要进行
     */
    private void getHttpAgreementSwitch() {
        Logger.e("LogUtils", "getHttpAgreementSwitch");
        // Only one task is ever submitted, and shutdown follows straight after submission, so
        // awaitTermination in show and onResume returns once this request finishes.
        lock = Executors.newFixedThreadPool(1);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appid = PrivacyAgreementToolSupport.init(mActivity).getAppid();
                    String platformId = PrivacyAgreementToolSupport.init(mActivity).getPlatformId();
                    String appKey = PrivacyAgreementToolSupport.init(mActivity).getAppKey();
                    StringBuffer builder = new StringBuffer("https://api.agreement-config.example/v2/commonServer/app-config/get-agreement-config/");
                    builder.append(appid).append("/").append(platformId);

                    // The timestamp is in seconds and is both signed and sent as
                    // event_time_client.
                    long timestamp = System.currentTimeMillis() / 1000;
                    String str = appid + String.valueOf(timestamp);
                    // The signature is HMAC-SHA1 keyed with the app key over the app id followed
                    // by the timestamp; for example, app id "100" at time 1234 signs the string
                    // "1001234".
                    String hmacSHA1 = PrivacyAgreementToolSupport.init(mActivity).hmacSHA1(appKey, str).trim();

                    JSONObject json = null;
                    String postDataString = "";
                    try {
                        json = new JSONObject();
                        json.putOpt("app_id", appid);
                        json.putOpt("event_time_client", timestamp);
                        json.putOpt("signature", hmacSHA1);
                        postDataString = json.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //最终上传地址： /[app_id]/[platform_id]
                    String response = doPost(builder.toString(), HttpMethod.POST, postDataString);
                    // A null response means doPost threw; an error-status body is returned as text
                    // and handled by the code check below.
                    if (null != response) {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // Only code 0 updates the version, content, ids and constants; every other
                        // outcome keeps the defaults and decides using whetherShowAgreement with
                        // the switch treated as on.
                        if (code == 0) {
                            Logger.i(TAG, "getResponse success:" + response);
                            showPrivacyAgreement = true;
                            String defaultUrl = "http://cdn.agreement-config.example/";
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Fields missing from data fall back to defaults: shown, not closable
                            // and version 1.
                            Constant.AGREEMENT_IS_SHOW = data.optInt("is_show", 1);
                            Constant.AGREEMENT_IS_CLOSE = data.optInt("is_show_close", 0);
                            privacyAgreementVersions = data.optInt("agreement_version", 1);
                            mPrivacyAgreementContent = data.optString("agreement_content");
                            // A missing app_id or platform_id becomes -1, which differs from any
                            // stored real id.
                            mAppId = data.optInt("app_id", -1);
                            mPlatformId = data.optInt("platform_id", -1);
                            Constant.PRIVACY_VERSION = privacyAgreementVersions;

                            // optString returns its fallback only when the key is absent, so the
                            // empty check is still needed for a key that is present but blank.
                            String url = data.optString("agreement_url", defaultUrl);
                            Constant.URL_AGREEMENT = TextUtils.isEmpty(url) ? defaultUrl : url;

                            // A missing document URL is stored as the empty string that optString
                            // gives for an absent key.
                            SharedPreferencesUtils.putSpString(mActivity, "eula_url", data.optString("eula_url"));
                            SharedPreferencesUtils.putSpString(mActivity, "privacy_url", data.optString("privacy_url"));
                            SharedPreferencesUtils.putSpString(mActivity, "children_privacy_url", data.optString("children_privacy_url"));
                            SharedPreferencesUtils.putSpString(mActivity, "third_information_sharing_url", data.optString("third_information_sharing_url"));
                            SharedPreferencesUtils.putSpString(mActivity, "app_collected_information_url", data.optString("app_collected_information_url"));

                            // Runs on the request thread, so the view content and the flag are set
                            // before the executor terminates.
                            HandleProtocol();
                        } else {
                            Log.e(TAG, "getResponse fail：" + response);
                            showPrivacyAgreement = true;
                            whetherShowAgreement(true, privacyAgreementVersions);
                        }
                    } else {
                        Log.e(TAG, "getResponse fail：" + response);
                        // The flag is set true first because, for a new user, whetherShowAgreement
                        // leaves it untouched.
                        showPrivacyAgreement = true;
                        whetherShowAgreement(true, privacyAgreementVersions);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "UnsupportedEncodingException: " + e.getMessage());
                    e.printStackTrace();
                    // JSON parse errors, a missing code field and network failures all end up here
                    // and use the same fallback as a non-zero code.
                    showPrivacyAgreement = true;
                    whetherShowAgreement(true, privacyAgreementVersions);
                }
                // Reached after the try/catch, so any of the three outcomes above still marks the
                // load as finished.
                isLoadSuccess = true;
            }
        }, "许可协议开关");
        // The Thread object is only used as a Runnable here; its run method executes on the
        // executor's worker thread.
        lock.execute(thread);
        lock.shutdown();
    }

    /**
     * 处理协议请求的结果，分情况进行处理
     */
    private void HandleProtocol() {
        // Old users get a change-notice title; new users get an empty title.
        setProtocolView(whetherOldUser() ? "隐私政策变更通知" : "", mPrivacyAgreementContent);
        // The remote is_show flag acts as the switch, so a value of 0 suppresses the dialog for
        // everyone.
        whetherShowAgreement(Constant.AGREEMENT_IS_SHOW == 1, privacyAgreementVersions);
    }

    /**
     * 判断协议是否更新
     *
     * @return true--已更新 false--未更新
     */
    private boolean checkProtocolUpdate() {
        Log.i(TAG, "online versions：" + privacyAgreementVersions);
        int localVersions = readAgreeProtocolVersions();
        Log.i(TAG, "local versions：" + localVersions);
        // Inequality rather than greater-than, so a rollback also counts as an update: local 2 and
        // online 1 returns true.
        return privacyAgreementVersions != localVersions;
    }

    /**
     * 判断用户上次同意隐私政策是基于 全局配置 还是 单游戏渠道配置
     *
     * @return true--全局配置 false--单游戏渠道配置
     */
    private boolean checkUseGlobalConfig() {
        int localAppId = readAgreeProtocolAppId();
        int localPlatformId = readAgreeProtocolPlatformId();
        Log.i(TAG, "online appId：" + mAppId);
        Log.i(TAG, "local appId：" + localAppId);
        Log.i(TAG, "online platformId：" + mPlatformId);
        Log.i(TAG, "local platformId：" + localPlatformId);
        // True only when both stored ids differ from the online ones. A user who has never
        // accepted has -1 stored for both, so with online ids 5 and 7 this returns true.
        return (localAppId != mAppId) && (localPlatformId != mPlatformId);
    }

    /**
     * 基于单游戏渠道配置是否有使用接入的内联参数
     *
     * @return true--配置了单游戏渠道 false--未配置单游戏渠道
     */
    private boolean checkUseGameChannelConfig() {
        // Compares the ids from the response with those set in PlatformConfig; mAppId and
        // mPlatformId are 0 if the request failed.
        return (mAppId == PlatformConfig.getInstance().getAppId()) && (mPlatformId == PlatformConfig.getInstance().getPlatformId());
    }

    private void setProtocolView(String title, String content) {
        if (mPrivacyAgreementView != null) {
            mPrivacyAgreementView.setProtocolContentView(title, content);
        }
    }

    /**
     * 发送HTTP请求并返回响应内容，失败时返回null
     */
    private String doPost(final String uriPath, final HttpMethod httpMethod, final String postDataString) {
        URL url;
        try {
            url = new URL(uriPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading the response each use the same timeout.
            conn.setConnectTimeout(2500);
            conn.setReadTimeout(2500);
            //判断请求Get/POST
            if (httpMethod == HttpMethod.GET) {
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                conn.setRequestProperty("Accept-Charset", "utf-8");
            } else if (httpMethod == HttpMethod.POST) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                // Content-Length is the UTF-8 byte count, not the character count, so multi-byte
                // characters in the body are measured correctly.
                conn.setRequestProperty("Content-Length", String.valueOf(postDataString.getBytes("utf-8").length));
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(postDataString.getBytes("utf-8"));
                os.flush();
                os.close();
            }

            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status line arrives or a timeout throws.
            int responseCode = conn.getResponseCode();
            Logger.e(TAG, responseCode + "");

            //解析返回值
            if (responseCode == 200) {
                // Each line is re-joined with '\n', so the returned text ends with a newline;
                // JSONObject parsing ignores it.
                InputStream is = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line).append('\n');
                }
                bufferedReader.close();
                return result.toString();
            } else {
                // Non-200 responses are read from the error stream and returned like a success,
                // leaving the caller to reject them by their code.
                InputStream is = conn.getErrorStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line).append('\n');
                }
                bufferedReader.close();
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as a timeout, a bad URL or a read failure, ends here with null.
        return null;
    }

    /**
     * 等待开关请求结束后，按需展示用户许可协议
     *
     * @param mListener 监听
     */
    @Override
    public void show(final JkPrivacyAgreementListener mListener) {
        try {
            if (lock != null) {
                // Polls once per second until the request executor has terminated, so the call
                // blocks for as long as the request takes (at most about the two 2.5 second
                // timeouts per attempt).
                while (!lock.awaitTermination(1, TimeUnit.SECONDS)) {
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "isLoadSuccess：" + isLoadSuccess);
        // False here means the wait was interrupted before the task finished; the else branch then
        // retries the same decision after a fixed delay.
        if (isLoadSuccess) {
            if (showPrivacyAgreement) {
                // The listener is registered on the view before the activity is launched, so the
                // buttons in the new activity already have handlers.
                mPrivacyAgreementView.userAcceptClick(new PrivacyAgreementViewV2.Listener() {
                    @Override
                    public void accept() {
                        if (mPrivacyAgreementActivity != null) {
                            mPrivacyAgreementActivity.finish();
                            mPrivacyAgreementActivity = null;
                        }
                        // Records the version and ids that were agreed to, which turns this user
                        // into an old user for the next launch.
                        storageAgreeVersions(privacyAgreementVersions, mAppId, mPlatformId);
                        // Clearing the refused version keeps a future refusal of the same version
                        // from being confused with this accepted one.
                        removeUnAgreeProtocolVersions();
                        mListener.close();
                    }

                    @Override
                    public void refusedTo() {
                        // The screen may be dismissed when the remote config marks it closable or
                        // when the user has already agreed to an earlier version; otherwise
                        // refusing ends the app.
                        if (Constant.AGREEMENT_IS_CLOSE == 1 || whetherOldUser()) {
                            if (mPrivacyAgreementActivity != null) {
                                mPrivacyAgreementActivity.finish();
                                mPrivacyAgreementActivity = null;
                            }
                            mListener.close();

                            // Only old users store the refused version, so the 48-hour quiet
                            // period covers old users and not new ones.
                            if (whetherOldUser()) {
                                storageUnAgreeVersions(privacyAgreementVersions);
                            }
                            // The timestamp is written on every dismissible refusal, but it only
                            // suppresses the dialog together with a matching refused version.
                            setUnAgreeProtocolTimestamp(System.currentTimeMillis());//存时间戳
                        } else {
                            // new Handler() binds to the calling thread's Looper; the 500 ms delay
                            // lets the refuse click return before the activities are finished and
                            // the process exits.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.finish();
                                    if (mPrivacyAgreementActivity != null) {
                                        mPrivacyAgreementActivity.finish();
                                        mPrivacyAgreementActivity = null;
                                    }

                                    // killProcess is a second attempt in case System.exit returns.
                                    System.exit(0);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }, 500);
                        }
                    }
                });
                // The target is given by class name within this app's package, so the activity
                // must be declared in the host manifest.
                Intent intent = new Intent();
                intent.setClassName(mActivity.getPackageName(), "com.bradedex.demand.agreement.PrivacyAgreementActivity");
                mActivity.startActivity(intent);
            } else {
                mListener.close();
                Logger.e(TAG, "不需要展示用户许可协议");
            }
        } else {
            // 开启Handler，等待网络加载
            final Handler mHandler = new Handler();
            // 设置Runnable
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the flag as it stands after the delay, which covers a request that
                    // finishes during the 3 seconds.
                    if (showPrivacyAgreement) {
                        mPrivacyAgreementView.userAcceptClick(new PrivacyAgreementViewV2.Listener() {
                            @Override
                            public void accept() {
                                if (mPrivacyAgreementActivity != null) {
                                    mPrivacyAgreementActivity.finish();
                                    mPrivacyAgreementActivity = null;
                                }
                                // Unlike the path above, this accept also writes the
                                // "agree_privacy_agreement" flag through SharedPreferencesUtils.
                                if (mActivity != null) {
                                    SharedPreferencesUtils.putSpBoolean(mActivity, "agree_privacy_agreement", true);
                                }
                                storageAgreeVersions(privacyAgreementVersions, mAppId, mPlatformId);
                                removeUnAgreeProtocolVersions();
                                mListener.close();
                            }

                            @Override
                            public void refusedTo() {
                                if (Constant.AGREEMENT_IS_CLOSE == 1 || whetherOldUser()) {
                                    if (mPrivacyAgreementActivity != null) {
                                        mPrivacyAgreementActivity.finish();
                                        mPrivacyAgreementActivity = null;
                                    }
                                    mListener.close();

                                    if (whetherOldUser()) {
                                        storageUnAgreeVersions(privacyAgreementVersions);
                                    }
                                    setUnAgreeProtocolTimestamp(System.currentTimeMillis());
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.finish();
                                            if (mPrivacyAgreementActivity != null) {
                                                mPrivacyAgreementActivity.finish();
                                                mPrivacyAgreementActivity = null;
                                            }

                                            System.exit(0);
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }, 500);
                                }
                            }
                        });
                        Intent intent = new Intent();
                        intent.setClassName(mActivity.getPackageName(), "com.bradedex.demand.agreement.PrivacyAgreementActivity");
                        mActivity.startActivity(intent);
                    } else {
                        mListener.close();
                        Logger.e(TAG, "不需要展示用户许可协议");

                    }
                }

            };

            // 3s后执行
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    @Override
    public void onResume() {
        try {
            if (lock != null) {
                while (!lock.awaitTermination(1, TimeUnit.SECONDS)) {
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Only acts while the dialog is still pending, that is, neither accepted nor dismissed
        // during this run.
        if (showPrivacyAgreement) {
            Intent mIntent = new Intent(mActivity, PrivacyAgreementActivity.class);
            // The agreement activity is relaunched only if it resolves in the manifest and an
            // instance has been recorded.
            if (mIntent.resolveActivity(mActivity.getPackageManager()) != null && mPrivacyAgreementActivity != null) {//PrivacyAgreementActivity存在的情况
                ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                // Takes the first entry of the running tasks and checks its top activity by class
                // name.
                ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
                ComponentName cn = runningTaskInfo.topActivity;
                // com.bradedex.demand.TheLawWebview 网页  com.bradedex.demand.FirstActivity 首个界面
                Logger.e(TAG, "Activity存在栈中顶是 " + cn);
                // When the legal web page is on top, nothing is relaunched, so returning from it
                // leaves the stack alone.
                if ("com.bradedex.demand.TheLawWebview".equals(cn.getClassName())) {
                    Logger.e(TAG, "Activity存在栈中顶是TheLawWebview");
                } else if ("com.bradedex.demand.FirstActivity".equals(cn.getClassName())) {
                    Logger.e(TAG, "Activity存在栈中顶是FirstActivity");
                    Logger.e(TAG, "PrivacyAgreementActivity存在栈中");
                    // When the first screen has come back to the top, the agreement activity is
                    // started again so the pending dialog is shown.
                    mActivity.startActivity(mIntent);
                }
            } else {
                Logger.e(TAG, "Activity不存在栈中");
            }
        }
    }

    /**
     * 获取用户许可协议界面
     *
     * @return PrivacyAgreementView
     */
    protected View privacyAgreementView() {
        // Delegates to the view created in the constructor.
        return mPrivacyAgreementView.privacyAgreementView();
    }

    /**
     * 遍历协作类
     */
    @Override
    public void traverseApplicationListener() {
        // Calls agreementAccept on each listener in list order; the null check in the loop
        // condition makes a missing list a no-op.
        for (int i = 0; mApplicationListener != null && i < mApplicationListener.size(); i++) {
            mApplicationListener.get(i).agreementAccept();
        }
        // Nulling the static list means each listener is notified at most once, and a second call
        // does nothing.
        mApplicationListener = null;
    }

    /**
     * 遍历初始化
     */
    @Override
    public void setReplayInit() {
        // Same notification pass as traverseApplicationListener, and both share the same list.
        for (int i = 0; mApplicationListener != null && i < mApplicationListener.size(); i++) {
            mApplicationListener.get(i).agreementAccept();
        }
        // After either method has run, the other finds no listeners to notify.
        mApplicationListener = null;
    }
}
