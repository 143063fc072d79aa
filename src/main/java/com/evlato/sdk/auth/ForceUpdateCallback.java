package com.evlato.sdk.auth;

/**
 * The answer to the mandatory update config request (CommonConfigLoader).
 */
public interface ForceUpdateCallback {
    /**
     * Same two methods as RequestCallback and ResultListener; only the request they answer
     * differs.
     */
    void onSuccess(String response);

    void onError(int code, String message);
}
