/*
 * Share outcome: success, cancel or error, with no details.
 */
package com.braletor.engine_common.listener;

public interface IShareListener {
    void onSuccess();

    void onCancel();

    void onError();
}
