/*
 * Report payload whose JSON keys come from the @SerializedName annotations. Creating one snapshots
 * device, app, channel and identifier values from DeviceInfo and the current role from
 * AccountManager. Callers then fill in the event id, name, time, signature and account fields
 * through the setters. Because the snapshot is taken in the constructor, later changes such as a
 * new role only show up in a new instance.
 */
package com.evlato.sdk.model;

import android.os.Build;
import android.text.TextUtils;

import com.evlato.sdk.account.AccountManager;
import com.evlato.sdk.annotation.Range;
import com.evlato.sdk.annotation.RangeList;
import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.utils.DeviceInfo;

public class EventReport {

    /**
     * Free-form JSON text supplied through setGeneralJson; the constructor leaves it null.
     */
    @SerializedName("general_json")
    public String generalJson;

    /**
     * Boxed Integer, null until either setEventId overload is called.
     */
    @SerializedName("event_id")
    public Integer eventId;

    @SerializedName("account_name")
    public String accountName;

    @SerializedName("account_password")
    public String accountPassword;

    /**
     * Null until setAccountType runs; that setter takes a primitive int, so it cannot set the
     * field back to null.
     */
    @SerializedName("account_type")
    public Integer accountType;

    @SerializedName("event_name")
    public String eventName;

    @SerializedName("o7_uid")
    public String o7Uid;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("server_id")
    @RangeList({
            @Range(start = 112, end = 0),
            @Range(start = 113, end = 0),
            @Range(start = 115, end = 0),
            @Range(start = 116, end = 0),
            @Range(start = 117, end = 0),
            @Range(start = 118, end = 0),
            @Range(start = 124, end = 1),
            @Range(start = 125, end = 1),
    })
    public Integer serverId;

    @SerializedName("role_id")
    @RangeList({
            @Range(start = 112, end = 1),
            @Range(start = 113, end = 1),
            @Range(start = 115, end = 1),
            @Range(start = 116, end = 1),
            @Range(start = 117, end = 1),
            @Range(start = 118, end = 1),
            @Range(start = 124, end = 2),
            @Range(start = 125, end = 2),
    })
    public String roleId;

    /**
     * setEventTimeClient and setTimestamp both write this field; it stays 0 until one of them
     * runs.
     */
    @SerializedName("event_time_client")
    public long eventTimeClient;

    @SerializedName("android_id")
    public String androidId;

    /**
     * Fixed at 1 by its initializer; no setter in this class changes it.
     */
    @SerializedName("os")
    public int os = 1;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("device_name")
    public String deviceName;

    @SerializedName("brand")
    public String brand;

    @SerializedName("model")
    public String model;

    @SerializedName("network_info")
    public String networkInfo;

    @SerializedName("sdk_version")
    public String sdkVersion;

    @SerializedName("os_version")
    public String osVersion;

    /**
     * Filled from the first and second entries of DeviceInfo.getImsis(), each turned into "" when
     * null.
     */
    @SerializedName("android_imsi1")
    public String androidImsi1;

    @SerializedName("android_imsi2")
    public String androidImsi2;

    @SerializedName("android_sdsize")
    public String androidSdsize;

    @SerializedName("android_romsize")
    public String androidRomsize;

    @SerializedName("android_ramsize")
    public String androidRamsize;

    @SerializedName("android_cpu")
    public String androidCpu;

    @SerializedName("signature")
    public String signature;

    @SerializedName("android_mah")
    public String androidMah;

    @SerializedName("ua")
    public String ua;

    /**
     * Primitive ints copied straight from DeviceInfo with no default substitution.
     */
    @SerializedName("screen_height")
    public int screenHeight;

    @SerializedName("screen_width")
    public int screenWidth;

    /**
     * The density values become strings by concatenation with "", so a numeric 2.75 becomes "2.75"
     * and the field is never null.
     */
    @SerializedName("android_densitydpi")
    public String androidDensitydpi;

    @SerializedName("android_density")
    public String androidDensity;

    /**
     * app_id, distributor_id and platform_id are set by field initializers, which run before the
     * constructor body; setAppId and setPlatformId can replace two of them afterwards.
     */
    @SerializedName("app_id")
    public int appId = DeviceInfo.getAppId();

