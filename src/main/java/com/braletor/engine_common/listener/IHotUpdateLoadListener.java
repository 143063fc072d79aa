/*
 * Receives a hot update config as a string.
 */
package com.braletor.engine_common.listener;

public interface IHotUpdateLoadListener {
    void getHotUpdateConfigCallBack(String config);
}
