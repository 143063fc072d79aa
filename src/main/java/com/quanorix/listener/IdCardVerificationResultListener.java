/*
 * Success gives a result string; failure gives a message followed by a code.
 */
package com.quanorix.listener;

public interface IdCardVerificationResultListener {
    void onSuccess(String result);

    void onFail(String message, int code);
}
