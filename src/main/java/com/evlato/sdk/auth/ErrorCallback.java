package com.evlato.sdk.auth;

/**
 * The answer to the IAP config request (IapConfigLoader).
 */
public interface ErrorCallback {
    void onSuccess(String response);

    void onError(int code, String message);
}
