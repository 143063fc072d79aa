/*
 * ID card verification result: a message, or a message and code.
 */
package com.braletor.engine_common.listener;

public interface IIdCardVerificationResultListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
