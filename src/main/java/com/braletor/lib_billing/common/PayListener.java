/*
 * Channel payment outcomes, each reported as a single message string.
 */
package com.braletor.lib_billing.common;

/**
 * 渠道支付回调
 */
public interface PayListener {
    void paySuccess(String msg);

    void paying(String msg);

    void payFail(String errorMsg);

    void payCancel(String msg);

    void selectPay(String msg);
}
