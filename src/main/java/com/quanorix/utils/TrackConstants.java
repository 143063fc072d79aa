package com.quanorix.utils;

/**
 * Names of the plugin classes and entry point that LoadClass reflects.
 */
public final class TrackConstants {
    /**
     * These must match the plugin's class names exactly, or the reflective lookup fails.
     */
    public static final String TRACK_CLASS_NAME = "com.evlato.sdk.TrackSDK";
    public static final String TRACK_GA_CLASS_NAME = "com.evlato.sdk.TrackGA";
    /** static init(Context, Handler) of TrackSDK */
    public static final String INIT_METHOD_NAME = "init";

    private TrackConstants() {
    }
}
