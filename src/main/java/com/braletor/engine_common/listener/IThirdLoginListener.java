/*
 * Third-party login result with a code and message.
 */
package com.braletor.engine_common.listener;

public interface IThirdLoginListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
