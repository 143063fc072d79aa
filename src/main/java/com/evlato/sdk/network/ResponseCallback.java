package com.evlato.sdk.network;

/**
 * The answer to a request, on the main thread: onSuccess with the body of a 2xx answer, else
 * onFail with the server's message and code (or the I/O error and -1) and the HTTP status (0 when
 * no answer came). onFail hands on to onFailure unless overridden.
 */
public abstract class ResponseCallback {

    public void onSuccess(String response) {
    }

    public void onFailure(String message, int code) {
    }

    /**
     * Override this to see the HTTP status; a subclass that overrides only onFailure still gets
     * every failure.
     */
    public void onFail(String message, int code, int httpStatus) {
        onFailure(message, code);
    }
}
