package com.bradedex.pushlib.xinge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bradedex.pushlib.base.BasePushManager;
import com.bradedex.pushlib.eventbus.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XinGe push manager (vendor code and service, not part of this build). There is
 * no push service: registration fails and there is no token. A message arriving from the service
 * is handed in with {@link #receive}, and reaches the added listeners on the main thread.
 */
public class XinGePushManager extends BasePushManager {
    private static final String TAG = "XinGePushManager";
    private static XinGePushManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> mListeners = new ArrayList<>();

    public static synchronized XinGePushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XinGePushManager();
        }
        return sInstance;
    }

    public void addEventListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void register(final OnRegisterPushListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegisterFail(-1, "push service not available");
            }
        });
    }

    /** A message from the push service. */
    public void receive(final int action, final Object obj) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(mListeners)) {
                    listener.onEvent(action, obj);
                }
            }
        });
    }

    public void addLocalNotification(Context context, String content) {
        Log.d(TAG, "addLocalNotification " + content);
    }

    public void clearLocalNotifications(Context context) {
        Log.d(TAG, "clearLocalNotifications");
    }

    public String getToken() {
        return "";
    }

    public void bindAccount(int type, String account) {
        Log.d(TAG, "bindAccount " + type);
    }
}
