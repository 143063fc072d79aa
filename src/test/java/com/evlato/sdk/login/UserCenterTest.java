/*
 * Drives the user center reached from the floating menu, through CenterRig. signIn or
 * signInByPhone logs an account in, and openCenter opens the center page for the name it shows.
 * find, tap and type work on views by their text or hint. Results are checked in the stub
 * AccountApi (password hashes, bound mobile, sent SMS codes) and in toasts. close runs closeAll
 * after every test, so pages left open do not carry into the next.
 */
package com.evlato.sdk.login;

import static com.evlato.sdk.login.CenterRig.find;
import static com.evlato.sdk.login.CenterRig.tap;
import static com.evlato.sdk.login.CenterRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bradedex.track.JKSdk;
import com.braletor.limit.real.RealNameWebView;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.ui.activity.PhoneBindActivity;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.CryptoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private CenterRig center;

    @Before
    public void setUp() throws Exception {
        center = new CenterRig();
    }

    /** The floating menu where it is placed opens the user center; switching account signs out and takes the menu away. */
    @Test
    public void floatingMenuOpensTheUserCenterAndSwitchAccountSignsOut() throws Exception {
        // Location 1 is set before signIn. The menu's root window then has top-left gravity, and
        // its second part stays hidden until the menu is tapped.
        JKSdk.setFloatViewLocation(1);
        center.signIn("center01", "secret1");
        View menu = CenterRig.menu(0);
        assertNotNull("no floating menu after login", menu);
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) menu.getRootView().getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, place.gravity);
        assertEquals(View.GONE, CenterRig.menu(1).getVisibility());

        tap(menu);
        assertEquals(View.VISIBLE, CenterRig.menu(1).getVisibility());
        WebBrowsingActivity page = center.openCenter("center01");
        assertNotNull(find("修改密码"));

        // After switch account and its confirm, the center page finishes and the cached access
        // token becomes empty. The game is also sent the logout message, and menu(0) returns null.
        tap("切换帐号");
        tap("是，切换");
        CenterRig.await(page::isFinishing);
        assertEquals("", OAuthManager.getCachedUser().getAccessToken());
        assertTrue("the game hears of the logout", center.rig.sent().contains("javaNativeFun:jiemianshuax"));
        assertNull("the menu goes with the account", CenterRig.menu(0));
    }

    /** Changing the password needs the old one; binding a phone needs the SMS code sent to it. */
    @Test
    public void changePasswordChecksTheOldOneAndBindPhoneTheCode() throws Exception {
        center.signIn("center02", "secret2");
        WebBrowsingActivity page = center.openCenter("center02");
        tap("修改密码");
        // A wrong old password only gets the toast. With the right one, the stub holds
        // CryptoUtils.md5 of the new password.
        type("请输入原密码", "not-secret");
        type("请输入新密码", "secret22");
        tap("确认修改");
        CenterRig.awaitToast("原密码错误，请重新输入");
        type("请输入原密码", "secret2");
        tap("确认修改");
        CenterRig.await(() -> find("修改密码成功") != null);
        assertEquals(CryptoUtils.md5("secret22"), AccountApi.ACCOUNTS.get("center02").password);
        tap("返回首页");
        assertTrue(page.isFinishing());
        center.closeFinished();

        center.openCenter("center02");
        tap("绑定手机");
        type("请输入手机号", "13800138002");
        tap("获取验证码");
        CenterRig.await(() -> AccountApi.SMS_CODES.containsKey("13800138002"));
        String code = AccountApi.SMS_CODES.get("13800138002");
        // As in the login tests, the wrong code is whichever of 1234 and 4321 was not sent.
        type("请输入手机验证码", code.equals("1234") ? "4321" : "1234");
        tap("确认并绑定");
        CenterRig.awaitToast("验证码错误，请重新输入");
        type("请输入手机验证码", code);
        tap("确认并绑定");
        CenterRig.await(() -> find("绑定成功") != null);
        assertEquals("13800138002", AccountApi.ACCOUNTS.get("center02").mobile);
    }

    /** A phone account without a password sets one with the SMS code sent to its phone; then it is offered the change. */
    @Test
    public void phoneAccountSetsItsPasswordWithTheCode() throws Exception {
        // A phone account is shown in the center by its masked number. It is offered set password,
        // which needs only the SMS code and not an old password.
        center.signInByPhone("13800138004");
        center.openCenter("138****8004");
        tap("设置密码");
        tap("获取验证码");
        CenterRig.await(() -> AccountApi.SMS_CODES.containsKey("13800138004"));
        type("请输入手机验证码", AccountApi.SMS_CODES.get("13800138004"));
        // Five characters breaks the length rule named in the toast; the eight-character password
        // is accepted.
        type("请输入密码", "12345");
        tap("确认");
        CenterRig.awaitToast("密码错误，6~48位英文或数字或常见字符");
        type("请输入密码", "secret44");
        tap("确认");
        CenterRig.await(() -> find("设置密码成功") != null);
        assertEquals(CryptoUtils.md5("secret44"), AccountApi.ACCOUNTS.get("13800138004").password);

        // After every page is closed and the center reopened, the entry is change password, and
        // set password is gone.
        center.closeAll();
        center.openCenter("138****8004");
        CenterRig.await(() -> find("修改密码") != null);
        assertNull(find("设置密码"));
    }

    /** The reminder switch, on at first, turns the bind-phone reminder off; help opens the help page. */
    @Test
    public void reminderSwitchAndHelp() throws Exception {
        center.signIn("center03", "secret3");
        // Both preferences are set to 1 before the center opens, so the reminder switch starts on
        // and the help entry is there.
        PreferenceUtils.putInt2(center.rig.app, "mobile_bind_login_alert_status", 1);
        PreferenceUtils.putInt2(center.rig.app, "show_help_status", 1);
        center.openCenter("center03");
        tap("设置");
        assertNotNull("the reminder starts on", find("开启中"));
        // The switch is view id 3 inside the parent of the reminder's label.
        tap(((View) find("绑定手机提醒").getParent()).findViewById(3));
        assertNotNull(find("已关闭"));

        tap("帮助");
        Intent help = shadowOf(center.rig.app).getNextStartedActivity();
        assertEquals(RealNameWebView.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("WebViewUrl").startsWith("https://portal.example/"));

        // With the reminder off, asking for the bind prompt must start no PhoneBindActivity. The
        // loop drains every started activity, so a prompt cannot hide behind another one.
        OAuthManager.getInstance(center.rig.app).showPhoneBindPrompt(center.rig.game);
        CenterRig.idle();
        for (Intent next; (next = shadowOf(center.rig.app).getNextStartedActivity()) != null; ) {
            assertNotEquals("no reminder while it is off", PhoneBindActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @After
    public void close() throws Exception {
        center.closeAll();
    }
}
