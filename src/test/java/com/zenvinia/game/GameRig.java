package com.zenvinia.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.PrivacyAgreement;
import com.bradedex.demand.agreement.config.PlatformConfig;
import com.braletor.limit.real.RealNameActivity;
import com.braletor.main.StartActivity;
import com.braletor.utils.TrackSdkConfig;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.widget.anim.GravityPosition;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.model.account.UserGroup;
import com.evlato.sdk.utils.PreferenceUtils;
import com.quanorix.Initialization;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.RealNameApi;
import stub.StubServer;

/**
 * The app behind the signature check, with the stand-in server: a fresh process (the singletons
 * of the SDK stack start over, as Robolectric keeps statics from test to test), the consent the
 * player gave on the launcher (Application.init: the SDKs and the plug-in load of TrackSDK), then
 * StartActivity and the game activity it opens, until the game is loaded.
 */
public final class GameRig {
    /** Singletons of one process, "class#field"; a field left out keeps its object. */
    private static final String[] STATICS = {
            "com.quanorix.PluginLoader#instance", "com.quanorix.LoadClass#mTrackClass",
            "com.quanorix.LoadClass#mTrackGAClass", "com.quanorix.LoadClass#mTrackObject",
            "com.quanorix.Initialization#mIsLoaded", "com.quanorix.Initialization#mLoadedResult",
            "com.quanorix.Initialization#mLoaderListener", "com.quanorix.Initialization#mActivity",
            "com.quanorix.Initialization#isRunOnCreate", "com.quanorix.Initialization#isRunOnResume",
            "com.quanorix.Initialization#isShowLogin", "com.quanorix.Initialization#isShowPermissions",
            "com.quanorix.Initialization#loginListenerList", "com.quanorix.Initialization#mIsFirstLoginListener",
            "com.quanorix.Initialization#sIsFirstRunListener",
            "com.evlato.sdk.TrackSDK#sInstance", "com.evlato.sdk.TrackSDK#sCurrentActivity",
            "com.evlato.sdk.TrackSDK#mFloatView", "com.evlato.sdk.TrackSDK#sIsHidden",
            "com.evlato.sdk.auth.OAuthManager#instance", "com.evlato.sdk.auth.ThirdOAuthHandler#instance",
            "com.evlato.sdk.auth.OrderHandler#instance", "com.evlato.sdk.config.ConfigManager#instance",
            "com.evlato.sdk.network.NetWorkTools#instance", "com.evlato.sdk.event.EventDispatcher#instance",
            "com.evlato.sdk.event.EventReporter#instance", "com.evlato.sdk.event.ResendService#resendThread",
            "com.evlato.sdk.ui.activity.WebBrowsingActivity#sDialogExistMap",
            "com.braletor.call.JKSdkCallImpl#sJKSdkCallImpl", "com.bradedex.track.JKSdk#sJKSdkImplObject",
            "com.braletor.engine_common.event.EventBus#sEventBus", "com.braletor.limit.LimitUtils#instance",
            "com.braletor.lib_billing.common.BillStartUp#isInit", "com.braletor.lib_billing.common.BillStartUp#isBradedex",
            "com.evlato.sdk.utils.CommonConfigLoader#forceUpdateLoaded",
    };

    public final Application app = RuntimeEnvironment.getApplication();
    public MainActivity game;
    public EgretNativeAndroid engine;
    /** The uncaught-exception handler the app installed (the SDK's CrashHandler); the test JVM keeps its own. */
    public Thread.UncaughtExceptionHandler crashHandler;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private GameRig() {
    }

