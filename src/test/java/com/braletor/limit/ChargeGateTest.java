/*
 * Sends the game's pay commands through LimitRig and checks the charge-limit gate that sits before
 * the channel's cashier. Amounts are in fen, so 6000 is 60 yuan. A request over a minor's limit
 * shows a dialog, and confirming it hands the game a fail callback whose message is JSON with code
 * 1002 and the canChargeMoney still allowed; a request within the limit shows no dialog. The
 * second test shows that a minor's records and cashier payments still count after logout and a new
 * guest login.
 */
package com.braletor.limit;

import static com.braletor.limit.LimitRig.dialog;
import static com.braletor.limit.LimitRig.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener;
import com.braletor.lib_billing.common.BillStartUp;
import com.evlato.sdk.auth.OAuthManager;
import com.quanorix.Initialization;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.PayApi;
import stub.RealNameApi;

/** The game's pay request passes the charge-limit gate before the channel or the SDK cashier; what counts toward it. */
@RunWith(RobolectricTestRunner.class)
public class ChargeGateTest {

    @Test
    public void aChildsPayRequestOverTheLimitReachesTheGameAsAFailure() throws Exception {
        LimitRig.start();
        // The rest of the test depends on the configured channel being the platform's own.
        assertTrue("the configured channel is the platform's own", BillStartUp.isBradedex);
        List<String> results = new ArrayList<>();
        // Each callback records its kind and message, so the refusal JSON can be parsed back out.
        JKSdk.setPayListener(new Listener.PayListener() {
            public void onSuccess(int code, String msg) { results.add("success " + msg); }
            public void onFail(int code, String msg) { results.add("fail " + msg); }
            public void onCancel(int code, String msg) { results.add("cancel " + msg); }
            public void onProcessing(int code, String msg) { results.add("processing " + msg); }
        });
        // Age 12 puts the player in the band with a 50 yuan single-charge cap.
        LimitRig.answer(12, true, 20, 30);

        // Fields are '='-separated and the fifth, 6000, is the amount: 60 yuan, over the 50 cap.
        LimitRig.rig.send("pay=order-1=gems=p60=6000=CNY=1=url=sign=role-1=10=0=1=hero");
        assertTrue(text(dialog()).contains("单次充值金额不得超过 50 元人民币"));
        dialog().findViewById(R.id.tv_yes_agreen).performClick();
        LimitRig.idle();
        assertEquals(1, results.size());
        // Strips the "fail " prefix the listener added, leaving the JSON the game was sent.
        JSONObject refusal = new JSONObject(results.get(0).substring("fail ".length()));
        assertEquals(1002, refusal.getInt("code"));
        // 5000 fen is the 50 yuan most that a single charge may be.
        assertEquals(5000, refusal.getInt("canChargeMoney"));

        // 3000 fen, 30 yuan, is within the cap, so no dialog appears and the listener count stays
        // at one.
        LimitRig.rig.send("pay=order-2=gems=p30=3000=CNY=1=url=sign=role-1=10=0=1=hero");
        assertNull("within the limit the request goes on to the cashier", dialog());
        assertEquals(1, results.size());
    }

    /**
     * A minor's real name and payments are the account's: logged out and in again (a new token), the
     * real-name form stays shut and the month's records and cashier payments still count.
     */
    @Test
    public void aMinorsRealNameAndPaymentsOutlastTheLogin() throws Exception {
        Activity game = LimitRig.start();
        List<String> results = new ArrayList<>();
        JKSdk.setPayListener(new Listener.PayListener() {
            public void onSuccess(int code, String msg) { results.add("success"); }
            public void onFail(int code, String msg) { results.add(msg); }
            public void onCancel(int code, String msg) { results.add("cancel"); }
            public void onProcessing(int code, String msg) { results.add("processing"); }
        });
        // Age 15, whose band is capped at 200 yuan over 30 days.
        LimitRig.answer(15, true, 20, 30);
        // 170 yuan the app recorded ten days ago, then 30 paid through the cashier
        Clock now = RealNameApi.clock;
        // RealNameApi.clock is moved back ten days so the record is dated then, and restored
        // before paying so the cashier payment is dated now.
        RealNameApi.clock = Clock.offset(now, Duration.ofDays(-10));
        Initialization.addPayRecord("gems", 17000, "", "gems", "", "o-1", "we_chat_h5_pay", "");
        LimitRig.settle();
        RealNameApi.clock = now;
        LimitRig.rig.send("pay=month_card=cp-1==3000=CNY=1=role-1=player-1=Hero=1001=1=0=Month card");
        // Waits until the pay request has started the cashier activity, then builds that activity.
        LimitRig.rig.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity cashier = LimitRig.rig.startNext(game);
        Thread.sleep(600);
        cashier.findViewById(3).performClick();
        // The order id is set asynchronously, so it is awaited before PayApi marks that order
        // paid.
        LimitRig.rig.await(() -> OAuthManager.getInstance(game).getCurrentOrder().getOrderId() != null);
        PayApi.markPaid(OAuthManager.getInstance(game).getCurrentOrder().getOrderId());
        LimitRig.rig.await(() -> results.contains("success"));

        // The first login's token, compared below with the one from the second login.
        String token = LimitRig.token;
        LimitRig.rig.send("toLogOut");
        LimitRig.rig.await(() -> LimitRig.rig.sent("jiemianshuax"));
        // Drains every start request left from the logout, so the check below sees only what the
        // new login starts.
        while (shadowOf(game).getNextStartedActivity() != null) {
            LimitRig.idle();
        }
        String again = LimitRig.rig.loginGuest();
        assertNotEquals(token, again);
        // Two records: 17000 recorded earlier plus the 3000 cashier payment, 20000 fen in all.
        LimitRig.rig.await(() -> ChargeHistory.historyRecords.size() == 2);
        assertNull("the real-name form stays shut", shadowOf(game).getNextStartedActivity());

        LimitRig.rig.send("pay=month_card=cp-2==3000=CNY=1=role-1=player-1=Hero=1001=1=0=Month card");
        dialog().findViewById(R.id.tv_yes_agreen).performClick();
        LimitRig.idle();
        // results holds "success" from the cashier first, so index 1 is the refusal; 20000 of
        // 20000 fen spent leaves canChargeMoney at 0.
        assertEquals("200 of 200 spent within 30 days", 0, new JSONObject(results.get(1)).getInt("canChargeMoney"));
    }
}
