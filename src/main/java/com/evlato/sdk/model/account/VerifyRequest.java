/*
 * AccountRequest with one more int, verify_object, which is written as 0 when never set.
 */
package com.evlato.sdk.model.account;

import com.google.gson.annotations.SerializedName;

public class VerifyRequest extends AccountRequest {
    @SerializedName("verify_object")
    private int verifyObject;

    public void setVerifyObject(int verifyObject) {
        this.verifyObject = verifyObject;
    }
}
