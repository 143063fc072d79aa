/*
 * A single static list, empty at start, shared by every reader and writer.
 */
package com.braletor.limit;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的充值记录，VerifyLimitHelper 用它计算各周期已充值金额
 */
public class ChargeHistory {
    public static final List<HistoryRecord> historyRecords = new ArrayList<>();
}
