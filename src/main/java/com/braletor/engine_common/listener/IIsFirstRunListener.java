/*
 * Receives a flag telling whether this is the app's first run.
 */
package com.braletor.engine_common.listener;

public interface IIsFirstRunListener {
    void onFirstRunNotify(boolean isFirstRun);
}
