package com.evlato.sdk.constants;

import android.util.SparseArray;

/**
 * Request methods, the SDK's preference file and keys, manifest meta-data names and the values
 * DeviceInfo reports.
 */
public class NetConstants {
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    /**
     * Same values as METHOD_POST and METHOD_GET under other names.
     */
    public static final String methodPost = METHOD_POST;
    public static final String methodGet = METHOD_GET;

    /**
     * The preference file that ConfigManager fills and reads.
     */
    public static final String PREFERENCES_NAME = "evlato_sdk";

    // Preference keys, filled from TrackSdkConfig.properties by ConfigManager.
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_PLATFORM_ID = "platform_id";
    /**
     * The channel name is stored under store_name as a string, and the channel id under channel_id
     * as an int (ConfigManager's INT_KEYS).
     */
    public static final String KEY_CHANNEL = "store_name";
    public static final String KEY_WALLE_CHANNEL = "channel_id";

    // JSON keys of the ids in request bodies.
    public static final String keyAppId = "app_id";
    /**
     * Same strings as the preference keys, so a stored id and its body field share a name.
     */
    public static final String keyPlatformId = "platform_id";
    public static final String keyChannelId = "channel_id";

    // Manifest meta-data names, the fallback when the preferences hold no value.
    public static final String META_APP_ID = "EVLATO_APP_ID";
    public static final String META_APP_KEY = "EVLATO_APP_KEY";
    public static final String META_CHANNEL = "EVLATO_CHANNEL";
    public static final String META_PLATFORM_ID = "EVLATO_PLATFORM_ID";

    public static final String DEFAULT_ANDROID_ID = "";
    public static final String DEFAULT_APP_NAME = "";

    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";
    public static final String NETWORK_NAME_3G_A = "TD-SCDMA";
    public static final String NETWORK_NAME_3G_B = "WCDMA";
    public static final String NETWORK_NAME_3G_C = "CDMA2000";

    public static final String EXTRA_BATTERY_LEVEL = "level";
    public static final String BATTERY_PERCENT_SUFFIX = "%";
    public static final String CPU_INFO_PATH = "/proc/cpuinfo";

    /**
     * Event ids whose report needs custom data; EventReporter drops such an event sent without it.
     */
    public static final SparseArray<String> requiredFields = new SparseArray<>();
}
