/*
 * Real-name result: the user's age, or a message and code.
 */
package com.braletor.lib_billing.common;

/**
 * 渠道实名认证回调
 */
public interface VerificationInfoListener {
    void verificationSuccess(int age);

    void verificationFail(String msg, int code);
}
