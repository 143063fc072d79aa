/*
 * A single lazily created instance keeps listeners per event number in a map guarded by its own
 * lock; postEvent defers to fireEvent on the main looper, and fireEvent calls listeners in the
 * order they were added.
 */
package com.braletor.engine_common.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands numbered events to the listeners added for that number: fireEvent at once on the calling
 * thread, postEvent later on the main thread. An event with no listener is dropped.
 */
public class EventBus {
    private static EventBus sEventBus;

    private final Map<Integer, List<EventListener>> mListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized EventBus getInstance() {
        if (sEventBus == null) {
            sEventBus = new EventBus();
        }
        return sEventBus;
    }

    public synchronized void addListener(int eventType, EventListener listener) {
        List<EventListener> list = mListeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(eventType, list);
        }
        // Duplicates are found by equals, so a listener added twice for one number is called once
        // per event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void fireEvent(int eventType) {
        fireEvent(eventType, null);
    }

    public void fireEvent(int eventType, Object data) {
        List<EventListener> list;
        synchronized (this) {
            list = mListeners.get(eventType);
            if (list == null) {
                return;
            }
            // Iterating a copy lets a listener add listeners while being called, and keeps the
            // lock released while listeners run.
            list = new ArrayList<>(list);
        }
        for (EventListener listener : list) {
            listener.onEvent(eventType, data);
        }
    }

    public void postEvent(int eventType) {
        postEvent(eventType, null);
    }

    public void postEvent(final int eventType, final Object data) {
        // The listeners are looked up only when the main thread runs the task, so one added before
        // then still gets the event.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                fireEvent(eventType, data);
            }
        });
    }
}
