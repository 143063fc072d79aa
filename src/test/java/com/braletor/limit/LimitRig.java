package com.braletor.limit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlato.sdk.auth.OAuthManager;
import com.zenvinia.game.GameRig;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.TimeZone;

import org.robolectric.shadows.ShadowDialog;

import stub.RealNameApi;

/**
 * The game with a guest signed in (GameRig), anti-addiction as the app sets it up, and the platform's
 * real-name answers (RealNameApi) for a chosen age at a chosen time, on a device in China.
 */
final class LimitRig {
    static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    static GameRig rig;
    static String token;

    private LimitRig() {
    }

    /** The game, a guest signed in; the real-name form anti-addiction opens for the new player is left aside. */
    static Activity start(String... config) throws Exception {
        // Set the zone before anything reads the time, so the app's day and hour are China's, as
        // in the clock RealNameApi answers with.
        TimeZone.setDefault(TimeZone.getTimeZone(CHINA));
        // A dialog left showing from an earlier test would be taken by dialog() as this test's
        // own, so it is dismissed first.
        if (dialog() != null) {
            dialog().dismiss();
        }
        LimitTipsDialog.content = "";
        // Static state outlives a test in the same process. With configMap null, the put calls
        // below need GameRig.start to fill it again, or they throw NullPointerException.
        LimitConfig.configMap = null;
        ChargeHistory.historyRecords.clear();
        rig = GameRig.start();
        // By default it is a play day at 20:30, inside the evening window, so login itself meets
        // no time limit.
        RealNameApi.clock = at(true, 20, 30);
        // LimitUtils reads the settings file once a process (so once a test)
        for (int i = 0; i < config.length; i += 2) {
            // config comes in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
            // on the last key.
            LimitConfig.configMap.put(config[i], config[i + 1]);
        }
        token = rig.loginGuest();
        // Login starts the real-name form for the new player. Taking it off the queue means tests
        // see only activities started later.
        rig.await(() -> shadowOf(rig.game).peekNextStartedActivity() != null);
        shadowOf(rig.game).getNextStartedActivity();
        return rig.game;
    }

    /** The platform's clock on the last play day (a Saturday) or not (a Tuesday), at hh:mm in China. */
    static Clock at(boolean playDay, int hour, int minute) {
        // previousOrSame gives today if it is that weekday, else the last one. On a Wednesday,
        // playDay true gives the Saturday four days before.
        LocalDate day = LocalDate.now(CHINA).with(TemporalAdjusters.previousOrSame(playDay ? DayOfWeek.SATURDAY : DayOfWeek.TUESDAY));
        // A fixed clock never moves by itself; tests advance it with Clock.offset.
        return Clock.fixed(day.atTime(hour, minute).atZone(CHINA).toInstant(), CHINA);
    }

    /**
     * The player verified at this age (0: not verified), on a play day or not, at hh:mm: anti-addiction
     * asks the platform again, as at login, and applies the answer.
     */
    static void answer(int age, boolean playDay, int hour, int minute) throws Exception {
        if (dialog() != null) {
            dialog().dismiss();
        }
        RealNameApi.clock = at(playDay, hour, minute);
        // Age 0 or less registers nothing, so the player stays unverified.
        if (age > 0) {
            RealNameApi.verified(token, age);
        }
        ask();
    }

    /** Anti-addiction asks the platform for the player's state again, as at login, and applies the answer. */
    static void ask() throws Exception {
        // Count the answers before asking and wait for the count to rise, so an answer to an
        // earlier ask is not taken for this one.
        int before = RealNameApi.ANSWERS.get();
        LimitUtils.getInstance().checkIsVerify(OAuthManager.getCachedUser().getOpenId());
        rig.await(() -> RealNameApi.ANSWERS.get() > before);
        settle();
    }

    /** Lets the app take in what the platform answered. */
    static void settle() throws InterruptedException {
        // 15 rounds of 20 ms, about 300 ms, so work posted from other threads reaches the main
        // looper and runs.
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** The newest dialog, if it is showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so it is filtered out here.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** All texts a view shows. */
    static String text(View view) {
        if (view instanceof TextView) {
            // Hidden texts are left out. Each shown text ends in a newline, so a search without
            // one cannot match across two views.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static String text(Dialog dialog) {
        return text(dialog.getWindow().getDecorView());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
