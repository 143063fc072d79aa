/*
 * Single-method listener receiving an integer time and a redSpot string.
 */
package com.braletor.limit.listener;

public interface LimitMoneyListener {
    void limitMoney(int time, String redSpot);
}
