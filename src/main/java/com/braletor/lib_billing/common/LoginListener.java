/*
 * Channel login and logout results; failures carry a message and an int code, logout success
 * nothing.
 */
package com.braletor.lib_billing.common;

/**
 * 渠道登录回调
 */
public interface LoginListener {
    void loginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId);

    void loginFail(String msg, int code);

    void logoutSuccess();

    void logoutFail(String msg, int code);
}
