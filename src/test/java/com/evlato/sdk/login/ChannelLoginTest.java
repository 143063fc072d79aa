package com.evlato.sdk.login;

import static com.evlato.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.common.ChannelPurchaseManager;
import com.evlato.sdk.auth.OAuthManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {

    @After
    public void tearDown() {
        ChannelPurchaseManager.userId = "channel-user-1";
    }

    /** J11: a channel build: the game's login goes through the channel's adapter to the platform; the game gets the platform's account, one per channel user. */
    @Test
    public void channelLoginReachesTheGameAsThePlatformsAccount() throws Exception {
        LoginRig rig = new LoginRig("single", "3", "lib_billing_reflex_class_name", "ChannelPurchaseManager");
        List<Object> adapter = new ArrayList<>();
        EventBus.getInstance().addListener(1108, (type, data) -> adapter.add("refused"));
        ChannelPurchaseManager.userId = "";
        rig.rig.send("loadStart");
        await(() -> rig.sent().contains("javaNativeFun:cxLoginGame"));
        assertEquals(List.of("refused"), adapter);

        ChannelPurchaseManager.userId = "c-42";
        rig.rig.send("loadStart");
        await(() -> rig.login() != null);
        AccountApi.Account account = rig.login();
        assertEquals(10001, account.type);
        assertEquals(account.openId, OAuthManager.getCachedUser().getOpenId());

        // the same channel user again, with a new session of the channel: the same account
        rig.forget();
        rig.rig.send("loadStart");
        await(() -> rig.login() != null);
        assertSame(account, rig.login());
    }
}
