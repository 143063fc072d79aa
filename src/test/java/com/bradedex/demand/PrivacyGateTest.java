package com.bradedex.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.AgreementApi;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {
    /** Consent starts the SDK, whose crash handler ends the process; the test JVM keeps its own. */
    private final Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() throws Exception {
        // Clears the static state of earlier tests and restores the server defaults.
        Gate.reset();
    }

    @After
    public void keepTheJvmsHandler() {
        // Restored after every test, so the SDK's handler cannot end the JVM during a later one.
        Thread.setDefaultUncaughtExceptionHandler(jvm);
    }

    /** The config comes from the server, the dialog shows it, accept stores the version and goes on. */
    @Test
    public void acceptStoresTheAgreedVersionAndGoesOn() throws Exception {
        FirstActivity first = Gate.launch();
        PrivacyAgreementActivity dialog = Gate.dialog(first);
        assertNotNull("a new user gets the dialog", dialog);
        TextView desc = Gate.view(dialog, "tv_protocol_desc");
        // startsWith pins only the opening of the server's text.
        assertTrue(desc.getText().toString().startsWith("欢迎来到游戏！我们依据《用户协议》"));

        Gate.view(dialog, "btn_jk_agree").performClick();

        assertTrue(dialog.isFinishing());
        // Consent stores the version together with the app and platform ids, 1001 and 1.
        assertEquals(1, Gate.prefs().getInt("agreeProtocolVersion", 0));
        assertEquals(1001, Gate.prefs().getInt("agreeProtocolAppId", 0));
        assertEquals(1, Gate.prefs().getInt("agreeProtocolPlatformId", 0));
        // The permission tips come after a worker-thread request, so the test waits for them.
        assertNotNull("the launch goes on to the permission tips", Gate.awaitDialog());
    }

    /** A refusal goes on only when the dialog may be closed; the same version is not asked again within 48 hours. */
    @Test
    public void refusalFollowsTheCloseFlagAndThe48HourRule() throws Exception {
        // not closable, new user: nothing goes on; the app ends (the exit is left pending here)
        Gate.view(Gate.dialog(Gate.launch()), "btn_jk_unagree").performClick();
        // Null means no dialog within about 5 s: the launch has stopped.
        assertNull(Gate.awaitDialog());

        // closable: the launch goes on and the refusal time is kept
        Gate.reset();
        AgreementApi.isShowClose = 1;
        Gate.view(Gate.dialog(Gate.launch()), "btn_jk_unagree").performClick();
        assertNotNull(Gate.awaitDialog());
        // Only a closable refusal records when it happened.
        assertTrue(Gate.prefs().getLong("oldUserUnAgreeNewProtocolTimestamp", 0) > 0);

        // a user who agreed to version 1 and refused version 2 an hour ago is not asked again
        Gate.reset();
        AgreementApi.agreementVersion = 2;
        long hour = TimeUnit.HOURS.toMillis(1);
        // commit() writes synchronously, so the launcher reads these values.
        Gate.prefs().edit().putInt("agreeProtocolVersion", 1).putInt("un_agreeProtocolVersion", 2)
                .putLong("oldUserUnAgreeNewProtocolTimestamp", System.currentTimeMillis() - hour).commit();
        // The tips dialog from the case before is still showing and would otherwise count as the
        // latest.
        ShadowDialog.reset();
        // No agreement dialog is started; the launch goes straight on to the tips.
        assertNull(Gate.dialog(Gate.launch()));
        assertNotNull(Gate.awaitDialog());

        // ... but is asked again after 48 hours
        Gate.reset();
        AgreementApi.agreementVersion = 2;
        // The prefs from the case before remain (agreed 1, refused 2). Only the refusal time
        // moves, to 49 hours ago, one hour past the limit.
        Gate.prefs().edit().putLong("oldUserUnAgreeNewProtocolTimestamp", System.currentTimeMillis() - 49 * hour).commit();
        PrivacyAgreementActivity dialog = Gate.dialog(Gate.launch());
        assertNotNull(dialog);
        // This title is for a changed policy, because an older version was agreed.
        assertEquals("隐私政策变更通知", ((TextView) Gate.view(dialog, "tv_jk_show_protocol_top")).getText().toString());
    }

    /** A config request the server refuses (wrong app key) still shows a new user the dialog, with the built-in text. */
    @Test
    public void refusedConfigRequestStillShowsTheDialog() throws Exception {
        // Written before launch. The wrong app_key makes the server refuse the config request.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppAllocation", 0).edit()
                .putString("TrackSdkConfig", "{\"app_id\":\"1001\",\"platform_id\":\"1\",\"app_key\":\"wrong\"}").commit();
        PrivacyAgreementActivity dialog = Gate.dialog(Gate.launch());
        assertNotNull(dialog);
        // The built-in string shows that the server's text never arrived.
        assertEquals(dialog.getString(dialog.getResources().getIdentifier("jk_protocol_desc", "string", dialog.getPackageName())),
                ((TextView) Gate.view(dialog, "tv_protocol_desc")).getText().toString());
    }

    /** After consent the permission tips show once, then the missing permissions are asked for. */
    @Test
    public void permissionTipsThenRuntimePermissions() throws Exception {
        // Version 1 is already agreed, so no agreement dialog appears and the tips come next.
        Gate.prefs().edit().putInt("agreeProtocolVersion", 1).commit();
        // The permission list must be set before launch.
        PrivacyAgreementToolSupport.init(RuntimeEnvironment.getApplication())
                .setPermissions(new String[]{Manifest.permission.READ_PHONE_STATE});
        FirstActivity first = Gate.launch();
        assertNull("the agreed version is not asked again", Gate.dialog(first));

        Dialog tips = Gate.awaitDialog();
        assertNotNull(tips);
        assertTrue(String.join("", texts(tips.getWindow().getDecorView())).contains("游戏将申请存储与设备信息权限"));
        // Not cancelable: back cannot skip the tips.
        assertFalse(shadowOf(tips).isCancelable());
        // The button has no id to look up, so it is found by its text.
        clickText(tips.getWindow().getDecorView(), "下一步");

        assertFalse(tips.isShowing());
        // The stored flag keeps the tips from showing a second time.
        assertTrue(Gate.prefs().getBoolean("permission_tips_dialog", false));
        assertEquals(1028, shadowOf(first).getLastRequestedPermission().requestCode);
        // Robolectric grants no runtime permission by default, so READ_PHONE_STATE counts as
        // missing.
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE),
                List.of(shadowOf(first).getLastRequestedPermission().requestedPermissions));
    }

    /** Accepting fires the consent listeners, then the signature check refuses and the app exits. */
    @Test
    public void acceptFiresConsentListenersThenTheSignatureCheckExits() throws Exception {
        List<String> events = new ArrayList<>();
        JkPrivacyAgreementSDK.registerApplicationListener(() -> events.add("consent"));
        // Tips already seen, so accepting goes straight to starting the SDK.
        Gate.prefs().edit().putBoolean("permission_tips_dialog", true).commit();
        PrivacyAgreementActivity dialog = Gate.dialog(Gate.launch());
        // No consent listener fires before accept.
        assertTrue(events.isEmpty());

        SecurityManager previous = System.getSecurityManager();
        // Allows everything but turns System.exit into an exception, so the exit is caught here
        // instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Gate.view(dialog, "btn_jk_agree").performClick();
            fail("the signature check lets the game start");
        } catch (SecurityException e) {
            // The exit status is 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when the click does not exit.
            System.setSecurityManager(previous);
        }
        // The consent listener fired exactly once, before the exit.
        assertEquals(List.of("consent"), events);
        // Runs what the click posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(android.view.View view) {
        List<String> texts = new ArrayList<>();
        // Unlike Launch.printTexts, empty texts and hidden views are included.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static void clickText(android.view.View root, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        // Matches any view whose text contains the string, ignoring case. With no match, get(0)
        // throws.
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
