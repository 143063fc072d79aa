package com.evlato.sdk.login;

import static com.evlato.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;

import com.braletor.engine_common.event.EventBus;
import com.evlato.sdk.auth.OAuthManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {

    /** J11: a channel build: the channel's login (event 1100 of its adapter) goes to the platform; the game gets the platform's account. */
    @Test
    public void channelLoginReachesTheGameAsThePlatformsAccount() throws Exception {
        LoginRig rig = new LoginRig("lib_billing_reflex_class_name", "ChannelPurchaseManager");
        List<Object> adapter = new ArrayList<>();
        EventBus.getInstance().addListener(1108, (type, data) -> adapter.add("refused"));
        EventBus.getInstance().fireEvent(1100, Map.of("third_login_message", "{\"extra_str\":\"{}\",\"account_type\":10001}"));
        await(() -> rig.sent().contains("javaNativeFun:cxLoginGame"));
        assertEquals(List.of("refused"), adapter);

        EventBus.getInstance().fireEvent(1100, Map.of("third_login_message",
                "{\"extra_str\":\"{\\\"uid\\\":\\\"c-42\\\"}\",\"account_type\":10001}"));
        await(() -> rig.login() != null);
        AccountApi.Account account = rig.login();
        assertEquals(10001, account.type);
        assertEquals(account.openId, OAuthManager.getCachedUser().getOpenId());
    }
}
