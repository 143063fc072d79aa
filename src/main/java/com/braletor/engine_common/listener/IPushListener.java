/*
 * Push messages, plus the registration token or a registration failure message.
 */
package com.braletor.engine_common.listener;

public interface IPushListener {
    void onMessage(String message);

    void onRegisterSuccess(String token);

    void onRegisterFail(String message);
}
