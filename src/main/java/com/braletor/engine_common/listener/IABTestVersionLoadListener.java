/*
 * Receives a loaded A/B test version as a string.
 */
package com.braletor.engine_common.listener;

public interface IABTestVersionLoadListener {
    void getABTestVersionCallBack(String version);
}
