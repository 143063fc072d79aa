/*
 * Third-party verification result: a message, or a message and code.
 */
package com.braletor.engine_common.listener;

public interface IThirdVerificationResultListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
