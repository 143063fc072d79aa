/*
 * Holds a result's integer code, message text and data string.
 */
package com.evlato.sdk.ui.model;

public class ResultInfo {
    public int code;
    public String message;
    public String data;
}
