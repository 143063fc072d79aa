/*
 * Reads assets/TrackSdkConfig.properties once per application context and copies its ids and modes
 * into the SDK preferences, so code that reads those preferences sees them. init loads under the
 * singleton's lock. getValue and its three aliases then look a key up in the preferences first and
 * in the loaded file second.
 */
package com.evlato.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.constants.NetConstants;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings from assets/TrackSdkConfig.properties. A value the server config wrote to the
 * SDK preferences (ConfigLoader) wins over the file. On load, the ids and modes that the SDK reads
 * from preferences are copied there.
 */
public class ConfigManager {
    private static final String CONFIG_FILE = "TrackSdkConfig.properties";
    /**
     * Copied as trimmed strings.
     */
    private static final String[] STRING_KEYS = {"single", NetConstants.KEY_APP_KEY, NetConstants.KEY_CHANNEL};
    /**
     * Copied with putInt, and only when the trimmed value is a whole number.
     */
    private static final String[] INT_KEYS = {"channel_type", NetConstants.KEY_APP_ID, NetConstants.KEY_PLATFORM_ID,
            NetConstants.KEY_WALLE_CHANNEL};

    private static ConfigManager instance;
    private final Properties properties = new Properties();
    /**
     * Null until init gets a non-null context; until then getValue reads the file properties only.
     */
    private Context context;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public static ConfigManager getInstance(Context context) {
        init(context);
        return getInstance();
    }

    /**
     * Loads the file once per application; later calls do nothing.
     */
    public static void init(Context context) {
        ConfigManager manager = getInstance();
        synchronized (manager) {
            Context appContext = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
            // Calling again with the same application context does nothing. A different context
            // reloads, and Properties.load adds to the keys already held.
            if (appContext != null && manager.context != appContext) {
                manager.context = appContext;
                manager.load();
            }
        }
    }

    private void load() {
        // A missing or unreadable file is only logged, and the copy below still runs on whatever
        // properties are held.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.e("LogUtils", "load " + CONFIG_FILE + " fail", e);
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : STRING_KEYS) {
            String value = properties.getProperty(key);
            // A key absent from the file leaves any existing preference untouched.
            if (value != null) {
                editor.putString(key, value.trim());
            }
        }
        for (String key : INT_KEYS) {
            String value = properties.getProperty(key);
            // For example, " 42 " is stored as int 42, while "4.2" or "" is skipped.
            if (value != null && value.trim().matches("-?\\d+")) {
                editor.putInt(key, Integer.parseInt(value.trim()));
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(NetConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value for key, "" when neither the preferences nor the file hold it.
     */
    public String getValue(String key) {
        if (context != null) {
            // getAll is used so a key stored as an int is not read with getString. Only String
            // values count here, so app_id copied by load as an int falls through to the file
            // value.
            Object stored = prefs().getAll().get(key);
            // Empty text and the literal "null" count as absent.
            if (stored instanceof String && !TextUtils.isEmpty((String) stored) && !"null".equals(stored)) {
                return (String) stored;
            }
        }
        String value = properties.getProperty(key);
        return value == null ? "" : value.trim();
    }

    public String getString(String key) {
        return getValue(key);
    }

    public String get(String key) {
        return getValue(key);
    }

    public String getConfig(String key) {
        return getValue(key);
    }
}
