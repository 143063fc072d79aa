package com.evlato.sdk.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the SDK's models.
 */
public class GsonHolder {
    /**
     * Gson instances are thread-safe, so one is shared by every caller.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
