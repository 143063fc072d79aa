/*
 * Single-method callback that receives one integer time value.
 */
package com.braletor.limit.listener;

public interface RemainingTimeCallback {
    void remainingTime(int time);
}
