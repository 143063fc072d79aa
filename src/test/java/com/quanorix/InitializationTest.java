package com.quanorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.evlato.sdk.utils.DeviceInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitializationTest {
    /**
     * Listener results in the order they arrive, so the asserts also check the order.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric keeps statics from test to test, so the load state, queued-call flags and
        // first-run result are reset before each test.
        resetStatics(PluginLoader.class, "instance", "context");
        resetStatics(LoadClass.class, "mTrackClass", "mTrackGAClass", "mTrackObject");
        resetStatics(Initialization.class, "mIsLoaded", "mLoadedResult", "mLoaderListener", "mActivity",
                "isRunOnCreate", "isRunOnResume", "isShowLogin", "isShowPermissions", "isFirstRunResult");
        // No OAID by default. Only the OAID test sets one.
        MdidSdkHelper.setDeviceOaid(null);
    }

    static void resetStatics(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A primitive boolean field cannot take null, so it gets false. Every other field gets
            // null.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    private LoaderListener recorder() {
        return new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                events.add("success");
            }

            @Override
            public void onLoadFail() {
                events.add("fail");
            }
        };
    }

    /** The plugin load after consent tells the loader listener its result, also when set late. */
    @Test
    public void pluginLoadReportsItsResultToALateListener() {
        Initialization.setLoaderListener(recorder());
        assertTrue("nothing is told before the load", events.isEmpty());

        Initialization.init(app);
        // The listener has heard by the time init returns, so the load here finishes within the
        // call.
        assertEquals(List.of("success"), events);

        // a listener set after the load hears the stored result at once; a second init loads nothing
        Initialization.setLoaderListener(recorder());
        Initialization.init(app);
        assertEquals(List.of("success", "success"), events);
    }

    /** Calls made before the plugin is there are queued by flag, for the replay after the load. */
    @Test
    public void callsBeforeTheLoadAreQueuedByFlag() {
        Initialization.onActivityCreate(null);
        Initialization.onActivityResume();
        Initialization.showPermissions(null);

        assertTrue(Initialization.isRunOnCreate);
        assertTrue(Initialization.isRunOnResume);
        assertTrue(Initialization.isShowPermissions);
    }

    /** The plug-in's answers no test of a job brings (a channel's age, a failed info query, a late first-run listener) reach their listeners. */
    @Test
    public void pluginResultsReachTheListeners() {
        Initialization.getThirdVerifyAge("open-1", result -> events.add("age " + result));
        Initialization.getVerificationInfo(new com.quanorix.listener.IsVerificationResultListener() {
            public void onSuccess(String result) { events.add("info " + result); }
            public void onFail(String message, int code) { events.add("info fail " + code); }
        });

        Bundle age = new Bundle();
        age.putString("third_verify_age_result", "{\"age\":20}");
        // Posted through the main handler, these run only when the main looper is idled below.
        post(319, age);
        Bundle info = new Bundle();
        info.putInt("verification_info_code", 1);
        // A code of 1 in the info bundle reaches the listener as a failure, "info fail 1".
        post(313, info);
        Bundle firstRun = new Bundle();
        firstRun.putBoolean(Initialization.IS_FIRST_RUN, true);
        post(309, firstRun);
        // Runs the three messages in posting order, so the events read age, info, first.
        shadowOf(Looper.getMainLooper()).idle();

        // a first-run listener added after the notice still hears it
        Initialization.setIsFirstRunListener(isFirstRun -> events.add("first " + isFirstRun));
        assertEquals(List.of("age {\"age\":20}", "info fail 1", "first true"), events);
    }

    private static void post(int what, Bundle bundle) {
        // Message.obtain takes one from the pool; what and obj carry the code and the bundle.
        Message message = Message.obtain();
        message.what = what;
        message.obj = bundle;
        Initialization.mainHandler.sendMessage(message);
    }

    /** The OAID comes from the device-ID service through OaidHelper, and only when there is one. */
    @Test
    public void oaidComesFromTheDeviceIdService() {
        OaidHelper.init(app);
        OaidHelper.getOaid(oaid -> events.add("oaid " + oaid));
        // With no OAID set, the callback is never called.
        assertTrue("a device without the service gives no id", events.isEmpty());

        MdidSdkHelper.setDeviceOaid("");
        OaidHelper.getOaid(oaid -> events.add("oaid " + oaid));
        assertTrue("an empty id is dropped", events.isEmpty());

        MdidSdkHelper.setDeviceOaid("a1b2c3-oaid");
        OaidHelper.getOaid(oaid -> events.add("oaid " + oaid));
        assertEquals(List.of("oaid a1b2c3-oaid"), events);

        // the SDK start hands it to the device info the SDK reports with
        Initialization.init(app);
        // The OAID reaches DeviceInfo through init; it reads back as the cached app id.
        assertEquals("a1b2c3-oaid", DeviceInfo.getCachedAppId());
    }
}
