/*
 * Holds app credentials for signed requests, plus a few permission-prompt settings, in a
 * process-wide singleton. The first init builds it: the constructor reads a JSON string cached
 * under "TrackSdkConfig" in the "AppAllocation" preferences. Only when that string is empty does
 * it load TrackSdkConfig.properties from assets into JSON and cache it, so later launches reuse
 * the cache instead of the asset. getAppid, getPlatformId and getAppKey read that JSON, and
 * hmacSHA1 produces the request signature. onDestory drops the singleton and the context so the
 * next init rebuilds from the cache.
 */
package com.bradedex.demand.agreement.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class PrivacyAgreementToolSupport {

    private static final String TAG = "LogUtils_" + PrivacyAgreementToolSupport.class.getName();

    private static PrivacyAgreementToolSupport toolSupport = null;

    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;
    private SharedPreferences mSharedPreferences;

    private String[] permissions;
    private String toastText = "游戏缺少运行必须权限";
    private JSONObject trackSdkConfigJson;

    /**
     * 函数功能：清除内存以及变量
     */
    public static void onDestory(){
        if (mContext != null) {
            mContext = null;
        }
        if (toolSupport != null) {
            toolSupport = null;
        }
    }

    private PrivacyAgreementToolSupport() {
        try {
            String trackSdkConfigStr = readingCache("TrackSdkConfig");
            // Empty means nothing is cached yet, or no context was set, since readingCache returns
            // "" when mContext is null.
            if (trackSdkConfigStr.equals("")) {
                trackSdkConfigJson = new JSONObject();
                readingConfiguration();
            } else {
                trackSdkConfigJson = new JSONObject(trackSdkConfigStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    public static PrivacyAgreementToolSupport init(Context context) {
        // The context is replaced on every call, before the singleton check, because the
        // constructor and the cache helpers read it through this static field.
        PrivacyAgreementToolSupport.mContext = context;
        if (toolSupport == null) {
            synchronized (PrivacyAgreementToolSupport.class){
                if (toolSupport == null){
                    toolSupport = new PrivacyAgreementToolSupport();
                }
            }
        }
        return toolSupport;
    }

    /**
     * 函数功能：读取TrackSdkConfig
     *
     */
    private void readingConfiguration() throws IOException, JSONException {
        InputStream mInputStream = mContext.getAssets().open("TrackSdkConfig.properties");
        Properties mProperties = new Properties();
        mProperties.load(mInputStream);
        // 遍历所有property
        for (Map.Entry<Object, Object> entry : mProperties.entrySet()) {
            // Every value is stored as a string, so getString returns numeric properties
            // unchanged.
            trackSdkConfigJson.put(entry.getKey().toString(), entry.getValue().toString());
        }
        // If loading throws before this point, nothing is cached, so a later rebuild reads the
        // asset again.
        SaveCache("TrackSdkConfig",trackSdkConfigJson.toString());
        mInputStream.close();
    }

    /**
     * 函数功能：获取缓存的内容
     *
     */
    private String readingCache(String key) {
        if (mContext == null) {
            return "";
        }
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences("AppAllocation", Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getString(key, "");
    }

    /**
     * 函数功能：保存获取的内容
     *
     */
    private void SaveCache(String key, String cacheContent){
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences("AppAllocation", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(key, cacheContent);
        // commit writes synchronously, so the cache is on disk before the constructor returns.
        mEditor.commit();
    }

    /**
     * 函数功能：获取应用的appid
     *
     * @return 应用接入渠道接口使用的app_id
     */
    public String getAppid(){
        try {
            // A missing key returns an empty string rather than throwing, so callers build URLs
            // with "" in its place.
            return  trackSdkConfigJson.getString("app_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * 函数功能：获取应用标识渠道的id
     *
     * @return 应用渠道标识id
     */
    public String getPlatformId(){
        try {
            return  trackSdkConfigJson.getString("platform_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * 函数功能：获取应用的appkey
     *
     * @return 应用接入渠道接口使用的app_key
     */
    public String getAppKey(){
        try {
            return  trackSdkConfigJson.getString("app_key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * 函数功能：HMACSHA1签名算法，生成sign，并通过Base64编码（用于接口传参提供权限验证）
     *
     * @return 经过处理的sign需要传输给接口的sign
     */
    public String hmacSHA1(String privateKey, String data) {
        // Key and data use the platform default charset. Base64.DEFAULT appends a line break,
        // which trim removes. Returns null if the MAC cannot be built.
        SecretKeySpec signingKey = new SecretKeySpec(privateKey.getBytes(), "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] vals = mac.doFinal(data.getBytes());
            return Base64.encodeToString(vals, Base64.DEFAULT).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

}
