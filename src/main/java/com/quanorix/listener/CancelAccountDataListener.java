/*
 * Success carries a result string; failure carries a message, then a code.
 */
package com.quanorix.listener;

public interface CancelAccountDataListener {
    void onSuccess(String result);

    void onFail(String message, int code);
}
