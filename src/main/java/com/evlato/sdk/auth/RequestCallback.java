package com.evlato.sdk.auth;

/**
 * The answer to the login config request (ConfigLoader).
 */
public interface RequestCallback {
    /**
     * Same two methods as ForceUpdateCallback and ResultListener; only the request they answer
     * differs.
     */
    void onSuccess(String response);

    void onError(int code, String message);
}
