package com.braletor.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the keys of the AdSdkConfig.properties asset (the ad settings, e.g. platform_ad_splash_id).
 * Only the first init reads the file; get returns null before init and for an absent key.
 */
public class AdSdkConfig {
    private static AdSdkConfig instance;
    private Properties properties;

    public static AdSdkConfig getInstance() {
        if (instance == null) {
            instance = new AdSdkConfig();
        }
        return instance;
    }

    public void init(Context context) {
        if (properties != null) {
            return;
        }
        // Set before loading, so a missing or unreadable file still counts as loaded: later init
        // calls do not retry, and get returns null.
        properties = new Properties();
        try (InputStream is = context.getAssets().open("AdSdkConfig.properties")) {
            properties.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String get(String key) {
        return properties == null ? null : properties.getProperty(key);
    }
}
