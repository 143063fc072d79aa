/*
 * Drives the SDK facades JKSdk, UserCenterImpl and Initialization after GameRig.start, and checks
 * the answers they give back through listeners. Robolectric shadows feed in sensors, location,
 * vibration, and the started activities and services. Each test gathers callback strings into
 * heard and waits with rig.await until a condition on them holds, because the answers arrive later
 * than the calls. The restart test turns System.exit into an exception so the test JVM keeps
 * running.
 */
package com.zenvinia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;

import com.bradedex.demand.FirstActivity;
import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.evlato.sdk.service.RestartAppService;
import com.quanorix.Initialization;

import java.security.Permission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The SDK's services the game asks for through JKSdk, the user center and the plug-in loader. */
@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with this list empty.
     */
    private final List<String> heard = new ArrayList<>();

    /** The A/B test version reaches the game; the hot-update and mandatory-update configs come from the platform. */
    @Test
    public void configsComeFromThePlatform() throws Exception {
        GameRig rig = GameRig.start();
        JKSdk.setAbTestInfoListener(heard::add);
        JKSdk.getABTestVersion();
        rig.await(() -> !heard.isEmpty());
        // Only the code field of the first answer is checked, not the version it carries.
        assertEquals(0, new JSONObject(heard.get(0)).getInt("code"));

        // A prefix tags each source, so both answers can share the list with the A/B answer
        // already in it.
        UserCenterImpl.getInstance().setHotUpdateLoadListener(config -> heard.add("hot " + config));
        UserCenterImpl.getInstance().getHotUpdateConfig(1);
        Initialization.setGetGameMandatoryUpdateConfigListener(result -> heard.add("mandatory " + result));
        Initialization.getGameMandatoryUpdateConfig();
        // Waiting on both prefixes rather than on a count works whatever order the two answers
        // arrive in.
        rig.await(() -> heard.stream().anyMatch(s -> s.startsWith("hot ")) && heard.stream().anyMatch(s -> s.startsWith("mandatory ")));
        // The brace after the prefix shows a JSON object text came back and not null, which string
        // concatenation would print as "null"; on failure the message lists everything heard.
        assertTrue(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("hot {")));
        assertTrue(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("mandatory {")));
    }

    /** Device info and the app's config keys; the motion sensors, vibration and location the game asks for. */
    @Test
    public void deviceInfoSensorsAndLocationReachTheGame() throws Exception {
        GameRig rig = GameRig.start();
        assertEquals("1001", new JSONObject(JKSdk.getConfigKeys()).getString("app_id"));
        assertTrue(new JSONObject(JKSdk.getPhoneMessages()).length() > 0);

        SensorManager sensors = (SensorManager) rig.app.getSystemService(Context.SENSOR_SERVICE);
        // Only a gravity sensor is registered with the shadow manager, so the gyroscope start has
        // to answer with its no-sensor result.
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(sensors).addSensor(gravity);
        JKSdk.setSensorListener(new Listener.SensorListener() {
            public void onGravity(String msg) { heard.add("gravity " + msg); }
            public void onGyroscope(String msg) { heard.add("gyroscope " + msg); }
        });
        JKSdk.startGravitySensor();
        JKSdk.startGyroscopeSensor();
        // The event sent next reaches only listeners that are already registered, so both starts
        // must have run first.
        GameRig.idle();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gravity, new float[]{0f, 9.8f, 0f}).build());
        // Two entries are expected: the gyroscope refusal and one gravity reading.
        rig.await(() -> heard.size() == 2);
        assertTrue(heard.toString(), heard.contains("gyroscope {\"code\":-1,\"message\":\"no sensor\"}"));
        // The last entry is read as the gravity reading; the substring drops the eight-character
        // "gravity " prefix, leaving JSON whose y must be within 0.01 of 9.8.
        assertEquals(9.8, new JSONObject(heard.get(heard.size() - 1).substring("gravity ".length())).getDouble("y"), 0.01);

        JKSdk.startVibrate(300);
        GameRig.idle();
        // The shadow vibrator keeps the duration of the last vibrate call.
        assertEquals(300, shadowOf((Vibrator) rig.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Cleared so that the location answer becomes entry 0.
        heard.clear();
        // Coarse location is granted and the network provider is enabled with a known fix at
        // 31.23, 121.47; the latitude is expected back within 0.001.
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        JKSdk.initMap(msg -> heard.add(msg));
        JKSdk.startLocation(0, false, 0, 0, false, false, false, 0, false, false, false, 0);
        rig.await(() -> !heard.isEmpty());
        assertEquals(31.23, new JSONObject(heard.get(0)).getDouble("latitude"), 0.001);
    }

    /** The app store page of the game; a restart leaves the process to a service in its own, which opens the launcher. */
    @Test
    public void marketAndRestart() throws Exception {
        GameRig rig = GameRig.start();
        // The store page is opened by an activity intent whose market URI names the app's package.
        JKSdk.gotoMarket();
        GameRig.idle();
        assertEquals("market://details?id=com.zenvinia.game", shadowOf(rig.app).getNextStartedActivity().getDataString());

        // The current manager is kept so the finally block can put it back.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission lets the later setSecurityManager call in finally pass
            // this manager's own check.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Runtime.exit asks checkExit first, so the exit becomes an exception that carries its
            // status and the test survives.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            UserCenterImpl.getInstance().restartApp();
            GameRig.idle();
            // Reached only if restartApp returned without trying to exit.
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            // The service was queued before the exit attempt, so its intent can still be read from
            // the shadow.
            Intent restart = shadowOf(rig.app).getNextStartedService();
            assertEquals(RestartAppService.class.getName(), restart.getComponent().getClassName());
            // Robolectric does not run started services by itself, so the service is built from
            // that intent and its start command is run by hand with flags 0 and start id 1.
            Robolectric.buildService(RestartAppService.class, restart).create().startCommand(0, 1);
            // peek leaves the activity in the queue, so the next line can take it and check its
            // class.
            rig.await(() -> shadowOf(rig.app).peekNextStartedActivity() != null);
            assertEquals(FirstActivity.class.getName(), shadowOf(rig.app).getNextStartedActivity().getComponent().getClassName());
            // The sleep keeps the exit-blocking manager installed while that later exit happens.
            Thread.sleep(1000); // the service's exit comes right after
        } finally {
            // Restoring the earlier manager even when an assertion fails keeps System.exit normal
            // for later tests.
            System.setSecurityManager(previous);
        }
    }
}
