/*
 * Exercises the screens that run before the game and what happens once the player consents.
 * Consent given through PrivacyAgreement stores the agree flag, posts the Application on EventBus
 * event -1000, logs "init" under each analytics and attribution tag, and runs the plugin load
 * whose result a LoaderListener set afterwards still receives. CheckPermissionsActivity requests
 * the notification permission and passes the answer to the game as the hasPushPermission extra.
 * LogoActivity waits out its splash time before opening the game, or opens it at once when
 * isOpenSplash is false.
 */
package com.braletor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.bradedex.demand.agreement.PrivacyAgreement;
import com.bradedex.demand.agreement.util.SharedPreferencesUtils;
import com.braletor.engine_common.event.EventBus;
import com.braletor.main.Application;
import com.braletor.main.CheckPermissionsActivity;
import com.braletor.main.Constant;
import com.braletor.main.LogoActivity;
import com.quanorix.Initialization;
import com.quanorix.LoaderListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/** The app shell's start: the SDKs after consent, the permission screen, the splash. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {
    /**
     * Every route these tests follow ends at this activity class.
     */
    private static final String GAME = "com.zenvinia.game.MainActivity";
    private final List<Object> heard = new ArrayList<>();
    /** Consent starts the SDK, whose crash handler ends the process; the test JVM keeps its own. */
    private final Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * The handler captured when the test instance was built is put back after every test, whether
     * or not it passed.
     */
    @After
    public void keepTheJvmsHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvm);
    }

    /** Consent given on the launcher runs Application.init: the flag is kept, the SDKs and the plugin load start. */
    @Test
    public void consentStartsTheSdks() throws Exception {
        // The cast holds only because the manifest's Application class is
        // com.braletor.main.Application.
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Whatever is posted on event -1000 is collected; the Application instance must be among
        // it.
        EventBus.getInstance().addListener(-1000, (eventType, data) -> heard.add(data));
        StubServer.start();
        // The launcher is only created, not started or resumed.
        Activity launcher = Robolectric.buildActivity(Activity.class).create().get();
        try {
            // traverseApplicationListener acts as the player's consent; onDestroy sits in finally
            // so it runs even if that call throws.
            PrivacyAgreement.init(launcher).traverseApplicationListener();
        } finally {
            PrivacyAgreement.onDestroy();
        }
        assertTrue(SharedPreferencesUtils.getSpBoolean(app, "agree_privacy_agreement"));
        assertTrue(heard.contains(app));
        for (String vendor : new String[]{"Baidu analytics", "Toutiao attribution", "Shuiyun attribution", "Huawei analytics"}) {
            // Each vendor must have logged the message "init" under its own tag at least once.
            assertTrue(vendor + " started", ShadowLog.getLogsForTag(vendor).stream().anyMatch(log -> "init".equals(log.msg)));
        }

        // Cleared so that only loader results remain.
        heard.clear();
        // The listener is set after the load has run and no looper is idled, so "loaded" must
        // arrive during setLoaderListener itself.
        Initialization.setLoaderListener(new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onLoadFail() {
                heard.add("load failed");
            }
        });
        // List.of equals the ArrayList element by element, so heard must hold exactly one
        // "loaded".
        assertEquals("the plugin load of TrackSDK has run", List.of("loaded"), heard);
    }

    /** The permission screen asks for the game's permissions, then opens the game and tells it the answer. */
    @Test
    public void permissionScreenAsksThenOpensTheGame() {
        CheckPermissionsActivity screen = Robolectric.buildActivity(CheckPermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        // Robolectric records the permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS, so the game has not been opened yet.
        assertEquals("the game waits for the answer", PackageManager.ACTION_REQUEST_PERMISSIONS, Shell.nextStarted().getAction());

        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent game = Shell.nextStarted();
        assertEquals(GAME, game.getComponent().getClassName());
        // The default true means a missing extra would fail this check; only an explicit false
        // passes.
        assertFalse(game.getBooleanExtra("hasPushPermission", true));
        assertTrue(screen.isFinishing());

        // With the permission already granted, a new screen opens the game with the extra true,
        // and the default false means it must really be set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(CheckPermissionsActivity.class).setup();
        assertTrue(Shell.nextStarted().getBooleanExtra("hasPushPermission", false));
    }

    /** The splash shows for its time, then opens the game with what it was given; turned off, it goes straight on. */
    @Test
    public void splashOpensTheGameAfterItsTime() {
        LogoActivity logo = Shell.start(LogoActivity.class, new Intent().putExtra("hasPushPermission", true));
        // The icon is the first child of the layout root inside the content frame.
        View icon = ((ViewGroup) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // 48 dp in pixels: at density 1.5 this is 72.
        assertEquals("the icon at launcher-icon size", Math.round(48 * logo.getResources().getDisplayMetrics().density), icon.getWidth());
        // Nothing has started after one second, but the game has after two, so the splash time
        // lies between one and two seconds.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(Shell.nextStarted());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent game = Shell.nextStarted();
        assertEquals(GAME, game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra("hasPushPermission", false));
        assertTrue(logo.isFinishing());

        // With isOpenSplash false in Constant.SP, the next LogoActivity opens the game at once,
        // without any looper time passing.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SP, Context.MODE_PRIVATE)
                .edit().putBoolean("isOpenSplash", false).commit();
        Robolectric.buildActivity(LogoActivity.class).setup();
        assertEquals(GAME, Shell.nextStartedClass());
    }
}
