/*
 * Callback pair: a status string on success, or error text and code.
 */
package com.braletor.limit.listener;

public interface IsVerificationCallBack {

    public void onSuccess(String use_status);

    public void onFail(String failError,int code);

}
