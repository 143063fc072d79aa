/*
 * Token bundle with the token, the open id, an int account type and an extra-info string under
 * jk_ext_info; the fields are public and can also be reached through the accessors.
 */
package com.evlato.sdk.model.account;

import com.google.gson.annotations.SerializedName;

public class TokenInfo {
    @SerializedName("token")
    public String token;
    @SerializedName("open_id")
    public String openId;
    /**
     * An int, so it reads 0 when the JSON lacks account_type.
     */
    @SerializedName("account_type")
    public int accountType;
    @SerializedName("jk_ext_info")
    public String jkExtInfo;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setJkExtInfo(String jkExtInfo) {
        this.jkExtInfo = jkExtInfo;
    }
}