    @SerializedName("distributor_id")
    public int distributorId = DeviceInfo.getDistributorId();

    @SerializedName("platform_id")
    public int platformId = DeviceInfo.getPlatformId();

    @SerializedName("store_name")
    public String storeName;

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("boot_time")
    public String bootTime;

    @SerializedName("orientation")
    public int orientation;

    @SerializedName("ssid")
    public String ssid;

    @SerializedName("bssid")
    public String bssid;

    @SerializedName("android_version_code")
    public int androidVersionCode;

    @SerializedName("android_version_name")
    public String androidVersionName;

    @SerializedName("pkg_name")
    public String pkgName;

    @SerializedName("gaid")
    public String gaid;

    @SerializedName("language")
    public String language;

    @SerializedName("nation_code")
    public String nationCode;

    @SerializedName("cpu_clock_speed_min")
    public int cpuClockSpeedMin;

    @SerializedName("cpu_clock_speed_max")
    public int cpuClockSpeedMax;

    /**
     * Filled from DeviceInfo.getPendingCount() in the constructor. JSON keys and the getters
     * feeding them do not always share names, so trace a key through the constructor rather than
     * by name.
     */
    @SerializedName("mobile_Dbm")
    public int mobileDbm;

    /**
     * Declared among the fields; it overwrites role_name, which the constructor has already filled
     * from the current role.
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @SerializedName("role_name")
    @RangeList({
            @Range(start = 112, end = 2),
            @Range(start = 113, end = 2),

    })
    public String roleName;

    /**
     * Integer role fields like this one are copied from the role info with no default, so they
     * keep whatever it returns, null included.
     */
    @SerializedName("role_create_time")
    @RangeList({
            @Range(start = 112, end = 3),
            @Range(start = 113, end = 3),

    })
    public Integer roleCreateTime;

    @SerializedName("role_level")
    @RangeList({
            @Range(start = 112, end = 4),
            @Range(start = 113, end = 4),
            @Range(start = 115, end = 2),
            @Range(start = 116, end = 2),
            @Range(start = 117, end = 2),
            @Range(start = 118, end = 2),
            @Range(start = 124, end = 3),
            @Range(start = 125, end = 3),
    })
    public Integer roleLevel;

    @SerializedName("vip_remain")
    @RangeList({
            @Range(start = 112, end = 5),
            @Range(start = 113, end = 5),

    })
    public Integer vipRemain;

    @SerializedName("vip_level")
    @RangeList({
            @Range(start = 112, end = 6),
            @Range(start = 113, end = 6),
            @Range(start = 115, end = 3),
            @Range(start = 116, end = 3),
            @Range(start = 117, end = 3),
            @Range(start = 118, end = 3),
            @Range(start = 124, end = 4),
            @Range(start = 125, end = 4),
    })
    public Integer vipLevel;

    @SerializedName("svip_remain")
    @RangeList({
            @Range(start = 112, end = 7),
            @Range(start = 113, end = 7),

    })
    public Integer svipRemain;

    @SerializedName("history_recharge")
    @RangeList({
            @Range(start = 112, end = 8),
            @Range(start = 113, end = 8),

    })
    public Integer historyRecharge;

    /**
     * Unlike the Integer role fields, this string is replaced by "" when the role info returns
     * null.
     */
    @SerializedName("currency_balance_info")
    @RangeList({
            @Range(start = 112, end = 10),
            @Range(start = 113, end = 10),

    })
    public String currencyBalanceInfo;

    @SerializedName("vip_type")
    @RangeList({
            @Range(start = 112, end = 11),
            @Range(start = 113, end = 11),

    })
    public Integer vipType;

    /**
     * The register_* fields and the identifier fields after them are copied from DeviceInfo with
     * no null substitution, so they may be null.
     */
    @SerializedName("register_channel_id")
    public Integer registerChannelId;

    @SerializedName("register_device_id")
    public String registerDeviceId;

    @SerializedName("register_device_app_register_time")
    public Long registerDeviceAppRegisterTime;

    @SerializedName("device_app_register_time")
    public Long deviceAppRegisterTime;

    @SerializedName("pangolin_channel_id")
    public String pangolinChannelId;

