/*
 * Loads key-value settings once from the TrackSdkConfig.properties asset into a static map and
 * serves them through a lazily created singleton. init must run first for the getters to return
 * real values; until then the id getters give NONE_EXISTED_ID, getVersion gives "debug" and get
 * gives null. A failed asset read is logged and leaves an empty map, which still counts as loaded,
 * so init will not retry.
 */
package com.bradedex.demand.agreement.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class PlatformConfig {

    private static PlatformConfig instance = null;

    private PlatformConfig() {
    }

    public static final int NONE_EXISTED_ID = -10086;

    public static final String SINGLE = "single";
    public static final String VERSION = "version";

    public static final String App_ID = "app_id";
    public static final String Platform_ID = "platform_id";
    public static final String CHANGE_UPDATE_PRIVACY = "change_update_privacy";
    public static final String CHANGE_UPDATE_PRIVACY_PG = "change_update_privacy_pg";
    public static final String IS_HIDE_LOGO = "hide_logo";
    public static final String OPEN_PERMISSION_DESCRIPTION = "open_permission_description";

    public static final String CHECK_EMULATORINFO = "check_emulator_device";
    public static final String CHECK_SIGNINFO = "check_sigininfo_sha";

    /**
     * Null means init has not run; once set, it is never replaced.
     */
    private static Map<Object, Object> save;

    public static PlatformConfig getInstance() {
        if (instance == null)
            instance = new PlatformConfig();
        return instance;
    }


    public static void init(Context context) {
        if (save != null)
            return;
        save = new HashMap<>();
        try {
            InputStream is = context.getAssets().open("TrackSdkConfig.properties");
            Properties properties = new Properties();
            // Read as UTF-8 rather than the Properties stream default of ISO-8859-1, so non-Latin
            // values keep their characters.
            properties.load(new InputStreamReader(is, "UTF-8"));
            Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> next = iterator.next();
                // Entries are copied as they are; values loaded from properties are Strings, which
                // the getters cast back.
                save.put(next.getKey(), next.getValue());
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public int getAppId() {
        if (save != null) {
            // Loaded but missing key gives -1, which is distinct from NONE_EXISTED_ID for not
            // loaded; a non-numeric value makes parseInt throw NumberFormatException.
            String value = (String) save.get(App_ID);
            if (value != null) {
                return Integer.parseInt(value);
            }
            return -1;
        }
        return NONE_EXISTED_ID;
    }

    public int getPlatformId() {
        if (save != null) {
            String value = (String) save.get(Platform_ID);
            if (value != null) {
                return Integer.parseInt(value);
            }
            return -1;
        }
        return NONE_EXISTED_ID;
    }

    public String getVersion() {
        if (save != null) {
            String value = (String) save.get(VERSION);
            // May be null when the key is absent.
            return value;
        }
        return "debug";
    }

    public String get(String key) {
        if (save != null) {
            return (String) save.get(key);
        }
        return null;
    }

    /**
     * The channel class lib_billing's BillStartUp creates (CommonPurchaseFactory).
     */
    public String getReflexClassName() {
        // Returns null when the key is missing or the config is not loaded.
        return get("lib_billing_reflex_class_name");
    }

}
