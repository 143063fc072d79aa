package com.evlato.sdk.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.model.account.UserGroup;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.AccountApi;
import stub.StubServer;

/**
 * The SDK as the plug-in loader starts it (TrackSDK.init with the host's handler), in platform
 * login mode, against the stand-in server; with a fresh process as far as the SDK's singletons go.
 */
final class LoginRig {
    final Application app = RuntimeEnvironment.getApplication();
    /** What the SDK sent the host: "what" and the bundle. */
    final List<Message> messages = new ArrayList<>();
    final Activity game;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    LoginRig() throws Exception {
        StubServer.start();
        AccountApi.clear();
        reset(TrackSDK.class, "sInstance");
        reset(OAuthManager.class, "instance");
        reset(com.evlato.sdk.auth.ThirdOAuthHandler.class, "instance");
        reset(ConfigManager.class, "instance");
        reset(com.evlato.sdk.network.NetWorkTools.class, "instance");
        reset(com.evlato.sdk.event.EventDispatcher.class, "instance");
        reset(com.evlato.sdk.event.EventReporter.class, "instance");
        ((Map<?, ?>) field(EventBus2.class, "subscribers").get(EventBus2.getDefault())).clear();
        ((SparseBooleanArray) field(WebBrowsingActivity.class, "sDialogExistMap").get(null)).clear();
        OAuthManager.loginState = new UserGroup();
        OAuthManager.setTokenChecking(false);
        OAuthManager.getCachedUser().setMode(null).setAccountName(null).setAccountPassword(null).setAccessToken(null)
                .setOpenId(null).setAccountType(0).setMobile(null).setTokenType(null).setNickName(null).setFirstLogin(false);
        ConfigManager.init(app);
        PreferenceUtils.putString2(app, "single", "2");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        TrackSDK.init(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        Thread.setDefaultUncaughtExceptionHandler(handler);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        idle();
    }

    /** Android destroys a finished activity. */
    private void destroyFinished() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).get().isFinishing()) {
                started.remove(i).pause().stop().destroy();
            }
        }
        idle();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void reset(Class<?> type, String name) throws Exception {
        field(type, name).set(null, null);
    }

    /** The game asks for login; the login activity it starts comes up. */
    Activity showLogin() {
        destroyFinished();
        TrackSDK.showLogin(game);
        idle();
        return startNext(game);
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    Activity startNext(Activity from) {
        destroyFinished();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message with this "what" that the host got last, or null. */
    Bundle message(int what) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).what == what) {
                return (Bundle) messages.get(i).obj;
            }
        }
        return null;
    }

    /** The view in the top login page (or anywhere in the activity). */
    static View view(Activity activity, String id) {
        int viewId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        View pages = activity.findViewById(activity.getResources().getIdentifier("container_jk_login", "id", activity.getPackageName()));
        View view = null;
        if (pages instanceof android.view.ViewGroup && ((android.view.ViewGroup) pages).getChildCount() > 0) {
            android.view.ViewGroup group = (android.view.ViewGroup) pages;
            view = group.getChildAt(group.getChildCount() - 1).findViewById(viewId);
        }
        if (view == null) {
            view = activity.findViewById(viewId);
        }
        if (view == null) {
            throw new AssertionError("no view " + id);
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
