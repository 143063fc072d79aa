/*
 * Gravity and gyroscope readings, each delivered as a string.
 */
package com.braletor.engine_common.listener;

public interface ISensorListener {
    void onGravity(String message);

    void onGyroscope(String message);
}
