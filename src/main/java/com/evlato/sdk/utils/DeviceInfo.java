/*
 * Collects device, app, network and account facts into static fields and turns them into a flat
 * string map for reporting. init stores the context, reads channel numbers from classes loaded by
 * name at runtime into preferences, registers a receiver for battery and connectivity updates,
 * then calls each lazy getter once so the fields fill. Most getters load a value only while its
 * field still holds its unset marker (null, empty or -1) and cache the result, so calling them
 * before init uses a null context and each loader's fallback. buildReportParams reads the fields
 * directly, while orientation, language and CPU frequencies are filled only by their own getters.
 */
package com.evlato.sdk.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.evlato.sdk.account.AccountManager;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.constants.NetConstants;
import com.evlato.sdk.model.result.BaseModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

    public static String appKey;
    /**
     * -1 marks these int and float caches as not yet loaded; a loader that itself returns -1
     * leaves the getter retrying on the next call.
     */
    public static int appId = -1;
    private static int distributorId = -1;

    public static String androidId;
    public static String macAddress;
    public static String channel;
    public static String packageName;
    public static String appName;
    public static String networkType;
    public static int versionCode = -1;
    public static String versionName;
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static float screenDensity = -1f;
    private static float densityDpi = -1f;
    public static String[] imeis = new String[0];
    public static String[] imsis;
    private static DisplayMetrics displayMetrics;
    private static Context context;
    private static String bootTime;
    private static String sdSize;
    private static String romSize;
    private static String ramSize;
    private static String cpuInfo;
    public static String batteryLevel;
    private static String userAgent;
    private static String ssid;
    private static String bssid;
    /**
     * 1 is both the default and the not-yet-read marker: getWalleChannel rereads preferences on
     * every call while the cached value is 1.
     */
    private static int walleChannel = 1;
    private static Integer serverId = 0;
    private static int platformId = -1;
    private static boolean initialized = false;
    private static int sentinel = -9999;
    private static int orientation = 0;
    private static String tempChannelId;
    private static String cachedAppId;
    private static String extraId;
    private static String advertisingId;
    private static String language;
    private static String country;
    /**
     * These registration values stay null until their setters run; the report then carries the
     * text "null" for the Integer and Long ones, because String.valueOf(Object) renders null that
     * way.
     */
    private static Integer registerChannelId = null;
    private static String registerDeviceId = null;
    private static Long registerAppTime = null;
    public static Long deviceAppRegisterTime = null;
    private static List<Object> objectList = null;
    private static int cpuMaxFrequency = -1;
    private static int cpuMinFrequency = -1;
    /**
     * Matches per-core directory names such as cpu0 or cpu12 but not cpufreq or cpuidle, because
     * the whole name must be "cpu" followed only by digits.
     */
    private static final Pattern cpuDirPattern = Pattern.compile("^cpu[0-9]+$");
    private static int pendingCount = 0;
    private static Integer secondaryChannelId = null;

    /**
     * GDT渠道号
     */
    public static void initGdtChannel(Context context) {
        // The lookup runs only when the "open_gdt" config value is exactly "0"; any other value,
        // including null, returns early.
        if (!"0".equals(ConfigManager.getInstance().getConfig("open_gdt"))) {
            LogUtils.i("initGdtChannelSdk not channel");
            return;
        }
        try {
            // Loads the class by name and calls its static getChannelID(Context) reflectively; if
            // the class is absent, the method throws, or the result is null or not an integer, the
            // exception is caught and no channel is stored.
            final Class<?> classes = context.getClassLoader().loadClass("com.qq.gdt.action.GDTAction");
            final Method declaredMethods = classes.getDeclaredMethod("getChannelID", Context.class);
            declaredMethods.setAccessible(true);
            Object object = declaredMethods.invoke(null, context);
            LogUtils.i("initGdtChannelSdk channel " + object);
            // Writes under the same preference key as initKsChannel; init calls this first, so
            // when both lookups succeed the later value is the one kept.
            PreferenceUtils.putInt2(context, NetConstants.KEY_WALLE_CHANNEL, Integer.valueOf(object.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("initGdtChannelSdk Exception");
        }
    }

    /**
     * 快手渠道号
     */
    private static void initKsChannel(Context context) {
        // Same gate as initGdtChannel, but on its own config flag.
        if (!"0".equals(ConfigManager.getInstance().getConfig("open_kuaishou"))) {
            LogUtils.i("initKsChannelSdk not channel");
            return;
        }
        try {
            final Class<?> classes = context.getClassLoader().loadClass("com.kwai.monitor.payload.TurboHelper");
            final Method declaredMethods = classes.getDeclaredMethod("getChannel", Context.class);
            declaredMethods.setAccessible(true);
            Object object = declaredMethods.invoke(null, context);
            LogUtils.i("initKsChannelSdk channel " + object);
            // getWalleChannel later reads this value, clamping anything below 1 to 1.
            PreferenceUtils.putInt2(context, NetConstants.KEY_WALLE_CHANNEL, Integer.valueOf(object.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("initKsChannelSdk Exception");
        }
    }

    public static void init(Context ctx) {
        // The context must be set first: every loader below reads the static field, not the
        // argument.
        context = ctx;

        initGdtChannel(ctx);
        initKsChannel(ctx);

        // Registering for the battery action delivers the current sticky battery intent right
        // away, which fills batteryLevel; later connectivity changes refresh networkType.
        registerReceiver(ctx);

        // getDeviceId caches the ID and writes it to preferences, so getCachedDeviceId right after
        // finds that stored value instead of computing its own.
        getDeviceId();
        getCachedDeviceId();
        getImsis();
        getVersionCode();
        getVersionName();
        // Display metrics are loaded once here and reused by the four screen getters below.
        getDisplayMetrics();
        getScreenHeight();
        getScreenWidth();
        getScreenDensity();
        getScreenDensityDpi();
        getAppKey();
        getAppId();
        getChannel();
        getAppName();
        getPackageName();
        getNetworkType();
        getCpuInfo();
        getRamSize();
        getRomSize2();
        getSdSize();
        getBootTime();
        getUserAgent();
        // Set last, so isInitialized reports true only after every getter above has run without
        // throwing.
        initialized = true;
    }

    /**
     * 默认上报数据
     */
    public static Map<String, String> buildReportParams() {
        Log.i("Phone", "反射进来了");
        // imeis
        StringBuilder imeiBuilder = new StringBuilder();
        // imeis starts empty: no IMEI is read on this path, so the value is "".
        for (String imei : DeviceInfo.imeis) {
            // Each entry gets a trailing semicolon, so ["a","b"] becomes "a;b;".
            imeiBuilder.append(imei).append(";");
        }
        String imeiStr = imeiBuilder.toString();

        // imsis
        StringBuilder imsiBuilder = new StringBuilder();
        // Expects getImsis to have run, normally through init; its two null entries append as
        // "null;null;".
        for (String imsi : DeviceInfo.imsis) {
            imsiBuilder.append(imsi).append(";");
        }
        String imsiStr = imsiBuilder.toString();

        // Values are read straight from the fields, so anything not yet loaded goes out as its
        // marker, for example "-1" for versionCode or a null value, which HashMap keeps.
        Map<String, String> params = new HashMap<>();
        params.put("sAppKey", appKey);
        params.put("sAppId", String.valueOf(appId));
        // Distributor, walle channel and platform go through their getters, so these three load on
        // demand even if init has not run.
        params.put("sDistributorId", String.valueOf(getDistributorId()));
        params.put("sAndroidID", androidId);
        params.put("sMacAddress", macAddress);
        params.put("sIMEI", imeiStr);
        params.put("sImsis", imsiStr);
        params.put("sVersionCode", String.valueOf(versionCode));
        params.put("sVersionName", versionName);
        params.put("sScreenWidth", String.valueOf(screenWidth));
        params.put("sScreenHeight", String.valueOf(screenHeight));
        params.put("sScreenDensity", String.valueOf(screenDensity));
        params.put("sScreenDensityDpi", String.valueOf(densityDpi));
        params.put("sChannel", channel);
        params.put("sAppName", appName);
        params.put("sAppPkg", packageName);
        params.put("sNetworkType", networkType);
        params.put("sBootTime", bootTime);
        params.put("smAh", batteryLevel);
        params.put("sSDSize", sdSize);
        params.put("sRomSize", romSize);
        params.put("sRamSize", ramSize);
        params.put("sUa", userAgent);
        params.put("sSSID", ssid);
        params.put("sBSSID", bssid);
        params.put("sWalleChannel", String.valueOf(getWalleChannel()));
        params.put("mServerId", String.valueOf(serverId));
        params.put("mPlamformID", String.valueOf(getPlatformId()));
        // Without calls to getOrientation, getLanguage2 and the CPU getters, these entries carry
        // 0, null and -1.
        params.put("mOrientation", String.valueOf(orientation));
        params.put("mCurrentLanguage", language);
        params.put("mCpuMinFrequency", String.valueOf(cpuMinFrequency));
        params.put("mCpuMaxFrequency", String.valueOf(cpuMaxFrequency));
        // Fixed literal, not measured.
        params.put("sDbm", "-47");
        // Account values come from AccountManager's current account; nullable text is replaced by
        // an empty string while numbers are converted with String.valueOf.
        params.put("serverId", String.valueOf(AccountManager.getInstance().getAccount().getServerId()));
        params.put("roleId", AccountManager.getInstance().getAccount().getRoleId() != null ? AccountManager.getInstance().getAccount().getRoleId() : "");
        params.put("roleName", AccountManager.getInstance().getAccount().getRoleName() != null ? AccountManager.getInstance().getAccount().getRoleName() : "");
        params.put("roleCreateTime", String.valueOf(AccountManager.getInstance().getAccount().getRoleCreateTime()));
        params.put("roleLevel", String.valueOf(AccountManager.getInstance().getAccount().getRoleLevel()));
        params.put("vipRemain", String.valueOf(AccountManager.getInstance().getAccount().getVipRemain()));
        params.put("vipLevel", String.valueOf(AccountManager.getInstance().getAccount().getVipLevel()));
        params.put("svipRemain", String.valueOf(AccountManager.getInstance().getAccount().getSvipRemain()));
        params.put("historyRecharge", String.valueOf(AccountManager.getInstance().getAccount().getHistoryRecharge()));
        params.put("currencyBalanceInfo", AccountManager.getInstance().getAccount().getCurrencyBalanceInfo() != null ? AccountManager.getInstance().getAccount().getCurrencyBalanceInfo() : "");
        params.put("vipType", String.valueOf(AccountManager.getInstance().getAccount().getVipType()));
        params.put("sRegisterChannelId", String.valueOf(registerChannelId));
        params.put("sRegisterDeviceId", registerDeviceId);
        params.put("sRegisterDevAppRegisterTime", String.valueOf(registerAppTime));
        params.put("sDeviceAppRegisterTime", String.valueOf(deviceAppRegisterTime));
        params.put("gaid", advertisingId);
        return params;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getContext() {
        return context;
    }

    // Device ID
    public static String getDeviceId() {
        // The first call fetches the platform ID, falls back to generateDeviceId when that is null
        // or empty, and overwrites the stored "sp_device_id" with the result; later calls return
        // the field.
        if (androidId == null) {
            androidId = getAndroidId(context);
            if (TextUtils.isEmpty(androidId)) {
                androidId = generateDeviceId();
            }
            PreferenceUtils.putString2(context, "sp_device_id", androidId);
        }
        return androidId;
    }

    public static String getCachedDeviceId() {
        // Unlike getDeviceId, this prefers the value already stored and only computes and saves
        // one when the preference is empty; the result is not kept in a field.
        String cached = PreferenceUtils.getString2(context, "sp_device_id");
        if (TextUtils.isEmpty(cached)) {
            cached = getAndroidId(context);
            if (TextUtils.isEmpty(cached)) {
                cached = generateDeviceId();
            }
            PreferenceUtils.putString2(context, "sp_device_id", cached);
        }
        return cached;
    }

    // IMSI
    public static String[] getImsis() {
        // Reloads when both entries are empty; loadImsis returns two null entries, so after the
        // first call each later call loads again.
        if (imsis == null) {
            imsis = loadImsis(context);
        } else if (TextUtils.isEmpty(imsis[0]) && TextUtils.isEmpty(imsis[1])) {
            LogUtils.i("Imsis isEmpty getImsis");
            imsis = loadImsis(context);
        }
        return imsis;
    }

    // DisplayMetrics
    public static DisplayMetrics getDisplayMetrics() {
        // With a null context the metrics stay at their zero defaults and are cached, so the
        // screen getters then store 0 rather than -1 and do not retry.
        if (displayMetrics == null) {
            displayMetrics = loadDisplayMetrics(context);
        }
        return displayMetrics;
    }

    public static int getScreenHeight() {
        if (screenHeight == -1) {
            screenHeight = getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth == -1) {
            screenWidth = getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static float getScreenDensity() {
        if (screenDensity == -1f) {
            screenDensity = getDisplayMetrics().density;
        }
        return screenDensity;
    }

    public static float getScreenDensityDpi() {
        if (densityDpi == -1f) {
            densityDpi = getDisplayMetrics().densityDpi;
        }
        return densityDpi;
    }

    // App Key
    public static String getAppKey() {
        if (appKey == null) {
            appKey = loadAppKey(context);
        }
        return appKey;
    }

    // App ID
    public static int getAppId() {
        // loadAppId returns 0 when the meta-data key is missing, and that 0 is cached; only a -1
        // result is retried.
        if (appId == -1) {
            appId = loadAppId(context);
        }
        return appId;
    }

    // Distributor ID
    public static int getDistributorId() {
        if (distributorId == -1) {
            distributorId = loadDistributorId(context);
        }
        return distributorId;
    }

    // Channel
    public static String getChannel() {
        if (channel == null) {
            channel = loadChannel(context);
        }
        return channel;
    }

    // App Name
    public static String getAppName() {
        if (appName == null) {
            appName = loadAppName(context);
        }
        return appName;
    }

    // Package Name
    public static String getPackageName() {
        // Stays null until a context is set, and is retried on each call until then.
        if (packageName == null && context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    // Platform ID
    public static int getPlatformId() {
        if (platformId == -1) {
            platformId = loadPlatformId(context);
        }
        return platformId;
    }

    // Version Name
    public static String getVersionName() {
        if (versionName == null) {
            versionName = loadVersionName(context);
        }
        return versionName;
    }

    // Version Code
    public static int getVersionCode() {
        if (versionCode == -1) {
            versionCode = loadVersionCode(context);
        }
        return versionCode;
    }

    // Network Type
    public static String getNetworkType() {
        if (networkType == null) {
            networkType = detectNetworkType(context);
        }
        return networkType;
    }

    // CPU Info
    public static String getCpuInfo() {
        // Empty-string markers mean a loader returning "" is retried on each call.
        if (TextUtils.isEmpty(cpuInfo)) {
            cpuInfo = readCpuInfo();
        }
        return cpuInfo;
    }

    // RAM Size
    public static String getRamSize() {
        if (TextUtils.isEmpty(ramSize)) {
            // Stores bytes as decimal text, e.g. 4294967296 becomes "4294967296"; with no context
            // this is "0".
            ramSize = "" + getTotalMemory(context);
        }
        return ramSize;
    }

    // ROM Size
    public static String getRomSize2() {
        if (TextUtils.isEmpty(romSize)) {
            romSize = "" + getRomSize();
        }
        return romSize;
    }

    // SD Card Size
    public static String getSdSize() {
        if (TextUtils.isEmpty(sdSize)) {
            sdSize = "" + getSdCardSize();
        }
        return sdSize;
    }

    // Boot Time
    public static String getBootTime() {
        if (TextUtils.isEmpty(bootTime)) {
            bootTime = getElapsedSeconds();
        }
        return bootTime;
    }

    // User Agent
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            // Any exception from loading is swallowed, leaving the field empty so the next call
            // tries again.
            try {
                userAgent = loadUserAgent();
            } catch (Exception e) {
            }
        }
        return userAgent;
    }

    // SSID
    public static String getSsid() {
        if (TextUtils.isEmpty(ssid)) {
        }
        return ssid;
    }

    // BSSID
    public static String getBssid() {
        if (TextUtils.isEmpty(bssid)) {
        }
        return bssid;
    }

    // Model
    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            return Build.MODEL;
        }
    }

    private static String getAndroidId(Context ctx) {
        // The fallback applies only to a null context or an exception; a null from the settings
        // lookup is returned as is and handled by the callers' isEmpty checks.
        String val = NetConstants.DEFAULT_ANDROID_ID;
        if (ctx == null) {
            return val;
        }
        try {
            return Settings.Secure.getString(ctx.getContentResolver(), "android_id");
        } catch (Exception ignored) {
            return val;
        }
    }

    public static String generateDeviceId() {
        // The seed is "35" followed by one digit per Build field, that field's length modulo 10; a
        // BRAND of 7 characters adds "7" and a HOST of 23 adds "3", giving a 15-character string
        // that stays the same for a given device build.
        String seed = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        try {
            String serial;
            // From API 26 the serial comes from Build.getSerial, which throws SecurityException
            // without the phone-state permission; that case and a null serial land in the catch,
            // which keeps the seed half and uses a fixed second half.
            if (Build.VERSION.SDK_INT >= 26) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            // UUID takes the two hash codes as its most and least significant 64-bit halves, each
            // int sign-extended to long.
            return new UUID(seed.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(seed.hashCode(), -905839116).toString();
        }
    }

    private static String[] loadImsis(Context ctx) {
        String[] result = new String[2];
        return result;
    }

    private static int loadVersionCode(Context ctx) {
        if (ctx == null) {
            return -1;
        }
        try {
            // Flags 0 read this app's own package info; any failure yields -1, which keeps
            // getVersionCode retrying.
            PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return pkgInfo.versionCode;
        } catch (Exception ignored) {
            return -1;
        }
    }

    private static String loadVersionName(Context ctx) {
        if (ctx == null) {
            return "";
        }
        try {
            PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return pkgInfo.versionName;
        } catch (Exception ignored) {
            return "";
        }
    }

    private static DisplayMetrics loadDisplayMetrics(Context ctx) {
        // getRealMetrics measures the whole display, including system bars, rather than the app
        // window.
        DisplayMetrics dm = new DisplayMetrics();
        if (ctx == null) {
            return dm;
        }
        WindowManager wm = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    private static String loadChannel(Context ctx) {
        // A non-empty stored channel wins over the manifest meta-data.
        String ch = PreferenceUtils.getString2(context, NetConstants.KEY_CHANNEL).toString();
        if (!TextUtils.isEmpty(ch)) {
            return ch;
        }
        String def = "1";
        try {
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                // Bundle.getString returns null for a missing key or an integer value, and getInt
                // then gives the number or 0; an integer 1001 becomes "1001" and a missing key
                // "0", so "1" remains only with no meta-data bundle or a failed lookup.
                String metaVal = meta.getString(NetConstants.META_CHANNEL);
                if (metaVal == null) {
                    metaVal = "" + meta.getInt(NetConstants.META_CHANNEL);
                }
                if (metaVal != null) {
                    def = metaVal;
                }
            }
        } catch (Exception ignored) {
        }
        return def;
    }

    private static String loadAppKey(Context ctx) {
        // Same order as loadChannel: stored value, then meta-data string or integer, then the
        // empty-string default.
        String key = PreferenceUtils.getString2(context, NetConstants.KEY_APP_KEY).toString();
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        String def = "";
        try {
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                String metaVal = meta.getString(NetConstants.META_APP_KEY);
                if (metaVal == null) {
                    metaVal = "" + meta.getInt(NetConstants.META_APP_KEY);
                }
                if (metaVal != null) {
                    def = metaVal;
                }
            }
        } catch (Exception ignored) {
        }
        return def;
    }

    public static int getWalleChannel() {
        // Only values of 1 or more are kept; a stored 0 or negative value, or a read that throws,
        // resets to 1.
        if (walleChannel == 1) {
            try {
                walleChannel = PreferenceUtils.getInt2(context, NetConstants.KEY_WALLE_CHANNEL);
                if (walleChannel < 1) {
                    walleChannel = 1;
                }
            } catch (Exception e) {
                walleChannel = 1;
            }
        }
        return walleChannel;
    }

    private static int loadAppId(Context ctx) {
        // A positive stored ID wins; otherwise the meta-data integer is used, which is 0 when the
        // key is absent, and -1 only when there is no bundle or the lookup throws.
        int id = PreferenceUtils.getInt2(context, NetConstants.KEY_APP_ID);
        if (id > 0) {
            return id;
        }
        try {
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                return meta.getInt(NetConstants.META_APP_ID);
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    private static int loadDistributorId(Context ctx) {
        // Only preferences are consulted; without a positive stored value the distributor is 1.
        int id = PreferenceUtils.getInt2(context, "distributor_id");
        if (id > 0) {
            return id;
        }
        return 1;
    }

    private static int loadPlatformId(Context ctx) {
        // Same as loadAppId, but the no-bundle or failure default is 1 instead of -1.
        int id = PreferenceUtils.getInt2(context, NetConstants.KEY_PLATFORM_ID);
        if (id > 0) {
            return id;
        }
        try {
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                return meta.getInt(NetConstants.META_PLATFORM_ID);
            }
        } catch (Exception ignored) {
        }
        return 1;
    }

    private static String loadAppName(Context ctx) {
        String def = NetConstants.DEFAULT_APP_NAME;
        if (ctx == null) {
            return def;
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            // Any failure, including an unknown package, returns the NetConstants default name.
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            return appInfo.loadLabel(pm).toString();
        } catch (Exception ignored) {
            return def;
        }
    }

    public static String detectNetworkType(Context ctx) {
        String type = "";
        if (ctx == null) {
            return type;
        }
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        // An empty string means no connected network; type 1 is Wi-Fi and type 0 is mobile, and
        // any other type also gives an empty string.
        if (netInfo != null && netInfo.isConnected()) {
            if (netInfo.getType() == 1) {
                type = NetConstants.NETWORK_WIFI;
            } else if (netInfo.getType() == 0) {
                // The subtype name survives only when the code is in no case below and matches
                // none of the three 3G names, e.g. an unlisted code named "XYZ" returns "XYZ".
                type = netInfo.getSubtypeName();
                switch (netInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        type = NetConstants.NETWORK_2G;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        type = NetConstants.NETWORK_3G;
                        break;
                    // 13 is LTE and 20 is NR in the TelephonyManager numbering that getSubtype
                    // uses.
                    case 13:
                        type = NetConstants.NETWORK_4G;
                        break;
                    case 20:
                        type = NetConstants.NETWORK_5G;
                        break;
                    default:
                        if (type.equalsIgnoreCase(NetConstants.NETWORK_NAME_3G_A)
                                || type.equalsIgnoreCase(NetConstants.NETWORK_NAME_3G_B)
                                || type.equalsIgnoreCase(NetConstants.NETWORK_NAME_3G_C)) {
                            type = NetConstants.NETWORK_3G;
                        }
                        break;
                }
            }
        }
        return type;
    }

    public static long getTotalMemory(Context ctx) {
        if (ctx == null) {
            return 0L;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // totalMem is the total RAM in bytes.
        am.getMemoryInfo(memInfo);
        return memInfo.totalMem;
    }

    private static String getElapsedSeconds() {
        // Seconds since boot including deep sleep; anything under one second is raised to 1, so
        // 999 ms gives "1" and the string is never "0".
        long elapsed = SystemClock.elapsedRealtime() / 1000L;
        if (elapsed == 0L) {
            elapsed = 1L;
        }
        return String.valueOf(elapsed);
    }

    private static String loadUserAgent() {
        // One device model gets null, which getUserAgent treats as empty and retries on each call.
        if (Build.MODEL.equals("ONEPLUS A5010")) {
            return null;
        }
        // Uses the static context, so before init this passes null.
        return WebSettings.getDefaultUserAgent(context);
    }

    public static void registerReceiver(Context ctx) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Both actions share one receiver; ACTION_BATTERY_CHANGED is sticky, so the current
            // battery intent is delivered as soon as registration succeeds.
            ctx.registerReceiver(stateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterReceiver(Context ctx) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and logged here.
            ctx.unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            Log.i("LogUtils", "unregisterReceiver : " + e.getCause());
            e.printStackTrace();
        }
    }

    private static BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // A missing extra yields 0; a level of 85 is stored as "85" followed by
                // BATTERY_PERCENT_SUFFIX, under the class lock.
                int level = intent.getIntExtra(NetConstants.EXTRA_BATTERY_LEVEL, 0);
                synchronized (DeviceInfo.class) {
                    batteryLevel = level + NetConstants.BATTERY_PERCENT_SUFFIX;
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // An empty result (no connection) is ignored, so networkType keeps the last
                // connected type after the network drops.
                String nt = detectNetworkType(ctx);
                if (!TextUtils.isEmpty(nt)) {
                    networkType = nt;
                }
            }
        }
    };

    public static long getSdCardSize() {
        // Returns total external storage bytes as blockCount times blockSize, e.g. 1,000,000
        // blocks of 4096 bytes give 4,096,000,000; unmounted storage or any exception returns 0.
        try {
            long[] storageInfo = new long[2];
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File sdDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdDir.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availBlocks = sf.getAvailableBlocks();
                storageInfo[0] = blockCount * blockSize;
                storageInfo[1] = availBlocks * blockSize;
            }
            return storageInfo[0];
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getRomSize() {
        // Returns the total data partition size from getDataPartitionSize; there is no catch here,
        // so a StatFs failure propagates through getRomSize2 into init.
        long dataSize = getDataPartitionSize();
        File rootDir = Environment.getDataDirectory();
        StatFs sf = new StatFs(rootDir.getPath());
        long blockSize = sf.getBlockSize();
        long availBlocks = sf.getAvailableBlocks();
        long[] sizes = new long[]{dataSize, blockSize * availBlocks};
        return sizes[0];
    }

    public static long getDataPartitionSize() {
        File rootDir = Environment.getDataDirectory();
        StatFs sf = new StatFs(rootDir.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        // Both factors are long, so 4096 times 31,250,000 gives 128,000,000,000 bytes without int
        // overflow.
        return blockSize * blockCount;
    }

    public static String readCpuInfo() {
        String filePath = NetConstants.CPU_INFO_PATH;
        String[] parts = new String[]{"", ""};
        try {
            // Returns the first line's text after its first two whitespace-separated fields, each
            // word followed by a space: "Processor : Foo rev 4" yields "Foo rev 4 "; a missing
            // second line still returns that text, and an unreadable file returns "".
            BufferedReader reader = new BufferedReader(new FileReader(filePath), 8192);
            String line1 = reader.readLine();
            String[] fields1 = line1.split("\\s+");
            for (int i = 2; i < fields1.length; i++) {
                parts[0] += fields1[i] + " ";
            }
            String line2 = reader.readLine();
            String[] fields2 = line2.split("\\s+");
            parts[1] += fields2[2];
            reader.close();
        } catch (Exception ignored) {
        }
        return parts[0];
    }

    public static int getOrientation() {
        if (context == null) {
            return 1;
        }
        // Configuration orientation 2 is landscape and 1 portrait; landscape stores and returns 1,
        // everything else 0, and a null context returns 1 without updating the value the report
        // uses.
        int config = context.getResources().getConfiguration().orientation;
        if (config == 2) {
            orientation = 1;
            return 1;
        } else if (config == 1) {
            orientation = 0;
            return orientation;
        } else {
            orientation = 0;
            return orientation;
        }
    }

    public static String getLanguage2() {
        // Reads the default locale on each call and keeps it for the report's language entry.
        language = Locale.getDefault().getLanguage();
        return language;
    }
    public static String getCountry2() {
        country = Locale.getDefault().getCountry();
        return country;
    }

    /**
     * Feeds the report's mServerId entry.
     */
    public static void setServerId(Integer serverId2) {
        serverId = serverId2;
    }

    /**
     * 获取cpu最大频率
     * @return cpu最大频率
     */
    public static int getCpuMaxFrequency() {
        try {
            // Loads only while the field is -1; the reader's text times 1000 is stored, so
            // "1800000" becomes 1,800,000,000, while "N/A" fails parsing, is caught, and leaves -1
            // for a retry.
            if (cpuMaxFrequency == -1) {
                if (readCpuMaxFreq() != null) {
                    cpuMaxFrequency = (int) (Double.parseDouble(readCpuMaxFreq()) * 1000);
                }
            }
        } catch (Exception e) {
            Log.i("LogUtils" , "getCpuMaxFrequency error");
        }
        return cpuMaxFrequency;
    }

    /**
     * 获取cpu最小频率
     * @return cpu最小频率
     */
    public static int getCpuMinFrequency() {
        try {
            if (cpuMinFrequency == -1) {
                if (readCpuMinFreq() != null) {
                    cpuMinFrequency = (int) (Double.parseDouble(readCpuMinFreq()) * 1000);
                }
            }
        } catch (Exception e) {
            Log.i("LogUtils" , "getCpuMinFrequency error");
        }
        return cpuMinFrequency;
    }

    private static String readCpuMaxFreq() {
        try {
            File cpuDir = new File("/sys/devices/system/cpu");
            Pattern dirPattern = cpuDirPattern;
            List<String> cpuDirs = new ArrayList<>();
            // Collects per-core directory names, then reads each core's cpuinfo_max_freq and keeps
            // the largest; unreadable cores are skipped, none readable gives "0", and an
            // unlistable directory reaches the outer catch and "N/A".
            for (File entry : cpuDir.listFiles()) {
                Matcher matcher = dirPattern.matcher(entry.getName());
                if (matcher.find()) {
                    cpuDirs.add(entry.getName());
                }
            }
            long maxFreq = 0L;
            for (String dirName : cpuDirs) {
                File freqFile = new File(cpuDir, dirName + "/cpufreq/cpuinfo_max_freq");
                if (freqFile.exists() && freqFile.isFile()) {
                    // The buffer is sized from the file length, and the trimmed text, e.g.
                    // "1800000\n", parses as a long.
                    byte[] buffer = new byte[(int) freqFile.length()];
                    try {
                        FileInputStream fis = new FileInputStream(freqFile);
                        fis.read(buffer);
                        fis.close();
                        long freq = Long.parseLong(new String(buffer).trim());
                        if (freq > maxFreq) {
                            maxFreq = freq;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return String.valueOf(maxFreq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "N/A";
    }

    private static String readCpuMinFreq() {
        String freq = "";
        try {
            // Runs cat on core 0's minimum-frequency file and reads its output in 24-byte chunks;
            // each chunk is converted whole, and trim drops the newline and zero bytes, so
            // "300000\n" in one read gives "300000"; an IOException gives "N/A", which the
            // caller's parse rejects.
            String[] cmd = new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            ProcessBuilder builder = new ProcessBuilder(cmd);
            InputStream is = builder.start().getInputStream();
            byte[] buf = new byte[24];
            while (is.read(buf) != -1) {
                freq = freq + new String(buf);
            }
            is.close();
        } catch (IOException e) {
            freq = "N/A";
        }
        return freq.trim();
    }

    public static int getPendingCount() {
        return pendingCount;
    }

    /**
     * 构建Track上报Payload
     * @return Track上报JSON
     */
    public static String buildTrackPayloadJson() {
        // Serializes a freshly constructed BaseModel with the shared Gson instance, so the JSON
        // holds whatever BaseModel's constructor fills.
        BaseModel baseModel = new BaseModel();
        return GsonHolder.getGson().toJson(baseModel);
    }

    /**
     * 构建APP路径
     * @return APP路径
     */
    public static String buildAppPath() {
        // Joins the two config values into a path such as "/12/3"; a missing value is concatenated
        // as "null".
        String appPath = "/" + ConfigManager.getInstance().getConfig("app_id") + "/" + ConfigManager.getInstance().getConfig("platform_id");
        return appPath;
    }

    public static Integer getRegisterChannelId() {
        return registerChannelId;
    }

    /**
     * Read by buildReportParams for the sRegisterChannelId entry.
     */
    public static void setRegisterChannelId(Integer registerChannelId) {
        DeviceInfo.registerChannelId = registerChannelId;
    }

    public static String getRegisterDeviceId() {
        return registerDeviceId;
    }

    public static void setRegisterDeviceId(String registerDeviceId) {
        DeviceInfo.registerDeviceId = registerDeviceId;
    }

    public static Long getRegisterAppTime() {
        return registerAppTime;
    }

    public static void setRegisterAppTime(Long registerAppTime) {
        DeviceInfo.registerAppTime = registerAppTime;
    }

    public static Long getDeviceAppRegisterTime() {
        return deviceAppRegisterTime;
    }

    public static void setDeviceAppRegisterTime(Long deviceAppRegisterTime) {
        DeviceInfo.deviceAppRegisterTime = deviceAppRegisterTime;
    }

    public static Integer getSecondaryChannelId() {
        return secondaryChannelId;
    }

    public static void setSecondaryChannelId(Integer secondaryChannelId) {
        DeviceInfo.secondaryChannelId = secondaryChannelId;
    }

    public static List<Object> getObjectList() {
        // Stays null until a context exists, then is created once and reused.
        if (objectList == null && context != null) {
            objectList = new ArrayList<>();
        }
        return objectList;
    }

    /**
     * Pangolin渠道号
     */
    public static String getPangolinChannelId() {
        // Read from ConfigManager on every call, with no caching.
        String pangolinChannelId = ConfigManager.getInstance().getConfig("pangolin_channel_id");
        return pangolinChannelId;
    }

    /**
     * Pangolin应用ID
     */
    public static String getPangolinAppId() {
        String pangolinAppId = ConfigManager.getInstance().getConfig("pangolin_app_id");
        return pangolinAppId;
    }

    public static String getTempChannelId() {
        return tempChannelId;
    }

    public static void setTempChannelId(String tempChannelId) {
        DeviceInfo.tempChannelId = tempChannelId;
    }

    public static String getCachedAppId() {
        return cachedAppId;
    }

    public static void setCachedAppId(String cachedAppId) {
        DeviceInfo.cachedAppId = cachedAppId;
    }

    public static String getExtraId() {
        return extraId;
    }

    public static void setExtraId(String extraId2) {
        extraId = extraId2;
    }

    public static String getOrCreateJkUuid() {
        // Generates a random UUID only when none is stored, so the same value returns on later
        // calls while the preference holds it.
        String uuid = PreferenceUtils.getString2(context, "jk_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtils.putString2(context, "jk_uuid", uuid);
        }
        return uuid;
    }

    public static String fetchAdvertisingId() {
        // The thread overwrites advertisingId when its fetch completes, and a failed fetch leaves
        // the field as it was; the method returns the value held when it starts, so a fresh ID
        // shows up only on a later call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    advertisingId = AdIdProvider.fetchId(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return advertisingId;
    }
}
