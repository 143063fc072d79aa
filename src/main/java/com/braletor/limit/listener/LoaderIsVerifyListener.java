/*
 * Single-method listener receiving two boolean verification flags in one call.
 */
package com.braletor.limit.listener;

public interface LoaderIsVerifyListener {
    void onLoaderSuccess(boolean isVerification, boolean isChannelVerification);
}
