/*
 * Drives the channel pay flow end to end under Robolectric. Before each test,
 * PayTestSupport.startChannel brings up the game, the app and the stub platform. The game's pay
 * line goes out through the support rig, and the test then waits with run or pass on three things:
 * the adapter's event lists, the shared pays list and stored preferences. The stub PayApi holds
 * order state, which tests change with markPaid and the channelPayToCashier switch.
 * ChannelPurchaseManager.paid decides whether the channel screen reports payment, and tearDown
 * resets both static switches so no test leaks them into the next.
 */
package com.evlato.sdk.auth;

import static com.evlato.sdk.auth.PayTestSupport.adapter;
import static com.evlato.sdk.auth.PayTestSupport.pass;
import static com.evlato.sdk.auth.PayTestSupport.pays;
import static com.evlato.sdk.auth.PayTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.common.ChannelPurchaseManager;
import com.evlato.sdk.ui.activity.PayActivity;
import com.evlato.sdk.utils.PreferenceUtils;
import com.quanorix.Initialization;
import com.quanorix.listener.TomSelectPayListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.PayApi;

/**
 * A channel build: the game's pay becomes a platform order for the channel (or the cashier), pay sign,
 * pay verify and its replay as the channel's adapter asks them (events 1101 to 1104), order queries, pay records.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
    /**
     * The game's pay message for item gold_60. Tests expect the platform order made from it to
     * carry an amount of 600, and they swap the item id inside it to try an item the channel does
     * not map.
     */
    private static final String PAY = "pay=gold_60=cp-9==600=CNY=3=r1=c-7=Hero=1001=1=0=60 gold";

    @Before
    public void setUp() throws Exception {
        PayTestSupport.startChannel();
    }

    @After
    public void tearDown() {
        // Both switches are static, so they are reset after every test, even a failing one;
        // otherwise the next test could be routed to the cashier or see the channel screen report
        // payment.
        PayApi.channelPayToCashier = false;
        ChannelPurchaseManager.paid = false;
    }

    /** A channel order the platform made, as the app hands it to the channel's adapter (1106), once the adapter answered the game. */
    private JSONObject channelOrder() throws Exception {
        return channelOrder(PAY);
    }

    /**
     * Counts both lists before sending, so orders made earlier in the same test are skipped. The
     * wait needs a new adapter(1106) message and also a new pays entry, so the channel screen has
     * answered before the caller reads pays. The order returned is the message at the old size:
     * with two earlier orders, it parses adapter(1106).get(2).
     */
    private JSONObject channelOrder(String pay) throws Exception {
        int before = adapter(1106).size();
        int paysBefore = pays.size();
        PayTestSupport.rig.send(pay);
        run(() -> adapter(1106).size() > before && pays.size() > paysBefore);
        return new JSONObject(adapter(1106).get(before).getString("message"));
    }

    /** The game's pay: the platform's order for the game's amount, paid (or not) in the channel's pay screen. */
    @Test
    public void channelPayMakesAChannelOrderOrFallsBackToTheCashier() throws Exception {
        JSONObject order = channelOrder();
        // The channel's id map turns gold_60 into the channel's own item id, while the order keeps
        // the game's amount of 600.
        assertEquals("com.zenvinia.game.gold60", order.getString("iap_id"));
        assertEquals(600, PayApi.amount(order.getString("order_id")));
        // With ChannelPurchaseManager.paid still false, the channel screen's result has pay_type
        // 1, which the message calls unpaid.
        assertEquals("unpaid", 1, pays.get(0).getInt("pay_type"));
        // Setting paid before a second order makes the same flow report pay_type 0. That result is
        // read at index 1 because pays still holds the first one.
        ChannelPurchaseManager.paid = true;
        channelOrder();
        assertEquals(0, pays.get(1).getInt("pay_type"));
        // an item the channel's id map does not hold keeps the game's id
        assertEquals("gold_99", channelOrder(PAY.replace("gold_60", "gold_99")).getString("iap_id"));

        // the platform sends this game's channel pay to its own cashier
        PayApi.channelPayToCashier = true;
        // With channelPayToCashier on, the same pay line opens PayActivity on the game activity
        // instead of making a channel order, and OAuthManager keeps the pending order with the
        // game's item id.
        PayTestSupport.rig.send(PAY);
        run(() -> shadowOf(PayTestSupport.game).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(),
                shadowOf(PayTestSupport.game).getNextStartedActivity().getComponent().getClassName());
        assertEquals("gold_60", OAuthManager.getInstance(PayTestSupport.app).getCurrentOrder().getIapId());
    }

    @Test
    public void paySignIsTheAppKeysSignatureOfTheData() throws Exception {
        // The first event has an empty sign_str. The size check at the end shows it got no 1107
        // reply, so the wait below ends on the second event's answer.
        EventBus.getInstance().fireEvent(1101, Map.of("sign_str", "", "sign_type", "HMAC-SHA1"));
        EventBus.getInstance().fireEvent(1101, Map.of("sign_str", "amount=600&order=cp-9", "sign_type", "HMAC-SHA1"));
        run(() -> !adapter(1107).isEmpty());
        // The expected sign is recomputed here: HMAC-SHA1 of the UTF-8 sign_str under the app key,
        // then Base64 with NO_WRAP so no line break is added. It must equal the sign field of the
        // 1107 message.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("localappkey-1001".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.encodeToString(mac.doFinal("amount=600&order=cp-9".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals(expected, new JSONObject(adapter(1107).get(0).getString("message")).getString("sign"));
        // The count is checked only after pass(1), so a reply to the empty request that was still
        // on its way would show up as a second message.
        pass(1);
        assertEquals("empty data is not signed", 1, adapter(1107).size());
    }

    @Test
    public void aFailedVerifyIsQueuedAndReplayedOnce() throws Exception {
        // The order comes from the channel flow but is not yet marked paid in PayApi. So the first
        // verify fails, and its payment is stored under main_pay_verify_data as a JSON array whose
        // entries carry order_id.
        String orderId = channelOrder().getString("order_id");
        String payment = "{\"pay_verify_order_id\":\"" + orderId + "\",\"openid\":\"u1\",\"receipt\":\"r-1\"}";
        EventBus.getInstance().fireEvent(1102, Map.of("orderInfo", payment));
        run(() -> PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data").length() > 0);
        JSONArray queued = new JSONArray(PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data"));
        assertEquals("unpaid: queued", orderId, queued.getJSONObject(0).getString("order_id"));

        // Marking the order paid lets a later replay succeed. Replays are started by event 1103,
        // whose extra_str carries an openid.
        PayApi.markPaid(orderId);
        // u2 is not the openid of the queued payment, so nothing is replayed and the queue still
        // holds its one entry.
        EventBus.getInstance().fireEvent(1103, Map.of("extra_str", "{\"openid\":\"u2\",\"openkey\":\"k\",\"pf\":\"p\",\"pfkey\":\"pk\"}"));
        pass(1);
        assertEquals("another player's payment stays queued", 1,
                new JSONArray(PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data")).length());
        // Same openid u1 as the queued payment: it is replayed and accepted. The queue is left as
        // an empty array, and other_pay_verify_data stays empty.
        EventBus.getInstance().fireEvent(1103, Map.of("extra_str", "{\"openid\":\"u1\",\"openkey\":\"k\",\"pf\":\"p\",\"pfkey\":\"pk\"}"));
        pass(2);
        assertEquals("[]", PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data"));
        assertEquals("the replay was accepted", "", PreferenceUtils.getString2(PayTestSupport.app, "other_pay_verify_data"));

        // verified before: the platform says so (1130) and nothing is queued again
        EventBus.getInstance().fireEvent(1102, Map.of("orderInfo", payment));
        // Sending an already accepted payment again must not put it back in the queue.
        pass(2);
        assertEquals("[]", PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data"));
    }

    /** The adapter's query (1104) reaches the game; the plug-in loader's queries and "tom" select pay. */
    @Test
    public void orderQueriesFindPaidOrders() throws Exception {
        String orderId = channelOrder().getString("order_id");
        // queryRawOrder returns the order's JSON while it is unfinished. After it is paid and
        // handled below, the same call returns an empty string.
        assertEquals(orderId, new JSONObject(Initialization.queryRawOrder(orderId)).getString("order_id"));
        // Cleared so the assertions below see only results produced by the queries.
        pays.clear();

        // the player's unfinished orders are queried again; unpaid ones stay
        String openId = OAuthManager.getCachedUser().getOpenId();
        // The order is still unpaid, so re-querying the player's unfinished orders delivers
        // nothing to pays.
        Initialization.queryOrderFromOpenId(openId);
        pass(2);
        assertTrue(pays.isEmpty());
        // Once PayApi marks it paid, the same query delivers a pay_type 0 result and the order
        // drops out of queryRawOrder.
        PayApi.markPaid(orderId);
        Initialization.queryOrderFromOpenId(openId);
        run(() -> !pays.isEmpty());
        assertEquals(0, pays.get(0).getInt("pay_type"));
        assertEquals("", Initialization.queryRawOrder(orderId));

        // the adapter's query; an order the platform does not know fails
        EventBus.getInstance().fireEvent(1104, Map.of("jk_order_id", "no-such-order"));
        // An unknown jk_order_id is answered with pay_type 1 and pay_code 404. It is appended at
        // index 1, after the paid result at index 0.
        run(() -> pays.size() > 1);
        assertEquals(1, pays.get(1).getInt("pay_type"));
        assertEquals(404, pays.get(1).getInt("pay_code"));

        List<String> selected = new ArrayList<>();
        // The listener records both outcomes so the wait ends on a failure too; only a success
        // result carries a data object with an order_id.
        Initialization.setTomSelectPayListener("{\"iap_id\":\"gold_60\",\"real_currency_amount\":600}", new TomSelectPayListener() {
            public void onSuccess(String result) { selected.add(result); }
            public void onFail(String message, int code) { selected.add("fail " + code); }
        });
        run(() -> !selected.isEmpty());
        assertTrue(new JSONObject(selected.get(0)).getJSONObject("data").has("order_id"));
    }

    /** The plug-in loader's pay records: kept and listed by the platform. */
    @Test
    public void payRecordsComeBackFromThePlatform() throws Exception {
        // The first record has amount 0. The listing later holds a single record, the 600 one,
        // which shows the zero-amount record was not kept.
        Initialization.addPayRecord("60 gold", 0, "", "gold_60", "open-1", "o-0", "we_chat_h5_pay", "");
        Initialization.addPayRecord("60 gold", 600, "", "gold_60", "open-1", "o-1", "we_chat_h5_pay", "");
        pass(2);
        List<String> records = new ArrayList<>();
        // The listener is set before getPayRecord is called, so the platform's list lands in
        // records.
        Initialization.setPayRecordListener(records::add);
        Initialization.getPayRecord();
        run(() -> !records.isEmpty());
        JSONArray data = new JSONObject(records.get(0)).getJSONArray("data");
        assertEquals("a record without an amount is refused", 1, data.length());
        assertEquals(600, data.getJSONObject(0).getInt("real_currency_amount"));
    }
}
