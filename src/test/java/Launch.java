/*
 * Drives the app under Robolectric from its launcher intent, following each explicit intent the
 * app starts, for at most ten activities. After each start, settle() idles the main looper and
 * polls for the next started intent for up to two seconds, letting worker threads run. The top
 * activity is the last one not finishing, or the first if all finish. Then every registered window
 * root, dialogs included, is walked for visible non-empty texts and drawn into one PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.StubServer;

/**
 * Starts the app as the host would: the stand-in server, the Application from the manifest, the
 * launcher activity, then each activity the app asks for in turn. Prints the top activity and the
 * texts on screen, and saves target/launch.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("The manifest declares no launcher activity.");
            return;
        }
        Activity top = null;
        // The cap of ten stops an app that keeps starting activities; the loop also ends when
        // settle() returns null.
        for (int started = 0; intent != null && started < 10; started++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            // asSubclass throws if the component named is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the activity has a
            // window before texts are read.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The first activity is always taken, so top is never null after the loop; later ones
            // replace it only while not finishing.
            if (top == null || !activity.isFinishing()) {
                top = activity;
            }
            intent = settle(app);
        }
        View[] windows = windows();
        System.out.println("top activity: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        for (View window : windows) {
            System.out.println("window " + window.getClass().getSimpleName() + ":");
            printTexts(window);
        }
        screenshot(windows, new File("target/launch.png"));
    }

    /** Runs the main looper until the app starts an activity or has been quiet for two seconds. */
    private static Intent settle(Application app) throws InterruptedException {
        // Twenty rounds of 100 ms make the two-second budget; the sleeps give background threads
        // real time between idles.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the queue, so an intent without a
            // component is dropped and polling goes on.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static View[] windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        // Each name is a root registered with the global window manager, so dialog windows are
        // listed alongside the activity's.
        String[] names = global.getViewRootNames();
        View[] views = new View[names.length];
        for (int i = 0; i < names.length; i++) {
            views[i] = global.getRootView(names[i]);
        }
        return views;
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree from the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** Draws each window, centred, over the first (the activity's) into one picture. */
    private static void screenshot(View[] windows, File file) throws Exception {
        if (windows.length == 0) {
            return;
        }
        int width = windows[0].getWidth();
        int height = windows[0].getHeight();
        // Math.max keeps createBitmap from getting a zero size when the first window was never
        // measured.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            // Saving and restoring undoes each window's translation before the next one is drawn.
            int save = canvas.save();
            // Example: on a 1080-wide canvas a 900-wide dialog shifts right by 90 px to sit
            // centred; a wider window gets a negative offset.
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Creates target/ if it is missing so the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
