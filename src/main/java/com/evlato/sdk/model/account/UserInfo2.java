/*
 * Account state exchanged as JSON: credentials, tokens, open id, phone, identity data and flags,
 * plus the code and message inherited from BaseResponse. Many methods are second names for one
 * field: getToken and getAccessToken both read accessToken, and setPhone, setPhoneNumber and
 * setMobile all write mobile, so writing through one name overwrites what another wrote. Setters
 * return this for chaining, and the two-argument constructor builds a result holding only a code
 * and a message.
 */
package com.evlato.sdk.model.account;

import com.evlato.sdk.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UserInfo2 extends BaseResponse {
    @SerializedName("mode")
    private String mode;

    @SerializedName("account_name")
    private String accountName;

    @SerializedName("account_password")
    private String accountPassword;

    @SerializedName("account_type")
    private int accountType;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("open_id")
    private String openId;

    @SerializedName("expire")
    private long expire;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("sms_code")
    private String smsCode;

    /**
     * An int, so under default Gson settings it is always written, as 0 when unset, because
     * primitives are never null.
     */
    @SerializedName("op_type")
    private int opType;

    // 第三方登录需要的open_id
    @SerializedName("other_open_id")
    private String otherOpenId;

    // 第三方登录需要的token
    @SerializedName("other_token")
    private String otherToken;

    @SerializedName("old_password")
    private String oldPassword;

    @SerializedName("new_password")
    private String newPassword;

    /**
     * Also written by setRealName, and printed by toString under the name realName.
     */
    @SerializedName("identify_name")
    private String identifyName;

    /**
     * Also written by setIdCardNumber; toString masks it under the name idCard.
     */
    @SerializedName("identify_number")
    private String identifyNumber;

    @SerializedName("email")
    private String email;

    // 首次登录
    @SerializedName("is_first_login")
    private Boolean isFirstLogin = false;

    // 账号是否已更改
    @SerializedName("is_account_change")
    private Boolean isAccountChange = false;

    private int maxAttempts = -1;
    private boolean flagged = false;

    /**
     * Has a getter but no setter, so only deserialization fills it.
     */
    @SerializedName("session_key")
    private String sessionKey;

    /**
     * toString neither prints nor masks this field; it is simply absent from that output.
     */
    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Leaves every field at its default, with the Boolean flags false. Gson uses this constructor
     * when reading JSON, so keys missing from the JSON keep these defaults.
     */
    public UserInfo2() {

    }

    /**
     * Stores only a code and a message, through BaseResponse's setters; every account field stays
     * at its default.
     */
    public UserInfo2(int code, String message) {
        setCode(code);
        setMessage(message);
    }

    /**
     * A boxed Boolean that starts false, but setFirstLogin(null) can make it null, so callers that
     * unbox it should check for null first.
     */
    public Boolean getFirstLogin() {
        return isFirstLogin;
    }

    /**
     * Returns this like the other setters, so it can sit in a chain such as new
     * UserInfo2().setOpenId(id).setFirstLogin(true).
     */
    public UserInfo2 setFirstLogin(Boolean firstLogin) {
        isFirstLogin = firstLogin;
        return this;
    }

    public String getMode() {
        return mode;
    }

    public UserInfo2 setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public String getAccountName() {
        return accountName;
    }

    public UserInfo2 setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public UserInfo2 setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
        return this;
    }

    public int getAccountType() {
        return accountType;
    }

    public UserInfo2 setAccountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfo2 setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getTokenType() {
        return tokenType;
    }

    public UserInfo2 setTokenType(String tokenType) {
        this.tokenType = tokenType;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public UserInfo2 setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public long getExpire() {
        return expire;
    }

    /**
     * Stored as given, with no conversion; nothing here compares it to the clock.
     */
    public UserInfo2 setExpire(long expire) {
        this.expire = expire;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public UserInfo2 setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public UserInfo2 setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public UserInfo2 setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    public int getOpType() {
        return opType;
    }

    public UserInfo2 setOpType(int opType) {
        this.opType = opType;
        return this;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public UserInfo2 setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public UserInfo2 setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public String getIdentifyName() {
        return identifyName;
    }

    public UserInfo2 setIdentifyName(String identifyName) {
        this.identifyName = identifyName;
        return this;
    }

    public String getIdentifyNumber() {
        return identifyNumber;
    }

    public UserInfo2 setIdentifyNumber(String identifyNumber) {
        this.identifyNumber = identifyNumber;
        return this;
    }

    /**
     * Prints every field under the label UserInfo; passwords, tokens, SMS codes and identity
     * numbers are masked.
     */
    @Override
    public String toString() {
        // Some labels differ from the field names: identifyName prints as realName and
        // identifyNumber as idCard. sessionKey, refreshToken, the two Boolean flags and the
        // inherited code and message are not printed at all.
        return "UserInfo{" +
                "mode='" + mode + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accountPassword='***'" +
                ", accountType=" + accountType +
                ", accessToken='***'" +
                ", tokenType='" + tokenType + '\'' +
                ", openId='" + openId + '\'' +
                ", expire=" + expire +
                ", nickName='" + nickName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", smsCode='***'" +
                ", opType=" + opType +
                ", otherOpenId='" + otherOpenId + '\'' +
                ", otherToken='***'" +
                ", oldPassword='***'" +
                ", newPassword='***'" +
                ", realName='" + identifyName + '\'' +
                ", idCard='***'" +
                ", email='" + email + '\'' +
                '}';
    }

    /** The user id of events and reports is the open id. */
    public String getUserId() {
        // Uses the same storage as getOpenId, so setUserId and setOpenId overwrite each other.
        return openId;
    }

    public UserInfo2 setUserId(String userId) {
        this.openId = userId;
        return this;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Delegates to BaseResponse's getCode; there is no separate error field.
     */
    public int getErrorCode() {
        return getCode();
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /**
     * getPhone reads mobile, and setPhone, setPhoneNumber and setMobile all write it.
     */
    public String getPhone() {
        return mobile;
    }

    public UserInfo2 setPhone(String phone) {
        this.mobile = phone;
        return this;
    }

    public UserInfo2 setPhoneNumber(String phoneNumber) {
        this.mobile = phoneNumber;
        return this;
    }

    /**
     * Writes accountPassword, the same field setAccountPassword writes; toString masks it.
     */
    public UserInfo2 setPassword(String password) {
        this.accountPassword = password;
        return this;
    }

    public UserInfo2 setRealName(String realName) {
        this.identifyName = realName;
        return this;
    }

    public UserInfo2 setIdCardNumber(String idCardNumber) {
        this.identifyNumber = idCardNumber;
        return this;
    }

    /**
     * setLoginName and getUserName are second names for accountName.
     */
    public UserInfo2 setLoginName(String loginName) {
        this.accountName = loginName;
        return this;
    }

    public String getUserName() {
        return accountName;
    }

    /**
     * Writes mode, the same field that setMode and getMode use.
     */
    public UserInfo2 setPlatform(String platform) {
        this.mode = platform;
        return this;
    }

    /**
     * Returns accountType unchanged; the int's meaning is not decoded here.
     */
    public int getLoginType() {
        return accountType;
    }

    public String getToken() {
        return accessToken;
    }

    /**
     * Writes accessToken, so it replaces anything set with setAccessToken.
     */
    public UserInfo2 setToken(String token) {
        this.accessToken = token;
        return this;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public UserInfo2 setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }
}
