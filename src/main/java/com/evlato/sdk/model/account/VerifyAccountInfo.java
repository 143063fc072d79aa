/*
 * Reply to an account check: five booleans read from JSON, plus BaseResponse's code and message.
 * As primitives they read false whenever a key is missing, so false can mean either "no" or "not
 * sent".
 */
package com.evlato.sdk.model.account;

import com.evlato.sdk.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class VerifyAccountInfo extends BaseResponse {

    // 账号是否存在
    @SerializedName("is_exist")
    private boolean exist;

    // 账号是否已经注册过
    @SerializedName("is_used")
    private boolean used;

    // 账号是否已经绑定
    @SerializedName("is_bind")
    private boolean bind;

    // 账号是否有效
    @SerializedName("is_valid")
    private boolean valid;

    // 是否开放
    @SerializedName("is_open")
    private boolean open;

    public boolean isExist() {
        return exist;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isBind() {
        return bind;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "VerifyAccountInfo{" +
                "isExist=" + exist +
                ", isUsed=" + used +
                ", isBind=" + bind +
                ", isValid=" + valid +
                ", isOpen=" + open +
                '}';
    }

    /** From mobile/pw_exist: the phone's account has a password. */
    public boolean hasPassword() {
        // Reads is_exist, so the same flag answers both isExist and hasPassword.
        return isExist();
    }

    public boolean isMobileUsed() {
        // Reads is_used, the same flag that isUsed returns.
        return isUsed();
    }

    public boolean isRealNameOpen() {
        // Reads is_open, the same flag that isOpen returns.
        return isOpen();
    }
}
