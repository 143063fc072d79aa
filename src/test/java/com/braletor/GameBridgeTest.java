/*
 * Starts the game's MainActivity under Robolectric and checks the two-way bridge between the game
 * and the SDK behind JKSdk. Calls go in through JKSdk's static methods. Answers come back either
 * as EventBus events or as calls on the listeners the test registers, and main-looper work is run
 * with Shell.idle() before each check. Every test records what it hears as strings in one list, so
 * an asserted list gives the order in which callbacks fired. The exit_window config decides
 * whether Back finishes the game.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.bradedex.pushlib.xinge.XinGePushManager;
import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.zenvinia.game.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game activity behind the signature check, with JKSdk reaching JKSdkCallImpl by name. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> heard = new ArrayList<>();

    /** JKSdk reaches JKSdkCallImpl by name, and what the implementation posts reaches the game's listener. */
    @Test
    public void jkSdkReachesTheImplementationAndBack() throws Exception {
        Shell.startGame();
        // getConfigKeys returns a JSON object as a string; its app_id must be "1001" here.
        assertEquals("1001", new JSONObject(JKSdk.getConfigKeys()).getString("app_id"));

        JKSdk.setSubscribeListener(new Listener.SubscribeListener() {
            @Override
            public void getSubscriptionList(String list) {
                heard.add(list);
            }
        });
        // Event 1202 carries the subscription list as a JSON array string, which the listener
        // receives unchanged.
        EventBus.getInstance().fireEvent(1202, "[\"monthly\"]");
        // Delivery is posted to the main looper, so nothing is heard until it runs.
        Shell.idle();
        // The list's toString wraps the single string ["monthly"] in one more pair of brackets,
        // giving [["monthly"]].
        assertEquals("[[\"monthly\"]]", heard.toString());
    }

    /** The game's lifecycle reaches the bus; Back finishes the game unless the channel has an exit window. */
    @Test
    public void lifecycleIsForwardedAndBackFollowsExitWindow() throws Exception {
        // Listeners for -1, -2, -4 and -10 are added before the activity starts so that none of
        // its early events are missed.
        for (int event : new int[]{-1, -2, -4, -10}) {
            EventBus.getInstance().addListener(event, new EventListener() {
                @Override
                public void onEvent(int eventType, Object data) {
                    heard.add(String.valueOf(eventType));
                }
            });
        }
        MainActivity game = Shell.startGame();
        assertTrue(heard.contains("-1"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // With exit_window "1", Back goes to the channel's exit window instead of finishing; the
        // finally block sets it back to "0" even when an assertion fails, so later steps and tests
        // see the default.
        Shell.config("exit_window", "1");
        try {
            // onKeyDown returning true means Back was consumed.
            assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            Shell.idle();
            assertFalse("the channel's exit window takes Back", game.isFinishing());
            assertTrue(heard.contains("-10"));
        } finally {
            Shell.config("exit_window", "0");
        }
        // With the exit window off, the down and up events go through dispatchKeyEvent, the normal
        // key path, and the game finishes.
        game.dispatchKeyEvent(back);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }

    /** The ad module's answers (here: no ad network) reach the game's ad listeners. */
    @Test
    public void adAnswersReachTheGame() {
        MainActivity game = Shell.startGame();
        JKSdk.setAdConfigLoadListener(new Listener.AdConfigLoadListener() {
            @Override
            public void onSuccess(String msg) {
                heard.add("config loaded");
            }

            @Override
            public void onFail(String msg) {
                heard.add("config failed");
            }
        });
        // initAd runs before setAdListener, and the config-load failure is still the first thing
        // heard.
        JKSdk.initAd(game, "1");
        JKSdk.setAdListener(new Listener.AdListener() {
            @Override
            public void adClicked(String type) {
                heard.add("clicked " + type);
            }

            @Override
            public void showSuccess(String type, String adViewConfig) {
                heard.add("shown " + type);
            }

            @Override
            public void showFail(String type) {
                heard.add("show failed " + type);
            }

            @Override
            public void showComplete(String type) {
                heard.add("complete " + type);
            }

            @Override
            public void adClosed(String type, boolean isComplete) {
                heard.add("closed " + type);
            }

            @Override
            public void loadSuccess(String type) {
                heard.add("loaded " + type);
            }

            @Override
            public void loadFail(String type) {
                heard.add("load failed " + type);
            }
        });
        // With no ad network, fetching and showing reward ad "7" each end in a failure, both
        // reported for type reward.
        JKSdk.fetchRewardAd("7");
        JKSdk.showRewardAd("7");
        Shell.idle();
        // Order matters: config failed, then load failed, then show failed.
        assertEquals("[config failed, load failed reward, show failed reward]", heard.toString());
    }

    /** A message from the push service reaches the game's push listener; registration fails here. */
    @Test
    public void pushMessagesReachTheGame() {
        MainActivity game = Shell.startGame();
        JKSdk.initPush();
        JKSdk.setPushListener(new Listener.PushListener() {
            @Override
            public void onRegisterSuccess(String msg) {
                heard.add("registered " + msg);
            }

            @Override
            public void onRegisterFail(String msg) {
                heard.add("register failed");
            }

            @Override
            public void onMessage(String msg) {
                heard.add("message " + msg);
            }
        });
        // receive is called directly on the push manager with type 1 and the text, as an incoming
        // message.
        XinGePushManager.getInstance(game).receive(1, "hello");
        Shell.idle();
        // The registration failure is heard before the message even though the listener was set
        // after initPush.
        assertEquals("[register failed, message hello]", heard.toString());
    }
}
