package com.evlato.sdk.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.api.ApiEndpoints;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.model.account.UserInfo2;
import com.evlato.sdk.network.UserInfoCache;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.utils.TimeUtils2;
import com.evlato.sdk.widget.InterceptLinearLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.AccountApi;

/**
 * The game as LoginRig starts it, an account signed in through the SDK (as the login page asks it),
 * and the floating menu and the user center to find and tap.
 */
final class CenterRig {
    final LoginRig rig;
    private final List<ActivityController<?>> shown = new ArrayList<>();

    CenterRig() throws Exception {
        // Each CenterRig starts the game anew through LoginRig and clears its accounts.
        rig = new LoginRig();
        // the floating menu and the account info of an earlier test's process
        UserInfoCache.getInstance().clear();
        // Private static field read by name; renaming it in TrackSDK breaks every user center
        // test.
        Field menu = TrackSDK.class.getDeclaredField("mFloatView");
        menu.setAccessible(true);
        menu.set(null, null);
    }

    /** Signs in an account of this name and password (type 4) that registered earlier. */
    void signIn(String name, String password) throws Exception {
        AccountApi.add(name, password, AccountApi.ACCOUNT);
        // Type 4 and the "loginAccount" tag are what the login page posts for a name and password.
        signIn(new UserInfo2().setAccountName(name).setAccountPassword(password).setAccountType(4), "loginAccount");
        // For the bind-phone reminder the SDK fetches the info of an account without a phone.
        await(() -> !TextUtils.isEmpty(UserInfoCache.getInstance().get(ApiEndpoints.userInfoUrl)));
    }

    /** Signs in a phone account, without a password, by the SMS code sent to it. */
    void signInByPhone(String phone) throws Exception {
        AccountApi.add(phone, null, AccountApi.PHONE);
        UserInfo2 account = new UserInfo2().setMobile(phone).setAccountType(2);
        // opType 1 asks for a login code; the stub records the code per phone number.
        EventBus2.getDefault().post(account.setOpType(1), "getVerificationCode");
        await(() -> AccountApi.SMS_CODES.containsKey(phone));
        signIn(account.setSmsCode(AccountApi.SMS_CODES.get(phone)), "loginSMS");
    }

    private void signIn(UserInfo2 account, String tag) throws Exception {
        EventBus2.getDefault().post(account, tag);
        await(() -> rig.login() != null);
    }

    /** Opens the user center from the floating menu and waits for the account's name in it. */
    WebBrowsingActivity openCenter(String name) throws Exception {
        // Sub-buttons exist only while the menu is open, so the main button is tapped first when
        // they are not shown.
        if (menu(1).getVisibility() != View.VISIBLE) {
            tap(menu(0));
        }
        tap(menu(1));
        WebBrowsingActivity center = next(WebBrowsingActivity.class);
        await(() -> find(name) != null);
        return center;
    }

    /** The next activity of the given class the app asked to start, created as Android would. */
    <T extends Activity> T next(Class<T> type) throws Exception {
        // Lets the start request queue before reading it.
        idle();
        Intent intent;
        do {
            intent = shadowOf(rig.app).getNextStartedActivity();
            assertNotNull("not started: " + type.getSimpleName(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown.add(controller);
        idle();
        return controller.get();
    }

    /** Destroys the activities that have finished, as Android does when they close. */
    void closeFinished() throws InterruptedException {
        // Iterates over a copy because finished controllers are removed from shown.
        for (ActivityController<?> controller : new ArrayList<>(shown)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                shown.remove(controller);
            }
        }
        idle();
    }

    /** Closes the activities a test left open. */
    void closeAll() throws InterruptedException {
        for (ActivityController<?> controller : shown) {
            controller.get().finish();
        }
        // finish only marks them finishing; closeFinished then runs pause, stop and destroy.
        closeFinished();
    }

    /** The floating menu's button (id 0) or its sub-button of the given id, while its windows are there. */
    static View menu(int id) {
        for (View root : roots()) {
            // The menu button's window root is an InterceptLinearLayout; its first child is the
            // button.
            if (root instanceof InterceptLinearLayout && id == 0) {
                return ((ViewGroup) root).getChildAt(0);
            }
            // A sub-button's window is a FrameLayout with exactly two children and an ImageView
            // under that id.
            if (root instanceof FrameLayout && id != 0 && root.findViewById(id) instanceof ImageView
                    && ((ViewGroup) root).getChildCount() == 2) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    /** The first view of this class under root. */
    static View first(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view, in any window, whose text or hint is the given one. */
    static TextView find(String text) {
        for (View root : roots()) {
            TextView view = find(root, text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // Hidden or gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (text.equals(String.valueOf(textView.getText())) || text.equals(String.valueOf(textView.getHint()))) {
                return textView;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last first, so the one drawn on top wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<View> roots() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            roots.add(global.getRootView(name));
        }
        return roots;
    }

    /** Taps a view as a user would, once the SDK's shared double-tap guard has run out. */
    static void tap(View view) throws Exception {
        // Zeroed on every tap, since the guard would drop taps made closer together than it
        // allows.
        Field last = TimeUtils2.class.getDeclaredField("lastCallTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        view.performClick();
        idle();
    }

    /** Taps the shown text, or the row or button that holds it. */
    static void tap(String text) throws Exception {
        View view = find(text);
        assertNotNull("not shown: " + text, view);
        // A label often has no listener; climbs to the nearest ancestor that has one, up to the
        // window root.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    static void type(String hint, String text) throws Exception {
        TextView view = find(hint);
        assertNotNull("no field: " + hint, view);
        view.setText(text);
        idle();
    }

    /** Lets the main looper run for about 50 ms, its clock moving with it. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, its clock moving with it, until done holds, for at most 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 s; the last check after the loop decides.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
