/*
 * Exercises the platform login screens under Robolectric through a fresh LoginRig per test. Each
 * test opens the login activity with showLogin, types into and clicks views found by resource
 * name, and accepts the protocol with agree. It then reads toasts, the stub AccountApi's accounts,
 * tokens and SMS codes, and the account whose token the game received (rig.login()). The stub
 * server decides which passwords and codes are right. Tests therefore read the real SMS code from
 * AccountApi.SMS_CODES and type a different one to force a failure. loggedIn waits for the game's
 * token and clears the activity started after it, so later checks of the started-activity queue
 * see only newer activities.
 */
package com.evlato.sdk.login;

import static com.evlato.sdk.SdkTestSupport.await;
import static com.evlato.sdk.login.LoginRig.agree;
import static com.evlato.sdk.login.LoginRig.click;
import static com.evlato.sdk.login.LoginRig.toast;
import static com.evlato.sdk.login.LoginRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.ui.widget.login2.MobileBindDialog;
import com.evlato.sdk.ui.widget.loginv2.AccountLoginFragment2;
import com.evlato.sdk.utils.AccountStorage;
import com.evlato.sdk.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.AccountApi;

/** The platform login screens, from the game's login request to the token the game receives. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new LoginRig();
    }

    /** The account whose token the game got, once it comes; the real-name form anti-addiction then opens is left aside. */
    private AccountApi.Account loggedIn() throws Exception {
        // There are two waits: first for the token to reach the game, then for the activity
        // started on the game afterwards. Taking that activity off the queue keeps later peeks
        // from stopping on it.
        await(() -> rig.login() != null);
        rig.rig.await(() -> shadowOf(rig.game).peekNextStartedActivity() != null);
        shadowOf(rig.game).getNextStartedActivity();
        return rig.login();
    }

    @Test
    public void accountAndPasswordLoginNeedsTheProtocolAndTheRightPassword() throws Exception {
        // The stub keeps this account object, and loggedIn is expected to return the same one.
        AccountApi.Account account = AccountApi.add("player01", "secret1", AccountApi.ACCOUNT);
        Activity login = rig.showLogin();
        type(login, "edt_jk_account", "player01");
        // Login is clicked before agree and with the password field empty. The awaited toast is
        // the password prompt, so the missing password is caught on the screen.
        click(login, "txt_jk_login");
        agree();
        await(() -> "请输入密码".equals(toast()));

        type(login, "edt_jk_pwd", "wrong-1");
        click(login, "txt_jk_login");
        // The stub's error code and message reach the toast. No token is issued, so rig.login()
        // stays null and TOKENS stays empty.
        await(() -> "登陆失败1004 wrong password".equals(toast()));
        assertNull(rig.login());
        assertTrue(AccountApi.TOKENS.isEmpty());

        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        assertEquals(account, loggedIn());
        assertEquals(account.openId, OAuthManager.getCachedUser().getOpenId());
        assertTrue(login.isFinishing());
        // After a successful login, the stored account list holds the account name at index 0.
        assertEquals("player01", AccountStorage.getAccounts(rig.app).get(0).getAccount());
        // the password is kept encrypted with a fresh IV, so the same password never reads the same
        assertNotEquals(OAuthManager.cipher.encryptDes("secret1"), OAuthManager.getCachedUser().getAccountPassword());
    }

    @Test
    public void phoneLoginBySmsCodeRefusesAWrongCode() throws Exception {
        Activity login = rig.showLogin();
        click(login, "txt_jk_phone_login");
        agree();
        // A seven-digit number fails the phone format check. The toast is read at once, without
        // await, because no server call is involved.
        type(login, "edt_jk_account", "1380013");
        click(login, "txt_jk_get_code");
        assertEquals("手机号格式错误", toast());

        type(login, "edt_jk_account", "13800138000");
        click(login, "txt_jk_get_code");
        await(() -> AccountApi.SMS_CODES.containsKey("13800138000"));
        String code = AccountApi.SMS_CODES.get("13800138000");
        // The stub's code is not fixed, so the test types whichever of 0000 and 1111 differs from
        // it. For example, if the stub sent 0000, the test types 1111.
        type(login, "edt_jk_smscode", code.equals("0000") ? "1111" : "0000");
        click(login, "txt_jk_login");
        // The refused code gives a toast that starts with 2006, and no token reaches the game.
        await(() -> String.valueOf(toast()).startsWith("登录失败2006"));
        assertNull(rig.login());

        type(login, "edt_jk_smscode", code);
        click(login, "txt_jk_login");
        AccountApi.Account result = loggedIn();
        // A phone login leaves the account stored as type PHONE, with the number as its name.
        assertEquals(AccountApi.PHONE, result.type);
        assertEquals("13800138000", result.name);
    }

    @Test
    public void registerChecksTheAccountNameAndLogsTheNewAccountIn() throws Exception {
        Activity login = rig.showLogin();
        click(login, "txt_jk_register");
        agree();
        type(login, "edt_jk_account", "13800138000");
        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        // A phone number is refused as a register account name, and then a five-character password
        // is refused. Both toasts come before any account reaches the stub, so ACCOUNTS stays
        // empty.
        assertEquals("账号格式错误", toast());
        type(login, "edt_jk_account", "newbie7");
        type(login, "edt_jk_pwd", "12345");
        click(login, "txt_jk_login");
        assertEquals("密码不少于6位字符", toast());
        assertTrue(AccountApi.ACCOUNTS.isEmpty());

        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        assertEquals("newbie7", loggedIn().name);
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndLogsIn() throws Exception {
        AccountApi.add("13900139000", "old-secret", AccountApi.PHONE);
        Activity login = rig.showLogin();
        click(login, "txt_jk_forget_pwd");
        type(login, "edt_jk_account", "13900139000");
        click(login, "txt_jk_get_code");
        await(() -> AccountApi.SMS_CODES.containsKey("13900139000"));
        String code = AccountApi.SMS_CODES.get("13900139000");
        // Same wrong-code choice as in the phone login test; the reset fails with a toast starting
        // with 2006.
        type(login, "edt_jk_smscode", code.equals("0000") ? "1111" : "0000");
        type(login, "edt_jk_pwd", "new-secret");
        click(login, "txt_jk_login");
        await(() -> String.valueOf(toast()).startsWith("重置密码失败2006"));

        type(login, "edt_jk_smscode", code);
        click(login, "txt_jk_login");
        loggedIn();
        // The stub keeps only AccountApi.md5 of the new password, so the reset is checked against
        // that hash.
        assertEquals(AccountApi.md5("new-secret"), AccountApi.ACCOUNTS.get("13900139000").password);
        assertTrue("the login screen closes", login.isFinishing());
    }

    @Test
    public void historyAccountsFillTheNewestAndCanBeChosenOrDeleted() throws Exception {
        AccountApi.add("player01", "secret1", AccountApi.ACCOUNT);
        // Two records are saved with types 4 and 2. The one saved second fills the account field,
        // shown masked as 137****7000.
        AccountStorage.AccountRecord first = new AccountStorage.AccountRecord();
        first.setType(4);
        first.setAccount("player01");
        AccountStorage.saveAccount(rig.app, first);
        AccountStorage.AccountRecord second = new AccountStorage.AccountRecord();
        second.setType(2);
        second.setAccount("13700137000");
        AccountStorage.saveAccount(rig.app, second);

        Activity login = rig.showLogin();
        assertEquals("137****7000", LoginRig.text(login, "edt_jk_account"));
        click(login, "btn_jk_history");
        android.view.ViewGroup list = (android.view.ViewGroup) LoginRig.view(login, "list_jk_history_account");
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        // Row 1 of the history list is the older record; choosing its account text fills player01
        // into the field.
        android.view.View oldest = LoginRig.row(list, 1);
        oldest.findViewById(login.getResources().getIdentifier("txt_jk_history_account", "id", login.getPackageName())).performClick();
        assertEquals("player01", LoginRig.text(login, "edt_jk_account"));

        // Deleting row 0, the newer phone record, leaves only player01 in AccountStorage.
        LoginRig.row(list, 0).findViewById(login.getResources().getIdentifier("btn_jk_del_history", "id", login.getPackageName())).performClick();
        assertEquals(1, AccountStorage.getAccounts(rig.app).size());
        assertEquals("player01", AccountStorage.getAccounts(rig.app).get(0).getAccount());

        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        agree();
        assertEquals("player01", loggedIn().name);
    }

    @Test
    public void guestPlaysWithAnAccountTheServerMakes() throws Exception {
        Activity login = rig.showLogin();
        // Guest login needs no name or password; the server makes the account, and its type is
        // GUEST.
        click(login, "txt_jk_guest_login");
        agree();
        assertEquals(AccountApi.GUEST, loggedIn().type);
    }

    @Test
    public void unknownAccountIsNotLoggedInButOfferedTheRegisterPage() throws Exception {
        Activity login = rig.showLogin();
        type(login, "edt_jk_account", "nobody99");
        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        agree();
        // An unknown account gets no token. The screen swaps in AccountLoginFragment2 under tag j,
        // and entering the same name and password there creates the account and logs it in.
        await(() -> login.getFragmentManager().findFragmentByTag("j") instanceof AccountLoginFragment2);
        assertNull(rig.login());
        assertTrue(AccountApi.TOKENS.isEmpty());

        type(login, "edt_jk_account", "nobody99");
        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        assertEquals("nobody99", loggedIn().name);
    }

    @Test
    public void autoLoginSignsInWithTheStoredTokenUnlessTheUserSwitches() throws Exception {
        AccountApi.add("player01", "secret1", AccountApi.ACCOUNT);
        Activity login = rig.showLogin();
        type(login, "edt_jk_account", "player01");
        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        agree();
        loggedIn();
        // After a first login and rig.forget, showLogin opens a screen that shows the stored
        // account's name.
        rig.forget();

        Activity splash = rig.showLogin();
        assertTrue(LoginRig.text(splash, "user_name").contains("player01"));
        // Without any tap, after LoginRig.later(1600) the game has player01's token and the screen
        // is finishing.
        LoginRig.later(1600);
        assertEquals("player01", loggedIn().name);
        assertTrue(splash.isFinishing());

        rig.forget();
        Activity again = rig.showLogin();
        // Tapping txt_switch_account stops the auto login. No token reaches the game, the screen
        // finishes, and the activity it starts is the main login page with the guest button.
        click(again, "txt_switch_account");
        LoginRig.later(1600);
        assertNull(rig.login());
        assertTrue(again.isFinishing());
        Activity main = rig.startNext(again);
        assertNotNull("the main login page opens", main);
        LoginRig.view(main, "txt_jk_guest_login");
    }

    /** Logout ends the session on the server and in the SDK; the next login starts from the login page. */
    @Test
    public void logoutEndsTheSessionAndTheNextLoginAsksAgain() throws Exception {
        AccountApi.add("player01", "secret1", AccountApi.ACCOUNT);
        Activity login = rig.showLogin();
        type(login, "edt_jk_account", "player01");
        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        agree();
        loggedIn();
        // The token is kept so the test can check afterwards that the stub no longer knows it.
        String token = rig.rig.token();

        // toLogOut is sent as the game would send it. The wait ends once the game is sent
        // javaNativeFun:jiemianshuax, and the next showLogin opens the page with guest login.
        rig.rig.send("toLogOut");
        await(() -> rig.sent().contains("javaNativeFun:jiemianshuax"));
        assertNull(AccountApi.byToken(token));
        Activity next = rig.showLogin();
        LoginRig.view(next, "txt_jk_guest_login");
    }

    /** After a guest's first login the bind reminder turns the guest into a phone account. */
    @Test
    public void bindReminderTurnsTheGuestIntoAPhoneAccount() throws Exception {
        Activity login = rig.showLogin();
        click(login, "txt_jk_guest_login");
        agree();
        AccountApi.Account guest = loggedIn();
        rig.forget();
        // The preference is set to 1 before showPhoneBindPrompt; the dialog is then found inside
        // the activity that prompt starts.
        PreferenceUtils.putInt2(rig.app, "mobile_bind_guest_register_alert_status", 1);
        OAuthManager.getInstance(rig.app).showPhoneBindPrompt(rig.game);
        Activity prompt = rig.startNext(rig.game);
        View dialog = LoginRig.find(prompt.getWindow().getDecorView(), MobileBindDialog.class);

        ((TextView) dialog.findViewById(2)).setText("13600136000");
        LoginRig.tap(dialog.findViewById(9));
        await(() -> AccountApi.SMS_CODES.containsKey("13600136000"));
        String code = AccountApi.SMS_CODES.get("13600136000");
        ((TextView) dialog.findViewById(4)).setText(code.equals("0000") ? "1111" : "0000");
        ((TextView) dialog.findViewById(6)).setText("phone-secret");
        LoginRig.tap(dialog.findViewById(8));
        await(() -> "wrong SMS code".equals(toast()));

        // The old code is removed, so the wait below ends only on the newly sent one.
        AccountApi.SMS_CODES.remove("13600136000");
        LoginRig.tap(dialog.findViewById(9));
        await(() -> AccountApi.SMS_CODES.containsKey("13600136000"));
        ((TextView) dialog.findViewById(4)).setText(AccountApi.SMS_CODES.get("13600136000"));
        LoginRig.tap(dialog.findViewById(8));
        AccountApi.Account result = loggedIn();
        assertEquals(AccountApi.PHONE, result.type);
        // Binding keeps the guest's openId, so the same player now holds a PHONE account under the
        // number.
        assertEquals(guest.openId, result.openId);
        assertEquals(AccountApi.PHONE, AccountApi.ACCOUNTS.get("13600136000").type);
        assertTrue(prompt.isFinishing());
    }
}
