/*
 * Verification result: a message on success, a message and code on failure.
 */
package com.braletor.engine_common.listener;

public interface IIsVerificationResultListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
