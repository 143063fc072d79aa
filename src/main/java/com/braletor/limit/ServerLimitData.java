/*
 * One spending rule: at most totalLimit within the last statPeriodDay days, today included, as
 * checked by VerifyLimitHelper.
 */
package com.braletor.limit;

public class ServerLimitData {
    public int statPeriodDay;
    public int totalLimit;


    @Override
    public String toString() {
        return "ServerLimitData{" +
                "statPeriodDay=" + statPeriodDay +
                ", totalLimit=" + totalLimit +
                '}';
    }
}
