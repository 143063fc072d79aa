/*
 * Gson-mapped response envelope with a numeric code and a message. code starts at -1, so a body
 * lacking "code" leaves it at -1.
 */
package com.evlato.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base response
 */
public class BaseResponse<T> {

    @SerializedName("code")
    private int code = -1;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
