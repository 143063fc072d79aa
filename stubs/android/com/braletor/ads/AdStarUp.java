package com.braletor.ads;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the ad module's start-up hook. The ad networks are not part of this build, so
 * there is nothing to start.
 */
public class AdStarUp {

    public static void initApplicatcion(Application application) {
        Log.d("LogUtils", "AdStarUp--initApplicatcion: no ad network in this build");
    }
}