    @SerializedName("pangolin_app_id")
    public String pangolinAppId;

    /**
     * Filled from DeviceInfo.getCachedAppId(). android_click_id, o7_uid, uuid and device_id are
     * likewise fed by getters with other names, at the end of the constructor.
     */
    @SerializedName("android_oaid")
    public String androidOaid;

    @SerializedName("android_click_id")
    public String androidClickId;

    @SerializedName("uuid")
    public String uuid;

    /**
     * Each string from DeviceInfo is replaced by "" when null, and most getters run twice, once
     * for the test and once for the value. Role data is fetched through
     * AccountManager.getInstance().getRoleInfo() afresh for every role field, and its getters are
     * called on that result directly. The role info therefore must be non-null whenever an
     * instance is created.
     */
    public EventReport() {
        this.storeName = DeviceInfo.getChannel() == null ? "" : DeviceInfo.getChannel();
        this.channelId = DeviceInfo.getWalleChannel();
        this.androidId = DeviceInfo.getDeviceId() == null ? "" : DeviceInfo.getDeviceId();
        this.deviceName = DeviceInfo.getModel() == null ? "" : DeviceInfo.getModel();
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.networkInfo = DeviceInfo.getNetworkType() == null ? "" : DeviceInfo.getNetworkType();
        // sdk_version is a literal set here, not a value read from DeviceInfo.
        this.sdkVersion = "7.9.2";
        this.osVersion = Build.VERSION.RELEASE;
        // getImsis() must return an array with at least two entries, since index 1 is read
        // directly below.
        this.androidImsi1 = DeviceInfo.getImsis()[0] == null ? "" : DeviceInfo.getImsis()[0];
        this.androidImsi2 = DeviceInfo.getImsis()[1] == null ? "" : DeviceInfo.getImsis()[1];
        this.androidSdsize = DeviceInfo.getSdSize() == null ? "" : DeviceInfo.getSdSize();
        this.androidRomsize = DeviceInfo.getRomSize2() == null ? "" : DeviceInfo.getRomSize2();
        this.androidRamsize = DeviceInfo.getRamSize() == null ? "" : DeviceInfo.getRamSize();
        this.androidCpu = DeviceInfo.getCpuInfo() == null ? "" : DeviceInfo.getCpuInfo();
        // batteryLevel is a static field read at construction time, so the report carries whatever
        // value it held then.
        this.androidMah = DeviceInfo.batteryLevel == null ? "" : DeviceInfo.batteryLevel;
        this.ua = DeviceInfo.getUserAgent() == null ? "" : DeviceInfo.getUserAgent();
        this.screenHeight = DeviceInfo.getScreenHeight();
        this.screenWidth = DeviceInfo.getScreenWidth();
        this.androidDensitydpi = DeviceInfo.getScreenDensityDpi() + "";
        this.androidDensity = DeviceInfo.getScreenDensity() + "";
        this.bootTime = DeviceInfo.getBootTime() == null ? "" : DeviceInfo.getBootTime();
        this.orientation = DeviceInfo.getOrientation();
        this.ssid = DeviceInfo.getSsid() == null ? "" : DeviceInfo.getSsid();
        this.bssid = DeviceInfo.getBssid() == null ? "" : DeviceInfo.getBssid();
        this.androidVersionCode = DeviceInfo.getVersionCode();
        this.androidVersionName = DeviceInfo.getVersionName() == null ? "" : DeviceInfo.getVersionName();
        this.pkgName = DeviceInfo.getPackageName() == null ? "" : DeviceInfo.getPackageName();
        this.appName = DeviceInfo.getAppName() == null ? "" : DeviceInfo.getAppName();
        // TextUtils.isEmpty treats null and "" alike, so either one yields "" for language and
        // nation_code.
        this.language = TextUtils.isEmpty(DeviceInfo.getLanguage2()) ? "" : DeviceInfo.getLanguage2();
        this.nationCode = TextUtils.isEmpty(DeviceInfo.getCountry2()) ? "" : DeviceInfo.getCountry2();
        this.cpuClockSpeedMin = DeviceInfo.getCpuMinFrequency();
        this.cpuClockSpeedMax = DeviceInfo.getCpuMaxFrequency();
        this.mobileDbm = DeviceInfo.getPendingCount();
        // serverId keeps the role info's value unchanged, null included, while roleId and roleName
        // just below get "" for null.
        this.serverId = AccountManager.getInstance().getRoleInfo().getServerId();
        this.roleId = AccountManager.getInstance().getRoleInfo().getRoleId() == null ? "" : AccountManager.getInstance().getRoleInfo().getRoleId();
        this.roleName = AccountManager.getInstance().getRoleInfo().getRoleName() == null ? "" : AccountManager.getInstance().getRoleInfo().getRoleName();
        this.roleCreateTime = AccountManager.getInstance().getRoleInfo().getRoleCreateTime();
        this.roleLevel = AccountManager.getInstance().getRoleInfo().getRoleLevel();
        this.vipRemain = AccountManager.getInstance().getRoleInfo().getVipRemain();
        this.vipLevel = AccountManager.getInstance().getRoleInfo().getVipLevel();
        this.svipRemain = AccountManager.getInstance().getRoleInfo().getSvipRemain();
        this.historyRecharge = AccountManager.getInstance().getRoleInfo().getHistoryRecharge();
        this.currencyBalanceInfo = AccountManager.getInstance().getRoleInfo().getCurrencyBalanceInfo() == null ? "" : AccountManager.getInstance().getRoleInfo().getCurrencyBalanceInfo();
        this.vipType = AccountManager.getInstance().getRoleInfo().getVipType();
        this.registerChannelId = DeviceInfo.getRegisterChannelId();
        this.registerDeviceId = DeviceInfo.getRegisterDeviceId();
        this.registerDeviceAppRegisterTime = DeviceInfo.getRegisterAppTime();
        this.deviceAppRegisterTime = DeviceInfo.getDeviceAppRegisterTime();
        this.pangolinChannelId = DeviceInfo.getPangolinChannelId();
        this.pangolinAppId = DeviceInfo.getPangolinAppId();
        this.androidOaid = DeviceInfo.getCachedAppId();
        this.androidClickId = DeviceInfo.getTempChannelId();
        this.o7Uid = DeviceInfo.getExtraId();
        this.uuid = DeviceInfo.getOrCreateJkUuid();
        this.deviceId = DeviceInfo.getCachedDeviceId();
    }

