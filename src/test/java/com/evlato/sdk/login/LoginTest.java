package com.evlato.sdk.login;

import static com.evlato.sdk.SdkTestSupport.await;
import static com.evlato.sdk.login.LoginRig.click;
import static com.evlato.sdk.login.LoginRig.toast;
import static com.evlato.sdk.login.LoginRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.ui.widget.login2.MobileBindDialog;
import com.evlato.sdk.utils.AccountStorage;
import com.evlato.sdk.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.AccountApi;

/** J10: the platform login screens, from TrackSDK.showLogin to the login the game receives. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new LoginRig();
    }

    private static void agree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the protocol tips ask first", dialog != null && dialog.isShowing());
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("jk_btn_hook_protocol_agree", "id",
                dialog.getContext().getPackageName())).performClick();
        LoginRig.idle();
    }

    /** The game's login message, once it comes. */
    private Bundle loggedIn() throws Exception {
        await(() -> rig.message(200) != null);
        return rig.message(200);
    }

    @Test
    public void accountAndPasswordLoginNeedsTheProtocolAndTheRightPassword() throws Exception {
        AccountApi.Account account = AccountApi.add("player01", "secret1", AccountApi.ACCOUNT);
        Activity login = rig.showLogin();
        type(login, "edt_jk_account", "player01");
        click(login, "txt_jk_login");
        agree();
        await(() -> "请输入密码".equals(toast()));

        type(login, "edt_jk_pwd", "wrong-1");
        click(login, "txt_jk_login");
        await(() -> String.valueOf(toast()).startsWith("手机未设置密码"));
        assertNull(rig.message(200));
        assertTrue(AccountApi.TOKENS.isEmpty());

        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        Bundle result = loggedIn();
        assertEquals(account.openId, result.getString("open_id"));
        assertEquals(4, result.getInt("account_type"));
        assertEquals("player01", AccountApi.byToken(result.getString("access_token")).name);
        assertEquals(account.openId, OAuthManager.getCachedUser().getOpenId());
        assertTrue(login.isFinishing());
        assertEquals("player01", AccountStorage.getAccounts(rig.app).get(0).getAccount());
    }

    @Test
    public void phoneLoginBySmsCodeRefusesAWrongCode() throws Exception {
        Activity login = rig.showLogin();
        click(login, "txt_jk_phone_login");
        agree();
        type(login, "edt_jk_account", "1380013");
        click(login, "txt_jk_get_code");
        assertEquals("手机号格式错误", toast());

        type(login, "edt_jk_account", "13800138000");
        click(login, "txt_jk_get_code");
        await(() -> AccountApi.SMS_CODES.containsKey("13800138000"));
        String code = AccountApi.SMS_CODES.get("13800138000");
        type(login, "edt_jk_smscode", code.equals("0000") ? "1111" : "0000");
        click(login, "txt_jk_login");
        await(() -> String.valueOf(toast()).startsWith("登录失败2006"));
        assertNull(rig.message(200));

        type(login, "edt_jk_smscode", code);
        click(login, "txt_jk_login");
        Bundle result = loggedIn();
        assertEquals(2, result.getInt("account_type"));
        assertEquals("13800138000", result.getString("account_name"));
        assertEquals(AccountApi.ACCOUNTS.get("13800138000").openId, result.getString("open_id"));
    }

    @Test
    public void registerChecksTheAccountNameAndLogsTheNewAccountIn() throws Exception {
        Activity login = rig.showLogin();
        click(login, "txt_jk_register");
        agree();
        type(login, "edt_jk_account", "13800138000");
        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        assertEquals("账号格式错误", toast());
        type(login, "edt_jk_account", "newbie7");
        type(login, "edt_jk_pwd", "12345");
        click(login, "txt_jk_login");
        assertEquals("密码不少于6位字符", toast());
        assertTrue(AccountApi.ACCOUNTS.isEmpty());

        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        Bundle result = loggedIn();
        assertTrue(result.getBoolean("isFirstLogin"));
        assertEquals(AccountApi.ACCOUNTS.get("newbie7").openId, result.getString("open_id"));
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
        type(login, "edt_jk_smscode", code.equals("0000") ? "1111" : "0000");
        type(login, "edt_jk_pwd", "new-secret");
        click(login, "txt_jk_login");
        await(() -> String.valueOf(toast()).startsWith("重置密码失败2006"));

        type(login, "edt_jk_smscode", code);
        click(login, "txt_jk_login");
        loggedIn();
        assertEquals(AccountApi.md5("new-secret"), AccountApi.ACCOUNTS.get("13900139000").password);
    }

    @Test
    public void historyAccountsFillTheNewestAndCanBeChosenOrDeleted() throws Exception {
        AccountApi.add("player01", "secret1", AccountApi.ACCOUNT);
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
        android.view.View oldest = LoginRig.row(list, 1);
        oldest.findViewById(login.getResources().getIdentifier("txt_jk_history_account", "id", login.getPackageName())).performClick();
        assertEquals("player01", LoginRig.text(login, "edt_jk_account"));

        LoginRig.row(list, 0).findViewById(login.getResources().getIdentifier("btn_jk_del_history", "id", login.getPackageName())).performClick();
        assertEquals(1, AccountStorage.getAccounts(rig.app).size());
        assertEquals("player01", AccountStorage.getAccounts(rig.app).get(0).getAccount());

        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        agree();
        assertEquals("player01", AccountApi.byToken(loggedIn().getString("access_token")).name);
    }

    @Test
    public void guestPlaysWithAnAccountTheServerMakes() throws Exception {
        Activity login = rig.showLogin();
        click(login, "txt_jk_guest_login");
        agree();
        Bundle result = loggedIn();
        assertEquals(1, result.getInt("account_type"));
        AccountApi.Account guest = AccountApi.byToken(result.getString("access_token"));
        assertEquals(AccountApi.GUEST, guest.type);
        assertEquals(guest.openId, result.getString("open_id"));
    }

    @Test
    public void unknownAccountIsNotLoggedIn() throws Exception {
        Activity login = rig.showLogin();
        type(login, "edt_jk_account", "nobody99");
        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        agree();
        await(() -> !login.findViewById(login.getResources().getIdentifier("jk_mask", "id",
                login.getPackageName())).isShown());
        assertNull(rig.message(200));
        assertTrue(AccountApi.TOKENS.isEmpty());
    }

    @Test
    public void autoLoginSignsInWithTheStoredTokenUnlessTheUserSwitches() throws Exception {
        AccountApi.add("player01", "secret1", AccountApi.ACCOUNT);
        Activity login = rig.showLogin();
        type(login, "edt_jk_account", "player01");
        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        agree();
        String token = loggedIn().getString("access_token");
        rig.messages.clear();

        Activity splash = rig.showLogin();
        assertTrue(LoginRig.text(splash, "user_name").contains("player01"));
        LoginRig.later(1600);
        Bundle result = loggedIn();
        assertEquals(AccountApi.ACCOUNTS.get("player01").openId, result.getString("open_id"));
        assertTrue(splash.isFinishing());

        rig.messages.clear();
        Activity again = rig.showLogin();
        click(again, "txt_switch_account");
        LoginRig.later(1600);
        assertNull(rig.message(200));
        assertTrue(again.isFinishing());
        Activity main = rig.startNext(again);
        assertNotNull("the main login page opens", main);
        LoginRig.view(main, "txt_jk_guest_login");
        assertNotNull(token);
    }

    /** J11: the channel's login goes to the platform; the game gets 305 with the platform's answer. */
    @Test
    public void channelLoginEntryTellsTheGameTheAnswer() throws Exception {
        TrackSDK.loginThirdAccount("{\"extra_str\":\"{}\",\"account_type\":10001}");
        await(() -> rig.message(305) != null);
        assertEquals(1006, rig.message(305).getInt("third_login_code"));
        rig.messages.clear();

        TrackSDK.loginThirdAccount("{\"extra_str\":\"{\\\"uid\\\":\\\"c-42\\\"}\",\"account_type\":10001}");
        await(() -> rig.message(305) != null);
        Bundle result = rig.message(305);
        assertEquals(0, result.getInt("third_login_code"));
        JSONObject answer = new JSONObject(result.getString("third_login_message"));
        AccountApi.Account account = AccountApi.byToken(answer.getString("access_token"));
        assertEquals(10001, account.type);
        assertEquals(account.openId, OAuthManager.getCachedUser().getOpenId());
    }

    /** J12: logout ends the session on the server and in the SDK; the next login starts from the login page. */
    @Test
    public void logoutEndsTheSessionAndTheNextLoginAsksAgain() throws Exception {
        AccountApi.add("player01", "secret1", AccountApi.ACCOUNT);
        Activity login = rig.showLogin();
        type(login, "edt_jk_account", "player01");
        type(login, "edt_jk_pwd", "secret1");
        click(login, "txt_jk_login");
        agree();
        String token = loggedIn().getString("access_token");

        TrackSDK.logout();
        await(() -> rig.messages.stream().anyMatch(m -> m.what == 400));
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
        AccountApi.Account guest = AccountApi.byToken(loggedIn().getString("access_token"));
        rig.messages.clear();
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

        AccountApi.SMS_CODES.remove("13600136000");
        LoginRig.tap(dialog.findViewById(9));
        await(() -> AccountApi.SMS_CODES.containsKey("13600136000"));
        ((TextView) dialog.findViewById(4)).setText(AccountApi.SMS_CODES.get("13600136000"));
        LoginRig.tap(dialog.findViewById(8));
        Bundle result = loggedIn();
        assertEquals(2, result.getInt("account_type"));
        assertEquals(guest.openId, result.getString("open_id"));
        assertEquals(AccountApi.PHONE, AccountApi.ACCOUNTS.get("13600136000").type);
        assertTrue(prompt.isFinishing());
    }
}
