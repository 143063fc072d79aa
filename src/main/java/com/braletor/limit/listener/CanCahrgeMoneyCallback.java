/*
 * Callback contract delivering a charge-permission result as five integer values.
 */
package com.braletor.limit.listener;

public interface CanCahrgeMoneyCallback {
    public void canCahrgeMoney(int use_status, int useTime, int moneyLimit, int time, int isLimitMonth);
}
