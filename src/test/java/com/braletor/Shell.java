package com.braletor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenvinia.game.GameRig;
import com.zenvinia.game.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the app shell tests share: behind the signature check, with the Application from the manifest. */
final class Shell {
    private Shell() {
    }

    static void idle() {
        // Runs the tasks queued on the main looper; callbacks posted there are not seen until this
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity the app asked Android to start next, or null. */
    static Intent nextStarted() {
        // Each call removes the intent it returns, so two calls return two different starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedClass() {
        Intent next = nextStarted();
        // null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    static void config(String key, String value) throws Exception {
        // The value outlasts the test; callers put it back (see StartRoutingTest's tearDown and
        // GameBridgeTest's finally).
        GameRig.config(key, value);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