    public void setGeneralJson(String generalJson) {
        this.generalJson = generalJson;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public Integer getServerId() {
        return serverId;
    }

    public long getEventTimeClient() {
        return eventTimeClient;
    }

    public void setEventTimeClient(long eventTimeClient) {
        this.eventTimeClient = eventTimeClient;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Unboxes eventId, so calling it before any setEventId throws NullPointerException.
     */
    public int getEventId() {
        return eventId;
    }

    /**
     * An int argument selects this overload. The Integer overload below is picked for an Integer
     * variable and is the only way to store null.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }


    public void setAccountType(int type) {
        this.accountType = type;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public Integer getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(Integer roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public Integer getVipRemain() {
        return vipRemain;
    }

    public void setVipRemain(Integer vipRemain) {
        this.vipRemain = vipRemain;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public Integer getSvipRemain() {
        return svipRemain;
    }

    public void setSvipRemain(Integer svipRemain) {
        this.svipRemain = svipRemain;
    }

    public Integer getHistoryRecharge() {
        return historyRecharge;
    }

    public void setHistoryRecharge(Integer historyRecharge) {
        this.historyRecharge = historyRecharge;
    }

    public String getCurrencyBalanceInfo() {
        return currencyBalanceInfo;
    }

    public void setCurrencyBalanceInfo(String currencyBalanceInfo) {
        this.currencyBalanceInfo = currencyBalanceInfo;
    }

    public Integer getVipType() {
        return vipType;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    /**
     * Writes the same field as setEventTimeClient; whichever of the two runs last wins.
     */
    public void setTimestamp(long timestamp) {
        this.eventTimeClient = timestamp;
    }

    /**
     * Replaces the value that the field initializer took from DeviceInfo.getAppId().
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    /**
     * Overrides the channel id that the constructor read from DeviceInfo.getWalleChannel().
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
