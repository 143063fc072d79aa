package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.braletor.engine_common.utils.LogUtils;

/**
 * ClassName: TrackingIoImpl
 * Function: wrapper of the TrackingIo attribution SDK. The vendor SDK is not part of this build, so each call only logs.
 */
public class TrackingIoImpl {
    private static TrackingIoImpl sTrackingIoImpl;

    /**
     * Lazy singleton. The lock is entered only until the instance exists, then the same object is
     * returned.
     */
    public static TrackingIoImpl getInstance() {
        if (sTrackingIoImpl == null) {
            synchronized (TrackingIoImpl.class) {
                if (sTrackingIoImpl == null) {
                    sTrackingIoImpl = new TrackingIoImpl();
                }
            }
        }
        return sTrackingIoImpl;
    }

    public void init(Application application) {
        LogUtils.d("TrackingIoImpl--init");
    }
}
