/*
 * Callback pair: a result string on success, or error text and code.
 */
package com.braletor.limit.listener;

public interface VerificationResultCallBack {

    public void onSuccess(String result);

    public void onFail(String failError,int code);

}
