/*
 * Signals a load's success or failure, with no details.
 */
package com.braletor.engine_common.listener;

public interface ILoaderLister {
    void onSuccess();

    void onFail();
}
