package com.evlato.sdk.auth;

import static com.evlato.sdk.auth.PayTestSupport.pass;
import static com.evlato.sdk.auth.PayTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;

import com.evlato.sdk.ui.activity.PayActivity;
import com.evlato.sdk.utils.PreferenceUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.PayApi;

/** J17: channel pay and its fallback to the cashier, pay sign, pay verify and its replay, order queries, pay records. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
    private static final String ORDER = "{\"roleInfo\":\"{\\\"role_id\\\":\\\"r1\\\",\\\"server_id\\\":3}\","
            + "\"orderInfo\":\"{\\\"cp_order_id\\\":\\\"cp-9\\\",\\\"iap_id\\\":\\\"gold_60\\\",\\\"goods_name\\\":\\\"60 gold\\\","
            + "\\\"real_currency_amount\\\":1,\\\"real_currency_type\\\":\\\"CNY\\\"}\"}";
    private PayTestSupport.Game game;
    private ThirdOAuthHandler channel;

    @Before
    public void setUp() throws Exception {
        game = PayTestSupport.start("token-channel", "open-channel");
        channel = ThirdOAuthHandler.getInstance(PayTestSupport.app);
    }

    @After
    public void tearDown() {
        PayApi.channelPayToCashier = false;
    }

    /** A channel order made by the platform, with the channel's item id and the configured price. */
    private JSONObject channelOrder() throws Exception {
        int before = game.thirdPays.size();
        channel.thirdPayFromJson(ORDER);
        run(() -> game.thirdPays.size() > before);
        assertEquals(0, game.thirdPays.get(before).getCode());
        return new JSONObject(game.thirdPays.get(before).getMessage());
    }

    @Test
    public void channelPayMakesAChannelOrderOrFallsBackToTheCashier() throws Exception {
        JSONObject order = channelOrder();
        assertEquals("com.zenvinia.game.gold60", order.getString("iap_id"));
        assertEquals(600, order.getInt("real_currency_amount"));
        assertTrue(order.getString("order_id").length() > 0);

        // the platform switches this game's channel pay to its own cashier
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        channel.setActivity(host);
        PayApi.channelPayToCashier = true;
        channel.thirdPayFromJson(ORDER);
        run(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("gold_60", OAuthManager.getInstance(host).getCurrentOrder().getIapId());

        // a player the platform does not know gets no order
        OAuthManager.getCachedUser().setAccessToken("");
        channel.thirdPayFromJson(ORDER);
        run(() -> game.thirdPays.size() > 1);
        assertEquals(401, game.thirdPays.get(1).getCode());
    }

    @Test
    public void paySignIsTheAppKeysSignatureOfTheData() throws Exception {
        channel.requestSign("", "HMAC-SHA1");
        channel.requestSign("amount=600&order=cp-9", "HMAC-SHA1");
        run(() -> !game.signs.isEmpty());
        assertEquals(0, game.signs.get(0).getCode());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("localappkey-1001".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.encodeToString(mac.doFinal("amount=600&order=cp-9".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals(expected, new JSONObject(game.signs.get(0).getMessage()).getString("sign"));
        pass(1);
        assertEquals("empty data is not signed", 1, game.signs.size());
    }

    @Test
    public void aFailedVerifyIsQueuedAndReplayedOnce() throws Exception {
        String orderId = channelOrder().getString("order_id");
        String payment = "{\"pay_verify_order_id\":\"" + orderId + "\",\"openid\":\"u1\",\"receipt\":\"r-1\"}";
        channel.commonPayVerify(payment);
        run(() -> PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data").length() > 0);
        JSONArray queued = new JSONArray(PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data"));
        assertEquals(orderId, queued.getJSONObject(0).getString("order_id"));

        PayApi.markPaid(orderId);
        channel.renewPostCommonPayVerify("{\"openid\":\"u2\",\"openkey\":\"k\",\"pf\":\"p\",\"pfkey\":\"pk\"}");
        assertEquals("another player's payment stays queued", 1,
                new JSONArray(PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data")).length());
        channel.renewPostCommonPayVerify("{\"openid\":\"u1\",\"openkey\":\"k\",\"pf\":\"p\",\"pfkey\":\"pk\"}");
        assertEquals("[]", PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data"));
        pass(2);
        assertEquals("", PreferenceUtils.getString2(PayTestSupport.app, "other_pay_verify_data"));

        // verified before: the platform says so (1130) and nothing is queued again
        channel.commonPayVerify(payment);
        pass(2);
        assertEquals("[]", PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data"));
    }

    @Test
    public void orderQueriesFindPaidOrders() throws Exception {
        String orderId = channelOrder().getString("order_id");
        OrderHandler orders = OrderHandler.getInstance(PayTestSupport.app);
        assertEquals(orderId, new JSONObject(orders.queryRawOrder(orderId)).getString("order_id"));

        // after the next login the unfinished orders of the player are queried; unpaid ones stay
        orders.reissueOrder("open-channel");
        pass(2);
        assertTrue(game.pays.isEmpty());
        PayApi.markPaid(orderId);
        orders.reissueOrder("open-channel");
        run(() -> !game.pays.isEmpty());
        assertEquals(0, game.pays.get(0).getPayType());
        assertEquals("", orders.queryRawOrder(orderId));

        // the game's own query; an order the platform does not know fails
        channel.queryOrder("no-such-order");
        run(() -> game.pays.size() > 1);
        assertEquals(1, game.pays.get(1).getPayType());
        assertEquals(404, game.pays.get(1).getPayCode());

        channel.postSelectPay("{\"iap_id\":\"gold_60\",\"real_currency_amount\":600}");
        run(() -> !game.tomPays.isEmpty());
        assertEquals(200, game.tomPays.get(0).getCode());
        assertTrue(new JSONObject(game.tomPays.get(0).getMessage()).getJSONObject("data").has("order_id"));
    }

    @Test
    public void payRecordsComeBackFromThePlatform() throws Exception {
        OrderHandler orders = OrderHandler.getInstance(PayTestSupport.app);
        orders.reportPay("60 gold", 0, "", "gold_60", "open-channel", "o-0", "we_chat_h5_pay", "");
        orders.reportPay("60 gold", 600, "", "gold_60", "open-channel", "o-1", "we_chat_h5_pay", "");
        pass(2);
        orders.fetchPayRecord();
        run(() -> !game.payRecords.isEmpty());
        JSONArray records = new JSONObject(game.payRecords.get(0)).getJSONArray("data");
        assertEquals("a record without an amount is refused", 1, records.length());
        assertEquals(600, records.getJSONObject(0).getInt("real_currency_amount"));
    }
}
