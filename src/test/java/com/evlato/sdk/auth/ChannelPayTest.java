package com.evlato.sdk.auth;

import static com.evlato.sdk.auth.PayTestSupport.pass;
import static com.evlato.sdk.auth.PayTestSupport.results;
import static com.evlato.sdk.auth.PayTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.ui.activity.PayActivity;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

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

/** J17: channel pay and its fallback to the cashier, pay sign, pay verify and its replay, order queries, pay records. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
    private static final String ORDER = "{\"roleInfo\":\"{\\\"role_id\\\":\\\"r1\\\",\\\"server_id\\\":3}\","
            + "\"orderInfo\":\"{\\\"cp_order_id\\\":\\\"cp-9\\\",\\\"iap_id\\\":\\\"gold_60\\\",\\\"goods_name\\\":\\\"60 gold\\\","
            + "\\\"real_currency_amount\\\":1,\\\"real_currency_type\\\":\\\"CNY\\\"}\"}";

    @Before
    public void setUp() throws Exception {
        // channel login mode: the game's pay goes to the channel
        PayTestSupport.start("3");
    }

    @After
    public void tearDown() {
        PayApi.channelPayToCashier = false;
    }

    /** A channel order the platform made (306), with the channel's item id and the configured price. */
    private JSONObject channelOrder() throws Exception {
        int before = results(306).size();
        TrackSDK.launchPurchase(ORDER);
        run(() -> results(306).size() > before);
        assertEquals(0, results(306).get(before).getInt("third_pay_code"));
        return new JSONObject(results(306).get(before).getString("third_pay_message"));
    }

    /** The SDK object the plug-in loader calls the instance methods on. */
    private static TrackSDK sdk() throws Exception {
        Field instance = TrackSDK.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        return (TrackSDK) instance.get(null);
    }

    @Test
    public void channelPayMakesAChannelOrderOrFallsBackToTheCashier() throws Exception {
        JSONObject order = channelOrder();
        assertEquals("com.zenvinia.game.gold60", order.getString("iap_id"));
        assertEquals(600, order.getInt("real_currency_amount"));
        assertTrue(order.getString("order_id").length() > 0);

        // the platform sends this game's channel pay to its own cashier
        PayApi.channelPayToCashier = true;
        TrackSDK.launchPurchase(ORDER);
        run(() -> shadowOf(PayTestSupport.game).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(),
                shadowOf(PayTestSupport.game).getNextStartedActivity().getComponent().getClassName());
        assertEquals("gold_60", OAuthManager.getInstance(PayTestSupport.app).getCurrentOrder().getIapId());

        // a player the platform does not know gets no order
        PayApi.channelPayToCashier = false;
        OAuthManager.getCachedUser().setAccessToken("");
        TrackSDK.launchPurchase(ORDER);
        run(() -> results(306).size() > 1);
        assertEquals(401, results(306).get(1).getInt("third_pay_code"));
    }

    @Test
    public void paySignIsTheAppKeysSignatureOfTheData() throws Exception {
        TrackSDK.obtainSign("", "HMAC-SHA1");
        TrackSDK.obtainSign("amount=600&order=cp-9", "HMAC-SHA1");
        run(() -> !results(307).isEmpty());
        assertEquals(0, results(307).get(0).getInt("third_sign_code"));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("localappkey-1001".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.encodeToString(mac.doFinal("amount=600&order=cp-9".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals(expected, new JSONObject(results(307).get(0).getString("third_sign_message")).getString("sign"));
        pass(1);
        assertEquals("empty data is not signed", 1, results(307).size());
    }

    @Test
    public void aFailedVerifyIsQueuedAndReplayedOnce() throws Exception {
        String orderId = channelOrder().getString("order_id");
        String payment = "{\"pay_verify_order_id\":\"" + orderId + "\",\"openid\":\"u1\",\"receipt\":\"r-1\"}";
        sdk().commonPayVerify(payment);
        run(() -> PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data").length() > 0);
        JSONArray queued = new JSONArray(PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data"));
        assertEquals("unpaid: queued", orderId, queued.getJSONObject(0).getString("order_id"));

        PayApi.markPaid(orderId);
        sdk().renewPostCommonPayVerify("{\"openid\":\"u2\",\"openkey\":\"k\",\"pf\":\"p\",\"pfkey\":\"pk\"}");
        pass(1);
        assertEquals("another player's payment stays queued", 1,
                new JSONArray(PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data")).length());
        sdk().renewPostCommonPayVerify("{\"openid\":\"u1\",\"openkey\":\"k\",\"pf\":\"p\",\"pfkey\":\"pk\"}");
        pass(2);
        assertEquals("[]", PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data"));
        assertEquals("the replay was accepted", "", PreferenceUtils.getString2(PayTestSupport.app, "other_pay_verify_data"));

        // verified before: the platform says so (1130) and nothing is queued again
        sdk().commonPayVerify(payment);
        pass(2);
        assertEquals("[]", PreferenceUtils.getString2(PayTestSupport.app, "main_pay_verify_data"));
    }

    @Test
    public void orderQueriesFindPaidOrders() throws Exception {
        String orderId = channelOrder().getString("order_id");
        assertEquals(orderId, new JSONObject(TrackSDK.queryRawOrder(orderId)).getString("order_id"));

        // the player's unfinished orders are queried again; unpaid ones stay
        TrackSDK.queryOrderFromOpenId(OAuthManager.getCachedUser().getOpenId());
        pass(2);
        assertTrue(results(304).isEmpty());
        PayApi.markPaid(orderId);
        TrackSDK.queryOrderFromOpenId(OAuthManager.getCachedUser().getOpenId());
        run(() -> !results(304).isEmpty());
        assertEquals(0, results(304).get(0).getInt("pay_type"));
        assertEquals("", TrackSDK.queryRawOrder(orderId));

        // the game's own query; an order the platform does not know fails
        TrackSDK.queryOrder("no-such-order");
        run(() -> results(304).size() > 1);
        assertEquals(1, results(304).get(1).getInt("pay_type"));
        assertEquals(404, results(304).get(1).getInt("pay_code"));

        TrackSDK.tomSelectPay("{\"iap_id\":\"gold_60\",\"real_currency_amount\":600}");
        run(() -> !results(310).isEmpty());
        assertEquals(200, results(310).get(0).getInt("tom_select_pay_code"));
        assertTrue(new JSONObject(results(310).get(0).getString("tom_select_pay_result")).getJSONObject("data").has("order_id"));
    }

    @Test
    public void payRecordsComeBackFromThePlatform() throws Exception {
        TrackSDK.addPayRecord("60 gold", 0, "", "gold_60", "open-1", "o-0", "we_chat_h5_pay", "");
        TrackSDK.addPayRecord("60 gold", 600, "", "gold_60", "open-1", "o-1", "we_chat_h5_pay", "");
        pass(2);
        TrackSDK.getPayRecord();
        run(() -> !results(320).isEmpty());
        JSONArray records = new JSONObject(results(320).get(0).getString("GET_PAY_RECORD")).getJSONArray("data");
        assertEquals("a record without an amount is refused", 1, records.length());
        assertEquals(600, records.getJSONObject(0).getInt("real_currency_amount"));
    }
}
