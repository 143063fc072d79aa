/*
 * Request header with app and platform ids, device info, source version, client event time and
 * signature. Field initializers read the ids and the Android id from DeviceInfo before the
 * constructor body runs, so each instance captures those values at the moment it is created.
 */
package com.evlato.sdk.model.result;

import com.google.gson.annotations.SerializedName;
import com.evlato.sdk.utils.DeviceInfo;

public class AppRequest {

    @SerializedName("app_id")
    public int appId = DeviceInfo.getAppId();
    @SerializedName("platform_id")
    public int platformId = DeviceInfo.getPlatformId();
    @SerializedName("device_info")
    public Device deviceInfo = new Device();
    @SerializedName("src_version")
    public int srcVersion;
    @SerializedName("event_time_client")
    public long eventTime;
    @SerializedName("signature")
    public String signature;

    public AppRequest(int srcVersion, String signature, long eventTime) {
        this.srcVersion = srcVersion;
        this.eventTime = eventTime;
        this.signature = signature;
    }

    class Device {
        /**
         * Stores an empty string instead when DeviceInfo.getDeviceId() returns null.
         */
        @SerializedName("android_id")
        public String androidId = DeviceInfo.getDeviceId() != null
                ? DeviceInfo.getDeviceId() : "";

        public Device() {
        }
    }
}
