/*
 * Starts StartActivity once per target_action value, reads which activity it asked Android to open
 * and checks that it finishes itself. The configured value opens the game; "1" opens the
 * permission screen, "2" and "4" the splash, and an empty value the game. tearDown sets
 * target_action back to "3" after each test.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braletor.main.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @After
    public void tearDown() throws Exception {
        Shell.config("target_action", "3");
    }

    /** StartActivity opens the screen target_action names and leaves. */
    @Test
    public void startRoutesByTargetAction() throws Exception {
        // Runs with target_action as configured, which is "3" after tearDown.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        assertEquals("com.zenvinia.game.MainActivity", Shell.nextStartedClass());

        String[][] routes = {
                {"1", "com.braletor.main.CheckPermissionsActivity"},
                {"2", "com.braletor.main.LogoActivity"},
                {"4", "com.braletor.main.LogoActivity"},
                {"", "com.zenvinia.game.MainActivity"},
        };
        // Each pass builds a new StartActivity, and nextStartedClass removes one intent, so every
        // pass reads only its own route.
        for (String[] route : routes) {
            Shell.config("target_action", route[0]);
            Robolectric.buildActivity(StartActivity.class).setup();
            assertEquals("target_action " + route[0], route[1], Shell.nextStartedClass());
        }
    }
}
