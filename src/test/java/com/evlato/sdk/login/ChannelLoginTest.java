package com.evlato.sdk.login;

import static com.evlato.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.common.ChannelPurchaseManager;
import com.evlato.sdk.auth.OAuthManager;
import com.zenvinia.game.GameRig;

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
    public void tearDown() throws Exception {
        // The channel user id and config are static, so they are put back for the next test.
        ChannelPurchaseManager.userId = "channel-user-1";
        GameRig.config("channel_type", null);
    }

    /** A channel build: the game's login goes through the channel's adapter to the platform; the game gets the platform's account, one per channel user. */
    @Test
    public void channelLoginReachesTheGameAsThePlatformsAccount() throws Exception {
        LoginRig rig = new LoginRig("single", "3", "lib_billing_reflex_class_name", "ChannelPurchaseManager");
        List<Object> adapter = new ArrayList<>();
        // Event 1108 is what the channel adapter posts when it refuses a login.
        EventBus.getInstance().addListener(1108, (type, data) -> adapter.add("refused"));
        // An empty channel user id makes the adapter refuse; the game gets cxLoginGame, not a
        // token.
        ChannelPurchaseManager.userId = "";
        rig.rig.send("loadStart");
        await(() -> rig.sent().contains("javaNativeFun:cxLoginGame"));
        assertEquals(List.of("refused"), adapter);

        ChannelPurchaseManager.userId = "c-42";
        rig.rig.send("loadStart");
        await(() -> rig.login() != null);
        AccountApi.Account account = rig.login();
        // 10001 is the account type the platform gives this channel's users.
        assertEquals(10001, account.type);
        assertEquals(account.openId, OAuthManager.getCachedUser().getOpenId());

        // the same channel user again, with a new session of the channel: the same account
        rig.forget();
        rig.rig.send("loadStart");
        await(() -> rig.login() != null);
        // The same object: the platform found the existing account, it did not make a new one.
        assertSame(account, rig.login());
    }

    /** A channel build on the platform's login screens (channel_type 1): the game's logout ends that login and reaches the game. */
    @Test
    public void platformLoginOfAChannelBuildLogsOut() throws Exception {
        LoginRig rig = new LoginRig("lib_billing_reflex_class_name", "ChannelPurchaseManager", "channel_type", "1");
        Activity login = rig.showLogin();
        LoginRig.click(login, "txt_jk_guest_login");
        LoginRig.agree();
        await(() -> rig.login() != null);
        String token = rig.rig.token();

        // Logout must revoke the token on the server as well as tell the game.
        rig.rig.send("toLogOut");
        await(() -> rig.sent().contains("javaNativeFun:jiemianshuax"));
        assertNull(AccountApi.byToken(token));
    }
}
