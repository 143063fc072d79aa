/*
 * Checks LimitUtils.allowToCharge against each age band's caps after LimitRig logs in a player of
 * a given age. A refusal shows a dialog and, once confirmed, passes JSON to the listener set in
 * login, collected here in refusals. The 30-day total adds pay records inside the window to money
 * charged this session through updateMothTotalMoney, and VerifyLimitHelper.canCharge is also
 * called directly on hand-built limits. The last test checks the notice a minor is shown when
 * is_open_plate_version is on.
 */
package com.braletor.limit;

import static com.braletor.limit.LimitRig.dialog;
import static com.braletor.limit.LimitRig.answer;
import static com.braletor.limit.LimitRig.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanorix.Initialization;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.RealNameApi;

/** What a player may charge by age band, per charge and per month; the minor-restriction notice. */
@RunWith(RobolectricTestRunner.class)
public class ChargeLimitTest {

    private final List<String> refusals = new ArrayList<>();

    /**
     * config goes to LimitRig.start unchanged, as key and value pairs such as
     * "is_open_plate_version", "1"; the refusal listener is set before the age is answered.
     */
    private void login(int age, String... config) throws Exception {
        LimitRig.start(config);
        LimitUtils.getInstance().setLimitMoneyListener((code, json) -> refusals.add(json));
        answer(age, true, 20, 30);
    }

    @Test
    public void aChildsChargeOverTheSingleLimitIsRefusedAndTheGameTold() throws Exception {
        login(10);
        // 5100 fen is over age 10's single cap of 5000, while 5000 itself passes, so the cap is
        // inclusive.
        assertFalse(LimitUtils.getInstance().allowToCharge(5100));
        assertTrue(text(dialog()).contains("单次充值金额不得超过 50 元人民币，30 天充值金额累计不得超过 200 元人民币"));
        dialog().findViewById(R.id.tv_yes_agreen).performClick();
        assertEquals(1, refusals.size());
        JSONObject refusal = new JSONObject(refusals.get(0));
        assertEquals(1002, refusal.getInt("code"));
        assertEquals(5000, refusal.getInt("canChargeMoney"));
        assertTrue(LimitUtils.getInstance().allowToCharge(5000));
    }

    @Test
    public void eachAgeBandHasItsLimits() throws Exception {
        // Age 0 is refused as a player without real-name verification, as the dialog text shows.
        login(0);
        assertFalse(LimitUtils.getInstance().allowToCharge(100));
        assertTrue(text(dialog()).contains("未实名模式下无法充值"));

        // At seven, under eight, any charge is refused.
        answer(7, true, 20, 30);
        assertFalse(LimitUtils.getInstance().allowToCharge(100));
        assertTrue(text(dialog()).contains("不向未满8周岁的用户提供游戏付费服务"));

        answer(16, true, 20, 30);
        // At 16 the single cap is 10000 fen: 10000 passes and 10001 fails.
        assertTrue(LimitUtils.getInstance().allowToCharge(10000));
        assertFalse(LimitUtils.getInstance().allowToCharge(10001));
        assertTrue(text(dialog()).contains("16周岁以上未满18周岁的用户，单次充值金额不得超过 100 元"));

        // An adult's charge of 1000000 fen passes.
        answer(18, true, 20, 30);
        assertTrue(LimitUtils.getInstance().allowToCharge(1000000));
    }

    @Test
    public void theMonthCountsThePayRecordsAndThisSessionsCharges() throws Exception {
        login(12);
        // the player's payments 10 and 40 days ago, as the platform keeps them
        Clock now = RealNameApi.clock;
        RealNameApi.clock = Clock.offset(now, Duration.ofDays(-10));
        // Dated ten days back, these 18000 count toward the month; the next record, dated forty
        // days back, falls outside the 30-day window.
        Initialization.addPayRecord("60 gold", 18000, "", "gold_60", "", "o-1", "we_chat_h5_pay", "");
        LimitRig.settle();
        RealNameApi.clock = Clock.offset(now, Duration.ofDays(-40));
        Initialization.addPayRecord("60 gold", 5000, "", "gold_60", "", "o-2", "we_chat_h5_pay", "");
        LimitRig.settle();
        answer(12, true, 20, 30);
        // Waits until both records, the recent and the old one, are in ChargeHistory.
        LimitRig.rig.await(() -> ChargeHistory.historyRecords.size() == 2);
        // 20000 - 18000 = 2000 left, so 2000 passes and 2001 fails.
        assertTrue("180 of 200 spent within 30 days: 20 is left", LimitUtils.getInstance().allowToCharge(2000));
        assertFalse(LimitUtils.getInstance().allowToCharge(2001));

        // A 1000 charge this session lowers what is left to 1000.
        LimitUtils.getInstance().updateMothTotalMoney(1000);
        assertTrue(LimitUtils.getInstance().allowToCharge(1000));
        assertFalse(LimitUtils.getInstance().allowToCharge(1001));
    }

    @Test
    public void aMonthAlreadySpentRefusesAnyCharge() {
        List<ServerLimitData> month = new ArrayList<>();
        ServerLimitData limit = new ServerLimitData();
        limit.statPeriodDay = 30;
        limit.totalLimit = 20000;
        month.add(limit);
        ChargeHistory.historyRecords.clear();
        // The timestamp is in seconds; 20000 fen already spent fills the whole 20000 cap of the
        // 30-day period.
        ChargeHistory.historyRecords.add(new HistoryRecord(System.currentTimeMillis() / 1000, 20000));
        // moneyFromAppStart is static and is zeroed so that session charges from earlier tests do
        // not count.
        VerifyLimitHelper.moneyFromAppStart = 0;
        int[] shown = new int[1];
        // canCharge returns 0 for the 5000 request, and the callback's fifth argument reports the
        // 20000 spent.
        assertEquals(0, VerifyLimitHelper.canCharge(5000, 100, month, (code, left, days, total, spent) -> shown[0] = spent));
        assertEquals(20000, shown[0]);
        // The shared static history is cleared again so later tests start empty.
        ChargeHistory.historyRecords.clear();
    }

    @Test
    public void aMinorInTheWindowIsShownTheRestrictionNotice() throws Exception {
        // With is_open_plate_version "1", a 15-year-old's login shows the RealNameDialog notice
        // without any charge being tried.
        login(15, "is_open_plate_version", "1");
        assertTrue(dialog() instanceof RealNameDialog);
        RealNameDialog notice = (RealNameDialog) dialog();
        assertEquals("温馨提示", notice.titleView.getText().toString());
        assertTrue(notice.messageView.getText().toString().contains("单次充值金额不得超过50元人民币"));
        assertEquals("确认", notice.channelButton.getText().toString());
        notice.channelButton.performClick();
        // The confirm button closes the notice.
        assertFalse(notice.isShowing());
    }
}
