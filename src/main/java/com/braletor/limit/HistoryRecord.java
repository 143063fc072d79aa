/*
 * One past charge; VerifyLimitHelper compares timestamp with epoch seconds and sums money.
 */
package com.braletor.limit;

public class HistoryRecord {
    public long timestamp;
    public int money;

    public HistoryRecord(long ts,int m){
        timestamp = ts;
        money = m;
    }
}
