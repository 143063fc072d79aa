/*
 * Request body for account operations. It adds account, phone, password and identity fields to
 * whatever EventReport carries, and Gson writes each field under the snake_case key in its
 * SerializedName. The class has setters only, so values go in through them and come out only
 * through serialization. Callers fill the fields a given operation needs and leave the rest unset.
 */
package com.evlato.sdk.model.account;

import com.evlato.sdk.model.EventReport;
import com.google.gson.annotations.SerializedName;

public class AccountRequest extends EventReport {
    @SerializedName("o7_user_id")
    private String o7UserId;

    @SerializedName("age")
    private int age;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("sms_code")
    private String smsCode;

    /**
     * Under default Gson settings, unset String fields are null and left out of the JSON. Int
     * fields such as this one and age are always written, as 0 when never set.
     */
    @SerializedName("op_type")
    private int opType;

    @SerializedName("password")
    private String password;

    @SerializedName("anonymous_name")
    private String anonymousName;

    @SerializedName("old_password")
    private String oldPassword;

    @SerializedName("new_password")
    private String newPassword;

    @SerializedName("name")
    private String name;

    @SerializedName("id_card")
    private String idCard;

    public void setO7UserId(String o7UserId) {
        this.o7UserId = o7UserId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAnonymousName(String anonymousName) {
        this.anonymousName = anonymousName;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
