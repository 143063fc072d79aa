/*
 * Receives gravity and gyroscope readings, each as a message string.
 */
package com.quanorix;

public interface SensorListener {
    void onGravity(String message);

    void onGyroscope(String message);
}
