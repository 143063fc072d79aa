package com.evlato.sdk.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers already fetched for the logged-in user, by request URL, until logout clears them.
 */
public class UserInfoCache {
    private static UserInfoCache instance;
    private final Map<String, String> cache = new HashMap<>();

    /**
     * Synchronized so that two threads never create separate instances.
     */
    public static synchronized UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    /**
     * Null when no answer is stored for this URL.
     */
    public synchronized String get(String key) {
        return cache.get(key);
    }

    public synchronized void put(String key, String json) {
        cache.put(key, json);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
