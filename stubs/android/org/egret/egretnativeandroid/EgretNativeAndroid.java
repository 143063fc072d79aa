package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game engine's native runtime: a plain view root with no renderer. It keeps the
 * interfaces the app registers, so a message from the game side can be handed in with
 * {@link #receiveFromGame}, and records what the app sends to the game.
 */
public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    public final Config config = new Config();
    public final List<String> sentToGame = new ArrayList<>();
    private final Map<String, INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootFrameLayout;
    private String gameUrl;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    /** The stand-in has no renderer to check. */
    public boolean checkGlEsVersion() {
        return true;
    }

    /**
     * Only records the URL, unlike the engine, which starts loading and running the game from it.
     */
    public boolean initialize(String gameUrl) {
        this.gameUrl = gameUrl;
        Log.d(TAG, "initialize " + gameUrl);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        Log.d(TAG, "to game " + name + ": " + message);
        sentToGame.add(name + ":" + message);
    }

    /** A message from the game side, delivered on the main thread as the engine does. */
    public void receiveFromGame(final String name, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                INativeInterface callback = interfaces.get(name);
                if (callback != null) {
                    callback.callback(message);
                }
            }
        });
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public interface INativeInterface {
        void callback(String message);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }
}
