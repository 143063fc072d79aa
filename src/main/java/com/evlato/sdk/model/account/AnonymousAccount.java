/*
 * Request body that carries an anonymous account's name and password on top of EventReport's
 * fields; both values go in through setters and come out only when Gson serializes the object.
 */
package com.evlato.sdk.model.account;

import com.evlato.sdk.model.EventReport;
import com.google.gson.annotations.SerializedName;

public class AnonymousAccount extends EventReport {
    @SerializedName("anonymous_name")
    private String anonymousName;

    @SerializedName("anonymous_password")
    private String anonymousPassword;

    public void setAnonymousName(String anonymousName) {
        this.anonymousName = anonymousName;
    }

    public void setAnonymousPassword(String anonymousPassword) {
        this.anonymousPassword = anonymousPassword;
    }
}
