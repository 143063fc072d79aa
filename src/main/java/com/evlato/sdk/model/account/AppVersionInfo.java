/*
 * Report body that adds the open id and the app's version name and code to EventReport. The fields
 * are public, so they can be set directly or through the setters, and an unset version code
 * serializes as 0.
 */
package com.evlato.sdk.model.account;

import com.evlato.sdk.model.EventReport;
import com.google.gson.annotations.SerializedName;

public class AppVersionInfo extends EventReport {
    @SerializedName("open_id")
    public String openId;
    @SerializedName("app_version_name")
    public String appVersionName;
    @SerializedName("app_version_code")
    public int appVersionCode;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
