/*
 * Decides whether a charge of a given price may go ahead under server spending rules. For each
 * ServerLimitData period, canCharge adds the ChargeHistory.historyRecords that fall inside it to
 * moneyFromAppStart and reports blocked cases through the callback. moneyFromAppStart is a static
 * in-memory total that starts at 0 in each process and grows through addChargedMoney.
 */
package com.braletor.limit;

import android.text.TextUtils;

import com.braletor.limit.listener.CanCahrgeMoneyCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 判断充值金额是否允许并返回
 * */
public class VerifyLimitHelper {


    public static int moneyFromAppStart = 0;

    public static boolean chargeFlag = false;

    public static int canCharge(int tgmax, int price, List<ServerLimitData> limitData, CanCahrgeMoneyCallback canCahrgeMoneyCallback) {
        DebugLogger.i("LIBADS_LimitUtils", "VerifyLimitHelper---canCharge: " + price);
        // No rules means no restriction, signalled by -1.
        if (limitData == null) {
            return -1;
        }
        //获取本地历史信息，判断逻辑
        int leftChargeMoney = Integer.MAX_VALUE;
        //是否有超额的
        boolean isExceed = false;
        int statPeriodDay = 0;
        int totalLimit = 0;
        int historyCharged = 0;
        for (ServerLimitData serverLimitData : limitData) {
            int periodDays = serverLimitData.statPeriodDay - 1;
            long now = System.currentTimeMillis() / 1000L;
            long dayStart = now / 86400L * 86400L;
            // 东八区当天零点，再往前推 periodDays 天
            long begin = (now - dayStart < 57600L ? dayStart - 28800L : dayStart + 57600L) - 86400 * periodDays;
            DebugLogger.d("LIBADS_LimitUtils", "HistoryQueryHelper getPeriodMoney " + periodDays + " begin:" + begin);
            //在期限内的历史总额
            int historyChargedNear = 0;
            for (HistoryRecord record : ChargeHistory.historyRecords) {
                // The comparison is strict, so a charge exactly at begin is left out.
                if (record.timestamp > begin) {
                    historyChargedNear += record.money;
                }
            }
            DebugLogger.d("LIBADS_LimitUtils", "HistoryQueryHelper getPeriodMoney res " + historyChargedNear);
            DebugLogger.d("LIBADS_LimitUtils", "VerifyLimitHelper---canCharge: moneyFromAppStart " + moneyFromAppStart);
            historyChargedNear += moneyFromAppStart;
            int limit = serverLimitData.totalLimit;
            if (historyChargedNear + price > limit) {
                statPeriodDay = serverLimitData.statPeriodDay;
                //本期剩余额
                int left = limit - historyChargedNear;
                // A used-up period returns 0 at once: later periods are not checked, and the
                // callback gets the zero or negative remainder.
                if (left <= 0) {
                    //无法充值，无论tgmax多少，都刷新UI为无法充值
                    canCahrgeMoneyCallback.canCahrgeMoney(0, left, statPeriodDay, limit, historyChargedNear);
                    return 0;
                }
                //本期充值超过限额了，具体多少钱只需超额的里面最少的是可以充值的
                leftChargeMoney = Math.min(leftChargeMoney, left);
                // Across exceeded periods the smallest remainder wins, but statPeriodDay,
                // totalLimit and historyCharged come from the last exceeded period.
                totalLimit = limit;
                historyCharged = historyChargedNear;
                isExceed = true;
            }
        }
        //一个限额都没有超过，就正常返回
        if (!isExceed && price <= tgmax) {
            //所有期限都没有超过限额
            return -1;
        }
        //超过一个限额，或者没有超过限额，但price比tgmax大，设置回调Tips UI
        //取限额和tgmax中最小的值，在UI上展示
        canCahrgeMoneyCallback.canCahrgeMoney(0, leftChargeMoney > tgmax ? tgmax : leftChargeMoney, statPeriodDay, totalLimit, historyCharged);

        return leftChargeMoney;
    }

    /**
     * 充值完成，累计本次启动后的充值金额
     */
    public static void addChargedMoney(int price, String transactionId) {
        // Non-positive prices and empty transaction ids are ignored; accepted amounts only raise
        // moneyFromAppStart.
        if (price <= 0) {
            return ;
        }
        if (TextUtils.isEmpty(transactionId)) {
            return ;
        }

        moneyFromAppStart += price;
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        String nDate = dateFormat.format(new Date());
        return ;
    }



}
