/*
 * Verification result: a message, or a message and an int code.
 */
package com.braletor.engine_common.listener;

public interface IVerificationResultListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
