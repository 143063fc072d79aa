package com.evlato.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.utils.DeviceInfo;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** Starts the SDK's base as TrackSDK.init does, with the stand-in server, and waits on the main looper. */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    public static Application start() throws Exception {
        // The steps follow TrackSDK.init's order, with the server up before the SDK base is set
        // up.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(app);
        DeviceInfo.init(app);
        return app;
    }

    /** Runs the main looper until done holds, for at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 20 s of wall time. The condition is checked once more after the loop, so a
        // timeout fails with "timed out".
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives other threads time to post to the main looper.
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
