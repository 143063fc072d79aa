/*
 * Callback pair: a JSON string on success, or error text and code.
 */
package com.braletor.limit.listener;

public interface OnRealNameResultListener {

    public void onSuccess(String jsonString);

    public void onFail(String failError,int code);

}
