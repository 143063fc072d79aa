package com.evlato.sdk.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvinia.game.GameRig;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.AccountApi;

/**
 * The game behind the signature check, started as the player starts it (GameRig: the plug-in load of
 * TrackSDK, the game activity), in the platform login mode of the app's settings, with the stand-in
 * server; what the game gets back is what it sent on to the game's script.
 */
final class LoginRig {
    final GameRig rig;
    final Application app;
    final Activity game;
    /** The game's messages before this index are past. */
    private int mark;

    LoginRig(String... config) throws Exception {
        rig = GameRig.start(config);
        app = rig.app;
        game = rig.game;
        AccountApi.clear();
    }

    /** The messages sent to the game since the last forget(). */
    List<String> sent() {
        // A view over the game's message list from mark on.
        return rig.engine.sentToGame.subList(mark, rig.engine.sentToGame.size());
    }

    void forget() {
        mark = rig.engine.sentToGame.size();
    }

    /** The account whose token the game got since the last forget(), or null. */
    AccountApi.Account login() {
        for (String message : sent()) {
            // The token follows this prefix; the first such message since mark wins.
            if (message.startsWith("javaNativeFun:sendTokens_token=")) {
                return AccountApi.byToken(message.substring("javaNativeFun:sendTokens_token=".length()));
            }
        }
        return null;
    }

    /** The game's script asks for login (JKSdk.showLogin); the login activity the SDK starts comes up. */
    Activity showLogin() {
        // what the game opened after an earlier login (the real-name form of anti-addiction) is left aside
        while (shadowOf(game).getNextStartedActivity() != null) {
            idle();
        }
        rig.send("loadStart");
        return startNext(game);
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    Activity startNext(Activity from) {
        return rig.startNext(from);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agrees in the protocol tips that a login page asks first. */
    static void agree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the protocol tips ask first", dialog != null && dialog.isShowing());
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("jk_btn_hook_protocol_agree", "id",
                dialog.getContext().getPackageName())).performClick();
        idle();
    }

    /** The view in the top login page (or anywhere in the activity). */
    static View view(Activity activity, String id) {
        int viewId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        // Login pages stack in container_jk_login; the last child is the one on top.
        View pages = activity.findViewById(activity.getResources().getIdentifier("container_jk_login", "id", activity.getPackageName()));
        View view = null;
        if (pages instanceof android.view.ViewGroup && ((android.view.ViewGroup) pages).getChildCount() > 0) {
            android.view.ViewGroup group = (android.view.ViewGroup) pages;
            view = group.getChildAt(group.getChildCount() - 1).findViewById(viewId);
        }
        if (view == null) {
            // Falls back to the whole activity for views outside the pages.
            view = activity.findViewById(viewId);
        }
        if (view == null) {
            throw new AssertionError("no view " + id + " in " + activity);
        }
        return view;
    }

    static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
        idle();
    }

    static void click(Activity activity, String id) {
        view(activity, id).performClick();
        idle();
    }

    static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** A row of a history list (the stand-in RecyclerView keeps its rows in one inner layout). */
    static View row(android.view.ViewGroup list, int index) {
        // The list's rows sit in its first child, not in the list itself.
        return ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(index);
    }

    /** Lets time pass on the main looper. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The first view of this class under root. */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A click on a dialog page, which drops a click within 500 ms of the one before. */
    static void tap(View view) {
        try {
            // 550 ms of real time clears the 500 ms window.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
