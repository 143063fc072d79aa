/*
 * Holds the store link and the direct download link read from JSON. There are no setters, so only
 * Gson fills the fields, and each is null when its key is absent.
 */
package com.evlato.sdk.model.download;

import com.google.gson.annotations.SerializedName;

public class DownloadUrls {
    @SerializedName("app_store_url")
    private String appStoreUrl;
    @SerializedName("app_download_url")
    private String appDownloadUrl;

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }
}
