/*
 * Signs an account in through CenterRig, then has the game send "delWanj" twice and collects every
 * string the JKSdk cancel-account listener hears. After the first request, AccountApi must no
 * longer hold the account's name or resolve its old access token. The second request, made after
 * the account is gone, must come back with code 401. closeAll after the test finishes and destroys
 * whatever activities CenterRig started.
 */
package com.evlato.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradedex.track.JKSdk;
import com.evlato.sdk.auth.OAuthManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {
    private CenterRig center;

    @Before
    public void setUp() throws Exception {
        center = new CenterRig();
    }

    /** The game's deletion request removes the account on the server and tells the game; a second request with its token is refused. */
    @Test
    public void deletionRemovesTheAccountOnce() throws Exception {
        center.signIn("center08", "secret8");
        // Read before deletion so the test can check afterwards that AccountApi no longer resolves
        // this token.
        String token = OAuthManager.getCachedUser().getAccessToken();
        List<String> heard = new ArrayList<>();
        JKSdk.setCancelAcountListener(heard::add);
        center.rig.rig.send("delWanj");
        CenterRig.await(() -> !heard.isEmpty());
        assertNull(AccountApi.ACCOUNTS.get("center08"));
        assertNull(AccountApi.byToken(token));

        center.rig.rig.send("delWanj");
        // Waiting for a second entry rather than any entry, because the first answer is already in
        // the list.
        CenterRig.await(() -> heard.size() > 1);
        assertEquals(401, new JSONObject(heard.get(1)).getInt("code"));
    }

    @After
    public void close() throws Exception {
        center.closeAll();
    }
}
