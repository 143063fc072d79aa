/*
 * Login token as Gson reads it from JSON: anonymous credentials, an access token, its expire
 * value, the open id and a first-login flag. Open id, expire and the first-login flag have getters
 * only, so only deserialization fills them.
 */
package com.evlato.sdk.model.account;

import com.google.gson.annotations.SerializedName;

public class LoginToken {
    @SerializedName("anonymous_name")
    private String anonymousName;
    @SerializedName("anonymous_password")
    private String anonymousPassword;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expire")
    private long expire;
    @SerializedName("open_id")
    private String openId;
    // 首次登录
    @SerializedName("is_first_login")
    private Boolean isFirstLogin = false;

    public Boolean getFirstLogin() {
        return isFirstLogin;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAnonymousName() {
        return anonymousName;
    }

    public void setAnonymousName(String anonymousName) {
        this.anonymousName = anonymousName;
    }

    public String getAnonymousPassword() {
        return anonymousPassword;
    }

    public void setAnonymousPassword(String anonymousPassword) {
        this.anonymousPassword = anonymousPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpire() {
        return expire;
    }

    @Override
    public String toString() {
        // Prints only the access token, under the label barber_token, so the anonymous password
        // and the other fields stay out of any text built from toString.
        return "{barber_token:" + accessToken + "}";
    }
}
