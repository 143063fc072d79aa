package com.evlato.sdk.auth;

/**
 * The user's answer to a result page of the user center.
 */
public interface ActionCallback {
    void onAction();
}
