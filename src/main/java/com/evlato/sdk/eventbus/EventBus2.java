/*
 * Delivers tagged calls to subscriber objects by reflection. register() scans a subscriber's
 * public @Subscribe2 methods that have at most one parameter and stores them under that object.
 * Both post forms go through dispatch(), which picks the stored methods whose name equals the tag
 * and whose parameters fit the call, then invokes each one directly or through the main-thread
 * Handler. The subscriber map is the shared state and is guarded by the instance lock; the calls
 * themselves run outside the lock and recheck registration first.
 */
package com.evlato.sdk.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's event bus. A tag is the name of the subscriber methods it reaches: post(tag) calls
 * every registered no-argument @Subscribe2 method of that name, post(event, tag) every one-argument
 * method of that name whose parameter takes the event. Each call runs on the thread its
 * ThreadMode names.
 */
public class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();
    /**
     * Wrapper class for each primitive parameter type, so that accepts() can test a boxed event
     * against a primitive parameter with isInstance.
     */
    private static final Map<Class<?>, Class<?>> BOXES = new LinkedHashMap<>();

    static {
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(double.class, Double.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
    }

    /**
     * Keyed by the subscriber object and kept in registration order, which is also the order in
     * which dispatch calls the subscribers; the map holds each subscriber until unregister removes
     * it.
     */
    private final Map<Object, List<SubscriberMethodInfo>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both accessors return the same single instance.
     */
    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // Null is ignored, and registering an equal object again does nothing, so no method is
        // ever listed twice for one subscriber.
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        List<SubscriberMethodInfo> methods = new ArrayList<>();
        // getMethods yields only public methods, inherited ones included, so non-public methods
        // are never scanned.
        for (Method method : subscriber.getClass().getMethods()) {
            Subscribe2 subscribe = method.getAnnotation(Subscribe2.class);
            if (subscribe != null && method.getParameterTypes().length <= 1) {
                methods.add(new SubscriberMethodInfo(method, subscribe.threadMode()));
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String tag) {
        dispatch(tag, false, null);
    }

    public void postTag(String tag) {
        post(tag);
    }

    public void post(Object event, String tag) {
        dispatch(tag, true, event);
    }

    private void dispatch(String tag, boolean withEvent, final Object event) {
        List<Object> targets = new ArrayList<>();
        List<SubscriberMethodInfo> methods = new ArrayList<>();
        // Matches are copied under the lock into two parallel lists, where index i pairs a target
        // with its method. They are called after the lock is released, so a subscriber may
        // register or unregister from inside its own call.
        synchronized (this) {
            for (Map.Entry<Object, List<SubscriberMethodInfo>> entry : subscribers.entrySet()) {
                for (SubscriberMethodInfo info : entry.getValue()) {
                    if (info.method.getName().equals(tag) && accepts(info.method, withEvent, event)) {
                        targets.add(entry.getKey());
                        methods.add(info);
                    }
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (int i = 0; i < targets.size(); i++) {
            final Object target = targets.get(i);
            final SubscriberMethodInfo info = methods.get(i);
            // A MAIN method posted from a worker thread is deferred to the main Looper. A MAIN
            // method posted on the main thread, and every POSTING method, runs at once, before
            // post returns.
            if (info.threadMode == ThreadMode.MAIN && !onMain) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(target, info.method, event);
                    }
                });
            } else {
                invoke(target, info.method, event);
            }
        }
    }

    private static boolean accepts(Method method, boolean withEvent, Object event) {
        Class<?>[] params = method.getParameterTypes();
        // post(tag) reaches only no-argument methods and post(event, tag) only one-argument ones,
        // so one tag can serve both forms separately.
        if (!withEvent) {
            return params.length == 0;
        }
        if (params.length != 1) {
            return false;
        }
        // Example: a posted Integer 5 with an int parameter maps to Integer and matches; with a
        // long parameter it maps to Long and does not match.
        Class<?> type = BOXES.containsKey(params[0]) ? BOXES.get(params[0]) : params[0];
        // A null event fits any reference parameter but no primitive one.
        return event == null ? !params[0].isPrimitive() : type.isInstance(event);
    }

    private void invoke(Object target, Method method, Object event) {
        synchronized (this) {
            // Rechecked at call time, so a subscriber that was unregistered after dispatch chose
            // it is skipped, for example before a deferred MAIN call runs.
            if (!subscribers.containsKey(target)) {
                return;
            }
        }
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, event);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, including one thrown inside the subscriber, so
            // the remaining targets are still called.
            Log.e("LogUtils", "EventBus2 " + method.getName() + " fail", e);
        }
    }
}
