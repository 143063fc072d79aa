/*
 * Stores the protocol-agreement flag in PreferenceUtils, then shows the login page and signs in,
 * by name and password, an account added to AccountApi. With the flag already set, the login
 * button must go straight through without showing any dialog. The token the game receives must
 * belong to an account of type ACCOUNT.
 */
package com.evlato.sdk.login;

import static com.evlato.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.evlato.sdk.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class ProtocolAgreementTest {

    /** The protocol agreement the user gave is kept; the login page starts ticked and does not ask again. */
    @Test
    public void agreementGivenBeforeIsNotAskedAgain() throws Exception {
        LoginRig rig = new LoginRig();
        AccountApi.add("player11", "secret1", AccountApi.ACCOUNT);
        // Written before showLogin, so the login page is created with the flag already present.
        PreferenceUtils.putBoolean2(rig.app, "jk_hook_agree_protocol", true);
        Activity login = rig.showLogin();
        LoginRig.type(login, "edt_jk_account", "player11");
        LoginRig.type(login, "edt_jk_pwd", "secret1");
        LoginRig.click(login, "txt_jk_login");
        // getLatestDialog is null only if no dialog was shown at all, not merely if one was
        // dismissed.
        assertNull("no protocol tips", ShadowDialog.getLatestDialog());
        await(() -> rig.login() != null);
        assertEquals(AccountApi.ACCOUNT, rig.login().type);
    }
}
