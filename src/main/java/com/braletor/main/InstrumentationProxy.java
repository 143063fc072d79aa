package com.braletor.main;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

/**
 * Put in place of the process Instrumentation by Application.hookStartActivity (tobid_ad_scheme
 * "1"). It creates activities through the Instrumentation it replaces, which holds the process's
 * component factory.
 */
public class InstrumentationProxy extends Instrumentation {
    private final Instrumentation mBase;

    public InstrumentationProxy(Instrumentation base) {
        mBase = base;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // Only newActivity is forwarded to mBase; every other Instrumentation call runs this
        // object's own inherited implementation.
        return mBase.newActivity(cl, className, intent);
    }
}
