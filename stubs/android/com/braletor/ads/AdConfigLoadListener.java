package com.braletor.ads;

/**
 * Stand-in for the ad module's config-load callback (the ad module is not part of this build).
 */
public interface AdConfigLoadListener {
    void onSuccess(String response);

    void onFail(String message);
}
