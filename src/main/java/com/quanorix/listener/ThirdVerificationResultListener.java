/*
 * Success passes a result string; failure passes the message first and the code second.
 */
package com.quanorix.listener;

public interface ThirdVerificationResultListener {
    void onSuccess(String result);

    void onFail(String message, int code);
}
