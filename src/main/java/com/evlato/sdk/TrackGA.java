package com.evlato.sdk;

import android.content.Context;

import com.evlato.sdk.event.EventDispatcher;
import com.evlato.sdk.event.EventReporter;

import java.util.LinkedList;
import java.util.List;

public class TrackGA {

    private static EventDispatcher mTrackHandler;

    private static TrackGA sInstance;

    /**
     * Only the first handler passed in is kept; later calls return the existing instance and
     * ignore their argument. This method itself is not synchronized.
     */
    public static TrackGA init(EventDispatcher trackHandler) {
        if (sInstance == null) {
            sInstance = new TrackGA(trackHandler);
        }
        return sInstance;
    }

    private TrackGA(EventDispatcher trackHandler) {
        mTrackHandler = trackHandler;
    }

    /**
     * Report crash log
     */
    public synchronized static void postCrashLog(Object... args) {
        onEvent(123, args);
    }

    /**
     * Report error log
     */
    public synchronized static void postErrorLog(Object... args) {
        onEvent(141, args);
    }

    /**
     * Custom Events
     */
    public synchronized static void customizeEvent(Object... args) {
        LinkedList<Object> argList = new LinkedList<>();
        for (int i = 0; i < args.length; i++) {
            argList.add(args[i]);
        }

        EventReporter.reportCustomizeEvent(argList);
    }

    /**
     * Ad Events
     */
    public static void adCustomizeEvent(Object... args) {
        LinkedList<Object> argList = new LinkedList<>();
        for (int i = 0; i < args.length; i++) {
            argList.add(args[i]);
        }

        // The "ad" marker always goes last, after the caller's values, so it is the only thing
        // that tells ad events apart from customizeEvent.
        argList.add("ad");
        EventReporter.reportCustomizeEvent(argList);
    }

    /**
     * page start
     *
     * @param context
     * @param cassetteName page name
     */
    public synchronized static void onPageStart(Context context, String cassetteName) {
        EventReporter.onPageEnter(context, cassetteName);
    }

    /**
     * page end
     */
    public synchronized static void onPageEnd() {
        EventReporter.onPageExit();
    }

    /**
     * role registration
     */
    public synchronized static void roleRegister(Object... args) {
        onEvent(112, args);
    }

    /**
     * character login
     */
    public synchronized static void roleLogin(Object... args) {
        onEvent(113, args);
    }

    /**
     * This accepts arguments but reports nothing, unlike roleLogin.
     */
    public synchronized static void roleLogout(Object... args) {
    }

    /**
     * recharge
     */
    public synchronized static void payRequest(Object... args) {
        onEvent(118, args);
    }


    /**
     * Successful recharge
     */
    public synchronized static void paySuccess(Object... args) {
        onEvent(115, args);
    }

    public synchronized static void payFail(Object... args) {
        onEvent(116, args);
    }

    public synchronized static void payCancel(Object... args) {
        onEvent(117, args);
    }

    /**
     * alter currency; the first argument is the event id
     */
    public synchronized static void alterCurrency(Object... args) {
        LinkedList<Object> argList = new LinkedList<>();
        for (int i = 0; i < args.length; i++) {
            argList.add(args[i]);
        }

        // The first argument must be an Integer. An empty call throws NoSuchElementException, and
        // a non-Integer first value throws ClassCastException. That id is also left in the list,
        // so it is sent as the first parameter too.
        EventReporter.dispatchEvent((int) argList.getFirst(), argList);
    }


    /**
     * The step, task and ad methods are not synchronized, so they can run at the same time as the
     * synchronized reporters.
     */
    public static void startStep(Object... args) {
        onEvent(134, args);
    }

    public static void finishStep(Object... args) {
        onEvent(135, args);
    }

    public static void startTask(Object... args) {
        onEvent(136, args);
    }

    public static void processingTask(Object... args) {
        onEvent(137, args);
    }

    public static void finishTask(Object... args) {
        onEvent(138, args);
    }

    public static void operateFinal(Object... args) {
        onEvent(144, args);
    }

    /**
     * Monitor event
     *
     * @param id   Event recognition number
     * @param args Event parameter value
     */
    private static void onEvent(int id, Object... args) {
        // The arguments are copied into a new list in their original order, so the varargs array
        // itself is never handed on.
        LinkedList<Object> argList = new LinkedList<>();
        for (int i = 0; i < args.length; i++) {
            argList.add(args[i]);
        }

        EventReporter.dispatchEvent(id, argList);
    }
}
