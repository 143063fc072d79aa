package com.evlato.sdk.auth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener;
import com.braletor.engine_common.event.EventBus;
import com.zenvinia.game.GameRig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.AccountApi;

/**
 * The game behind the signature check (GameRig) with a guest signed in and verified as an adult
 * through the real-name form, so anti-addiction lets it pay; what reaches the game's pay listener
 * and what the app hands the channel's adapter (events 1105 to 1108).
 */
public final class PayTestSupport {
    public static GameRig rig;
    public static Application app;
    public static Activity game;
    /** The game's pay results: pay_type (0 success, 1 fail, -1 cancel, -2 processing), pay_code, pay_message. */
    public static final List<Bundle> pays = new ArrayList<>();
    /** The events the channel's adapter got: event, message. */
    public static final List<Bundle> adapter = new ArrayList<>();

    private PayTestSupport() {
    }

    /** The platform's own channel (the app's settings), a guest signed in. */
    public static void start() throws Exception {
        open();
        rig.loginGuest();
        // The birth date in this card makes the player an adult, so anti-addiction lets pay
        // through.
        rig.verify("张三", "110101199003074514");
    }

    /**
     * A channel build (the SDK in channel mode "3", the stand-in channel adapter): the game's login signs the
     * channel's user in, who passes the real-name form as an adult.
     */
    public static void startChannel() throws Exception {
        // Key, value pairs: "single" set to "3" is channel mode, with the billing class the app
        // loads by name.
        open("single", "3", "lib_billing_reflex_class_name", "ChannelPurchaseManager");
        // Accounts are cleared, so the channel's user signs in as a new one.
        AccountApi.clear();
        rig.send("loadStart");
        // The token appears only after the game's login has signed the channel's user in.
        rig.await(() -> rig.token() != null);
        rig.verify("张三", "110101199003074514");
    }

    private static void open(String... config) throws Exception {
        rig = GameRig.start(config);
        app = rig.app;
        game = rig.game;
        // pays and adapter are static and shared by every test, so each start empties them.
        pays.clear();
        adapter.clear();
        JKSdk.setPayListener(new Listener.PayListener() {
            public void onSuccess(int code, String msg) { pay(0, code, msg); }
            public void onFail(int code, String msg) { pay(1, code, msg); }
            public void onCancel(int code, String msg) { pay(-1, code, msg); }
            public void onProcessing(int code, String msg) { pay(-2, code, msg); }
        });
        // Only events 1105 to 1108 are recorded; the others go unrecorded.
        for (int event = 1105; event <= 1108; event++) {
            EventBus.getInstance().addListener(event, (type, data) -> {
                Bundle bundle = new Bundle();
                bundle.putInt("event", type);
                // String.valueOf turns null into "null" and keeps a JSON string as it is, ready to
                // parse.
                bundle.putString("message", String.valueOf(data));
                adapter.add(bundle);
            });
        }
    }

    private static void pay(int type, int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("pay_type", type);
        bundle.putInt("pay_code", code);
        bundle.putString("pay_message", message);
        pays.add(bundle);
    }

    /** The adapter's events of this number. */
    public static List<Bundle> adapter(int event) {
        // Events keep their arrival order, so index 0 is the earliest.
        List<Bundle> events = new ArrayList<>();
        for (Bundle bundle : adapter) {
            if (bundle.getInt("event") == event) {
                events.add(bundle);
            }
        }
        return events;
    }

    /** Runs the main looper for seconds of its clock, letting answers of the server come in. */
    public static void pass(int seconds) throws InterruptedException {
        // seconds × 4 steps of 250 ms looper time, so pass(2) is 8 steps. The 10 ms sleeps give
        // server answers real time to arrive.
        for (int step = 0; step < seconds * 4; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, its clock a quarter second a step, until done holds (at most 2000 steps). */
    public static void run(BooleanSupplier done) throws InterruptedException {
        // 2000 steps is 500 s of looper time and at least 20 s of sleeps.
        for (int step = 0; step < 2000 && !done.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        // Checked again after the loop, so running out of steps fails the test.
        assertTrue("timed out", done.getAsBoolean());
    }
}
