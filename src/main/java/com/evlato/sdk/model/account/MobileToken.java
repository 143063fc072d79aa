/*
 * Request body that adds a single mobile_token string to EventReport's fields, set either through
 * the setter or through the public field.
 */
package com.evlato.sdk.model.account;

import com.evlato.sdk.model.EventReport;
import com.google.gson.annotations.SerializedName;

public class MobileToken extends EventReport {
    @SerializedName("mobile_token")
    public String mobileToken;

    public void setMobileToken(String mobileToken) {
        this.mobileToken = mobileToken;
    }
}