    /** The game, loaded, on a new start of the app with these TrackSdkConfig.properties values (key, value, ...). */
    public static GameRig start(String... config) throws Exception {
        GameRig rig = new GameRig();
        // Statics are reset before the server starts and the config is set, so this start sees
        // nothing of an earlier test.
        freshProcess();
        StubServer.start();
        // The field is static and keeps a clock an earlier test set, so it goes back to the real
        // one.
        RealNameApi.clock = Clock.systemUTC();
        // config comes in key, value pairs: ("a", "1", "b", "2") sets a=1 and b=2. An odd count
        // throws at config[i + 1].
        for (int i = 0; i < config.length; i += 2) {
            config(config[i], config[i + 1]);
            // the SDK's reader: its stored settings win over the file
            ConfigManager.init(rig.app);
            PreferenceUtils.putString2(rig.app, config[i], config[i + 1]);
        }
        // Kept so it can be put back after the app installs its own handler during consent.
        Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();
        Activity launcher = Robolectric.buildActivity(Activity.class).create().get();
        try {
            // Runs the consent listeners as the launcher does after the player agrees. onDestroy
            // is in finally so it runs even when a listener throws.
            PrivacyAgreement.init(launcher).traverseApplicationListener();
        } finally {
            PrivacyAgreement.onDestroy();
        }
        // The handler installed during consent is kept for tests to call directly.
        rig.crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The JVM's handler goes back, so a test's own exception does not go through the app's
        // crash handling, which exits the process.
        Thread.setDefaultUncaughtExceptionHandler(jvm);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        rig.game = (MainActivity) rig.startNext(start);
        rig.engine = (EgretNativeAndroid) field(MainActivity.class, "nativeAndroid").get(rig.game);
        // The game counts as loaded once the engine has a URL.
        rig.await(() -> rig.engine.getGameUrl() != null);
        return rig;
    }

    /** A message of the game's script to the app. */
    public void send(String message) {
        // Destroys what finished since the last step, then hands the message over and runs the
        // main looper so the app's answers are posted.
        destroyFinished();
        engine.receiveFromGame("getNativeFun", message);
        idle();
    }

    /** The player leaves the game (for another app) and comes back to it. */
    public void leaveAndReturn() {
        for (ActivityController<? extends Activity> controller : started) {
            // Only the game's controller goes through the cycle. Other started activities stay as
            // they are.
            if (controller.get() == game) {
                controller.pause().stop().restart().start().resume();
            }
        }
        idle();
    }

