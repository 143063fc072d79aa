package com.evlato.sdk.auth;

/**
 * The answer to the public SDK config request (CommonConfigLoader).
 */
public interface ResultListener {
    /**
     * Same two methods as ForceUpdateCallback and RequestCallback; only the request they answer
     * differs.
     */
    void onSuccess(String response);

    void onError(int code, String message);
}
