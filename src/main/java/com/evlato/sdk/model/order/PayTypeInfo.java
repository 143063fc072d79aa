/*
 * Result naming a pay type, with the code and message inherited from BaseResponse. The
 * three-argument constructor fills all three through setters, and getPayCode and getPayMessage
 * only read back getCode and getMessage.
 */
package com.evlato.sdk.model.order;

import com.evlato.sdk.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class PayTypeInfo extends BaseResponse {
    @SerializedName("pay_type")
    public int payType;

    public PayTypeInfo() {

    }

    public PayTypeInfo(int payType, int code, String message) {
        this.setPayType(payType);
        this.setCode(code);
        this.setMessage(message);
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayCode() {
        return getCode();
    }

    public String getPayMessage() {
        return getMessage();
    }
}