    /** Android destroys a finished activity. */
    private void destroyFinished() {
        // Goes backwards so removing an entry does not skip the next one.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).get().isFinishing()) {
                // pause, stop, destroy is the order Android takes a finishing activity down.
                started.remove(i).pause().stop().destroy();
            }
        }
        idle();
    }

    /** Whether the app sent the game this message. */
    public boolean sent(String message) {
        return engine.sentToGame.contains("javaNativeFun:" + message);
    }

    /** The access token the game got with its last login, or null. */
    public String token() {
        String token = null;
        for (String message : engine.sentToGame) {
            if (message.startsWith("javaNativeFun:sendTokens_token=")) {
                // "javaNativeFun:sendTokens_token=abc" gives "abc". A later match overwrites an
                // earlier one.
                token = message.substring("javaNativeFun:sendTokens_token=".length());
            }
        }
        return token;
    }

    /** A guest login, as the login page's guest button asks the SDK for it; the token the game got. */
    public String loginGuest() throws Exception {
        // Only messages after this point count, so a token from an earlier login does not end the
        // wait.
        int before = engine.sentToGame.size();
        EventBus2.getDefault().post("doLoginAnonymous");
        await(() -> engine.sentToGame.subList(before, engine.sentToGame.size()).stream().anyMatch(m -> m.contains("sendTokens_")));
        return token();
    }

    /** After a login, the real-name form anti-addiction opens, filled in and sent; waits until the platform passes it. */
    public void verify(String name, String idCard) throws Exception {
        // The form is started from the game after the login answer, so the wait is for the game's
        // next started activity.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        RealNameActivity form = (RealNameActivity) startNext(game);
        form.nameInput.setText(name);
        form.cardInput.setText(idCard);
        form.submitButton.performClick();
        await(form::isFinishing);
    }

    /** Sets one TrackSdkConfig.properties value for this process, as the app's two readers of it see it (null removes it). */
    @SuppressWarnings("unchecked")
    public static void config(String key, String value) throws Exception {
        // Both readers are initialized before their static save maps are changed, so the maps hold
        // the file's values plus this change.
        TrackSdkConfig.getInstance().init(RuntimeEnvironment.getApplication());
        PlatformConfig.init(RuntimeEnvironment.getApplication());
        for (Class<?> reader : new Class<?>[]{TrackSdkConfig.class, PlatformConfig.class}) {
            // The map is changed in place, and both readers get the same value.
            Map<Object, Object> map = (Map<Object, Object>) field(reader, "save").get(null);
            if (value == null) {
                map.remove(key);
            } else {
                map.put(key, value);
            }
        }
    }

    /** Starts the activity that the given one asked for next, as Android would (a permission request is answered by none); null if none. */
    public Activity startNext(Activity from) {
        destroyFinished();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A permission request starts no activity here, so it is skipped to reach the next real
        // start.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // An intent without a component names no class to start.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            // A class the intent names that is not on the test classpath fails the test.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // started keeps the controller for leaveAndReturn and destroyFinished.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock a tenth of a second a step, until done holds (at most 30 s of real time). */
    public void await(BooleanSupplier done) throws InterruptedException {
        // 30 s of wall time. Each round moves the looper's clock 100 ms, so delayed posts fire
        // without a real wait, and the sleep lets background threads run.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a success right at the deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The quiet form is for the lambda below. Any failure, such as a listener without this$0,
     * gives null, and that listener is removed.
     */
    private static Object field(Class<?> type, String name, Object target) {
        try {
            return field(type, name).get(target);
        } catch (Exception e) {
            return null;
        }
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void freshProcess() throws Exception {
        // the windows of earlier tests' activities and floating menus
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Windows outlive the tests in Robolectric, so views of earlier activities and floating
        // menus would stay attached.
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        // the consent listeners of the Applications of earlier tests
        Application app = RuntimeEnvironment.getApplication();
        ((List<?>) field(JkPrivacyAgreementSDK.class, "applicationListenerList").get(null))
                .removeIf(listener -> field(listener.getClass(), "this$0", listener) != app);
        // Containers are emptied in place, as their field may be final. Other non-final fields get
        // false or null, and a final non-container keeps its object.
        for (String entry : STATICS) {
            String[] parts = entry.split("#");
            Field field = field(Class.forName(parts[0]), parts[1]);
            Object value = field.get(null);
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof android.util.SparseBooleanArray) {
                ((android.util.SparseBooleanArray) value).clear();
            } else if (!Modifier.isFinal(field.getModifiers())) {
                // boolean and Boolean both get false. A primitive field cannot take null.
                field.set(null, field.getType() == boolean.class || field.getType() == Boolean.class ? (Object) false : null);
            }
        }
        // a new process has not heard yet whether this is its first run
        field(Initialization.class, "isFirstRunResult").set(null, null);
        ((Map<?, ?>) field(EventBus2.class, "subscribers").get(EventBus2.getDefault())).clear();
        // These need a value other than null or false: a new position, and mDisplay set to GONE.
        field(TrackSDK.class, "sFloatPoint").set(null, new GravityPosition());
        field(TrackSDK.class, "mDisplay").setInt(null, View.GONE);
        // Dropped and read again so PlatformConfig holds only the file's values, without earlier
        // config() changes.
        field(PlatformConfig.class, "save").set(null, null);
        PlatformConfig.init(app);
        OAuthManager.loginState = new UserGroup();
        OAuthManager.setTokenChecking(false);
        // The cached user is cleared through its setters rather than replaced.
        OAuthManager.getCachedUser().setMode(null).setAccountName(null).setAccountPassword(null).setAccessToken(null)
                .setOpenId(null).setAccountType(0).setMobile(null).setTokenType(null).setNickName(null).setFirstLogin(false);
    }
}
