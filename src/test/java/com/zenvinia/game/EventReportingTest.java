/*
 * Checks that reported events reach the tracking service, as seen through CoreApi.events. A game
 * event sent while tracking is down is not received, and it arrives after the next guest login. A
 * crash passed to the app's handler ends the process and is stored locally, then sent as event 123
 * after a login. serverUp turns tracking back on after each test.
 */
package com.zenvinia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evlato.sdk.model.event.EventQuery;
import com.evlato.sdk.model.event.EventStore;

import java.security.Permission;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import stub.CoreApi;

/** What the game and the app report reaches the platform's tracking service. */
@RunWith(RobolectricTestRunner.class)
public class EventReportingTest {

    @After
    public void serverUp() {
        CoreApi.setTrackingDown(false);
    }

    /**
     * optInt gives 0 for an event without event_id, so such events never match a positive id.
     */
    private static boolean received(int eventId) {
        return CoreApi.events().stream().anyMatch(event -> event.optInt("event_id") == eventId);
    }

    /** The game's own event reaches the tracking service; while the service is down it is kept and sent at the next login. */
    @Test
    public void theGamesEventIsKeptWhileTheServiceIsDown() throws Exception {
        GameRig rig = GameRig.start();
        CoreApi.setTrackingDown(true);
        rig.send("loginWithServerId=7={\"server_id\":3}");
        // The sleep and idle give the send a chance to run and fail, so the assertFalse cannot
        // pass just because nothing has run yet.
        Thread.sleep(1000);
        GameRig.idle();
        assertFalse(received(7));

        CoreApi.setTrackingDown(false);
        rig.loginGuest();
        rig.await(() -> received(7));
    }

    /** A crash is recorded as event 123, the process ends, and the report goes out with the next start's data. */
    @Test
    public void aCrashIsReportedAfterTheProcessEnds() throws Exception {
        GameRig rig = GameRig.start();
        SecurityManager previous = System.getSecurityManager();
        // Grants every permission but turns System.exit into a SecurityException carrying the
        // status, so the test JVM outlives the handler's exit and the status can be checked.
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
            rig.crashHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the game"));
            // Reached only if the handler returns without calling exit.
            fail("the process goes on after a crash");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Restored even if an assertion fails, so that later code can exit normally.
            System.setSecurityManager(previous);
        }
        // Robolectric records the kill of the test's own pid instead of carrying it out.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        EventQuery stored = new EventQuery();
        stored.setLimit(10);
        // The crash must already be in the local EventStore before any login.
        rig.await(() -> !EventStore.getInstance(rig.app).query(stored).getEvents().isEmpty());

        rig.loginGuest();
        rig.await(() -> received(123));
        JSONObject crash = CoreApi.events().stream().filter(event -> event.optInt("event_id") == 123).findFirst().get();
        assertTrue(crash.getString("crash_info").contains("boom in the game"));
    }
}
