/*
 * Request body for logging in through another platform: it adds that platform's open id and a
 * free-form JsonObject of login data, which Gson writes as nested JSON under platform_login_info.
 */
package com.evlato.sdk.model.account;

import com.evlato.sdk.model.EventReport;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PlatformLogin extends EventReport {
    // 平台登录的open_id
    @SerializedName("other_open_id")
    private String otherOpenId;
    @SerializedName("platform_login_info")
    public JsonObject platformLoginInfo;

    public void setOtherOpenId(String otherOpenId) {
        this.otherOpenId = otherOpenId;
    }

    public void setPlatformLoginInfo(JsonObject loginInfo) {
        this.platformLoginInfo = loginInfo;
    }
}
