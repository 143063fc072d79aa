/*
 * Loads key-value settings from the SdkConfig.properties asset into one static map and serves them
 * by key. init must run before getKey, which returns null until then. Because the map is static,
 * every caller reads the same settings.
 */
package com.braletor.engine_common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SdkConfig {

    public static final String USER_CENTER_SDK = "UserCenterSdk";

    public static final String OPEN_SHUIYUN = "open_shuiyun";
    public static final String OPEN_GDT = "open_gdt";
    public static final String OPEN_TOUTIAO = "open_toutiao";
    public static final String OPEN_BAIDU = "open_baidu";
    public static final String OPEN_HUAWEI = "open_huawei_ana";
    public static final String OPEN_CSS = "open_css";
    public static final String OPEN_AD = "open_ad";

    public static final String OPEN_SHARE = "open_share";
    public static final String OPEN_MAP = "open_map";
    public static final String OPEN_O7 = "open_o7";
    public static final String OPEN_FIREBASE_MESSAGING = "open_firebase_messaging";
    public static final String PUSH_XINGE = "push_xinge";

    /**
     * Created lazily on the first getInstance call and returned on every later call.
     */
    private static SdkConfig instance;
    /**
     * Raw-typed static map; null means init has not run. Once assigned it is never replaced, so
     * any later init call returns at once.
     */
    private static Map configMap;

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public static void init(Context context) {
        if (configMap != null) {
            return;
        }
        // The map is assigned before the asset is read. If opening or loading fails, the map stays
        // empty but non-null, and later init calls still return early without retrying. getKey
        // then yields null for every key.
        configMap = new HashMap();
        try {
            InputStream is = context.getAssets().open("SdkConfig.properties");
            Properties properties = new Properties();
            properties.load(is);
            Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();
            for (Map.Entry<Object, Object> entry : entrySet) {
                configMap.put(entry.getKey(), entry.getValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getKey(String key) {
        if (configMap != null) {
            // Properties entries loaded from a file are Strings, so the cast holds; a key absent
            // from the asset yields null.
            return (String) configMap.get(key);
        } else {
            return null;
        }
    }

}
