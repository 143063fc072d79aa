package com.braletor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.braletor.utils.TrackSdkConfig;
import com.zenvinia.game.MainActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the app shell tests share: behind the signature check, with the Application from the manifest. */
final class Shell {
    private Shell() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity the app asked Android to start next, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedClass() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Sets one TrackSdkConfig.properties value for this process (null removes it). */
    @SuppressWarnings("unchecked")
    static void config(String key, String value) throws Exception {
        TrackSdkConfig.getInstance().init(RuntimeEnvironment.getApplication());
        Field save = TrackSdkConfig.class.getDeclaredField("save");
        save.setAccessible(true);
        Map<Object, Object> map = (Map<Object, Object>) save.get(null);
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
