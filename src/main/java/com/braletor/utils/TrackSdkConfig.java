/*
 * Holds process-wide key/value configuration, loaded once from the asset TrackSdkConfig.properties
 * into a static map and a mirrored JSONObject. get reads the map, and the two setters update both
 * copies. getConfigKeys persists the JSON to the "config" SharedPreferences and then reads it
 * back. init must be called first: before it, get returns null, and the methods that use pref,
 * object or context throw.
 */
package com.braletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.main.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSdkConfig {
    public static final String MAP_KEY = "map_key";
    public static final String SINGLE = "single";
    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "app_key";
    public static final String CHANNEL_ID = "channel_id";
    public static final String DISTRIBUTOR_ID = "distributor_id";
    public static final String CHANNEL_TYPE = "channel_type";
    public static final String STORE_NAME = "store_name";
    public static final String TARGET_ACTIVITY = "target_activity";
    public static final String PLATFORM_ID = "platform_id";
    public static final String EXIT_WINDOW = "exit_window";
    public static final String TARGET_ACTION = "target_action";

    public static final String BRADEDEX_LIMIT_TAKE_OVER = "bradedex_limit_take_over";
    public static final String LIMIT_ALLOW_CHARGE = "limit_allow_charge";
    public static final String SHOW_DIALOG_LOGIN_AGAIN = "show_dialog_login_again";

    public static final String BRADEDEX_LOGIN_ON_PLATFORM_FAIL = "bradedex_login_on_platform_fail";

    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";
    public static final String TW_ACCOUNT_AGREEMENT = "tw_account_agreement";
    public static final String LN_PRIVACY_NOT_AGREEMENT = "ln_privacy_not_agreement";
    public static final String OPEN_AD_EVENTS = "open_ad_events";
    public static final String IS_OPEN_FULL_SCREEN = "is_open_full_screen";
    public static final String TOBID_AD_CHECK_SCHEME = "tobid_ad_scheme";
    public static final String LIMIT_TYPE = "limit_type";

    private static final String CONFIG_KEYS = "config_keys";

    /**
     * Created lazily by getInstance with a single unlocked null check.
     */
    private static volatile TrackSdkConfig instance;
    private Context context;
    private SharedPreferences pref;
    public static final String IS_OPEN_FAKE_CHARGE = "is_open_plate_version";
    public static final String IS_USE_JK_CSS_UI ="is_use_jk_css_ui"; 
    
    private TrackSdkConfig() {}

    /**
     * Static, so loaded values are shared by all callers; entries are property strings until a
     * setter stores an Integer.
     */
    private static Map save;
    private static JSONObject object;

    public static TrackSdkConfig getInstance() {
        if (instance == null) {
            instance = new TrackSdkConfig();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Only the first call loads; later calls just replace the context, and pref stays the one
        // created by the first call.
        if (save != null) return;
        save = new HashMap();
        pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        InputStream is = null;
        try {
            Properties pp = new Properties();
            is = context.getAssets().open("TrackSdkConfig.properties");
            pp.load(is);
            Set<Map.Entry<Object, Object>> sets = pp.entrySet();
            Iterator<Map.Entry<Object, Object>> iterator = sets.iterator();
            object = new JSONObject();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> ent = iterator.next();
                String key = (String) ent.getKey();
                Object value = ent.getValue();
                save.put(key, value);
                object.put(key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the asset is missing or unreadable, the map stays empty and the JSON is reset, so
            // get returns null for every key until a setter runs.
            object = new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String get(String key) {
        if (save == null || save.get(key) == null) {
            return null;
        }
        // String.valueOf turns setter-stored Integers into text, e.g. setChannelId(1001) then
        // get(CHANNEL_ID) gives "1001".
        return String.valueOf(save.get(key));
    }

    public void saveConfigIds(String configIds) {
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(CONFIG_KEYS, configIds);
        // commit writes synchronously, so the read that follows in getConfigKeys sees the new
        // value.
        edit.commit();
    }

    public String getConfigKeys() {
        // Rewrites the stored value with the current JSON on each call, so the result includes
        // setter changes, e.g. "channel_id":1001.
        saveConfigIds(object.toString());
        if (pref != null) {
            return pref.getString(CONFIG_KEYS, "");
        }
        return "";
    }

    public void setChannelId(int channelId) {
        LogUtils.e("TrackSdkConfig---setChannelId");
        try {
            // Both copies are updated so that get and getConfigKeys agree; the JSON holds a number
            // and the map an Integer.
            save.put(CHANNEL_ID, channelId);
            object.put(CHANNEL_ID, channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDistributorId(int distributorId) {
        LogUtils.e("TrackSdkConfig---setDistributorId");
        try {
            save.put(DISTRIBUTOR_ID, distributorId);
            object.put(DISTRIBUTOR_ID, distributorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 优先使用本地保存的值，未保存时取配置文件中的值，为 "1" 时返回 true。
     */
    public boolean shouldBradedexLoginOnPlatformFail() {
        // Reads the Constant.SP preferences, not the "config" file. The "null" default marks
        // absence, and trim makes a stored " 1 " count as true. Any other stored value, such as
        // "0", decides alone without consulting the properties file.
        String s = context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).getString(BRADEDEX_LOGIN_ON_PLATFORM_FAIL, "null").trim();
        if (!"null".equals(s)) return "1".equals(s);
        return "1".equals(get(BRADEDEX_LOGIN_ON_PLATFORM_FAIL));
    }
}
