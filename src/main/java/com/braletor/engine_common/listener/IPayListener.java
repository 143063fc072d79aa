/*
 * Payment outcomes, each with a code and message: success, failure, cancel, still processing.
 */
package com.braletor.engine_common.listener;

public interface IPayListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);

    void onCancel(int code, String message);

    void onProcessing(int code, String message);
}
