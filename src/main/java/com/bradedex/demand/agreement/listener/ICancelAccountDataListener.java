/*
 * Two-outcome callback: success carries a message, and failure carries a message and an integer
 * code.
 */
package com.bradedex.demand.agreement.listener;

public interface ICancelAccountDataListener {
    void onSuccess(String msg);

    void onFail(String msg, int code);
}
