package com.evlato.sdk.auth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.event.EventDispatcher;
import com.evlato.sdk.event.EventReporter;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * The SDK as the plug-in loader starts it (TrackSDK.init with the host's handler) in a login mode,
 * fresh as far as its singletons go, over the game's activity, with a guest signed in.
 */
public final class PayTestSupport {
    public static Application app;
    public static Activity game;
    /** What the SDK sent the host's handler. */
    public static final List<Message> messages = new ArrayList<>();

    private PayTestSupport() {
    }

    public static void start(String single) throws Exception {
        StubServer.start();
        for (Class<?> type : new Class<?>[]{TrackSDK.class, OAuthManager.class, OrderHandler.class, ThirdOAuthHandler.class}) {
            Field instance = type.getDeclaredField(type == TrackSDK.class ? "sInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field subscribers = EventBus2.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((Map<?, ?>) subscribers.get(EventBus2.getDefault())).clear();
        app = RuntimeEnvironment.getApplication();
        ConfigManager.init(app);
        PreferenceUtils.putString2(app, "single", single);
        EventReporter.getInstance(EventDispatcher.getInstance(app));
        messages.clear();
        Thread.UncaughtExceptionHandler crashes = Thread.getDefaultUncaughtExceptionHandler();
        TrackSDK.init(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        Thread.setDefaultUncaughtExceptionHandler(crashes);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        TrackSDK.onActivityCreate(game);
        EventBus2.getDefault().post("doLoginAnonymous");
        run(() -> !results(200).isEmpty());
    }

    /** The bundles the host's handler got under what. */
    public static List<Bundle> results(int what) {
        List<Bundle> results = new ArrayList<>();
        for (Message message : messages) {
            if (message.what == what) {
                results.add((Bundle) message.obj);
            }
        }
        return results;
    }

    /** Runs the main looper for seconds of its clock, letting answers of the server come in. */
    public static void pass(int seconds) throws InterruptedException {
        for (int step = 0; step < seconds * 4; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, its clock a quarter second a step, until done holds (at most 2000 steps). */
    public static void run(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 2000 && !done.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
