package com.evlato.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.auth.OAuthManager;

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

    /** J15: deleting the account removes it on the server and tells the game; a second request with its token is refused. */
    @Test
    public void deletionRemovesTheAccountOnce() throws Exception {
        center.signIn("center08", "secret8");
        String token = OAuthManager.getCachedUser().getAccessToken();
        TrackSDK.cancelAccountData();
        CenterRig.await(() -> center.rig.message(317) != null);
        assertEquals(0, center.rig.message(317).getInt("cancel_account_data_code"));
        assertNull(AccountApi.ACCOUNTS.get("center08"));
        assertNull(AccountApi.byToken(token));

        center.rig.messages.clear();
        TrackSDK.cancelAccountData();
        CenterRig.await(() -> center.rig.message(317) != null);
        assertEquals(1, center.rig.message(317).getInt("cancel_account_data_code"));
    }

    @After
    public void close() throws Exception {
        center.closeAll();
    }
}
