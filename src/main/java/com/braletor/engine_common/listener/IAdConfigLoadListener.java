/*
 * Reports a config load's success or failure, each with a message.
 */
package com.braletor.engine_common.listener;

public interface IAdConfigLoadListener {
    void onSuccess(String message);

    void onFail(String message);
}
