/*
 * Login gives the account and tokens, logout only a notice, errors a code and message.
 */
package com.braletor.engine_common.listener;

public interface ILoginListener {
    void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId);

    void onLogoutSuccess();

    void onError(int code, String message);
}
