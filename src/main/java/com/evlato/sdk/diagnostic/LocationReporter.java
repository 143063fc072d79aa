/*
 * Looks up the device's newest last-known fix and posts it once to the host. Without a context or
 * either location permission, or when no enabled provider holds a cached fix, it reports code -1
 * "no location". Any exception becomes code -1 with the exception's message. No fresh fix is
 * requested, so the answer is only as recent as the providers' cache.
 */
package com.evlato.sdk.diagnostic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.model.result.SensorData;
import com.evlato.sdk.utils.DeviceInfo;

import org.json.JSONObject;

/**
 * Reports the device's last known location to the host as SensorData of type 303 (bus tag
 * "sensorData"): {"code":0,"latitude","longitude"}, or a code and message when there is none.
 */
public class LocationReporter {
    private static final int TYPE_LOCATION = 303;

    public static void start() {
        JSONObject result = new JSONObject();
        try {
            Context context = DeviceInfo.getContext();
            Location best = null;
            if (context != null && (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // getProviders(true) lists only enabled providers.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    // The fix with the latest time wins, whichever provider gave it.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
            if (best == null) {
                result.put("code", -1).put("message", "no location");
            } else {
                result.put("code", 0).put("latitude", best.getLatitude()).put("longitude", best.getLongitude());
            }
        } catch (Exception e) {
            try {
                // String.valueOf turns a null message into the text "null".
                result.put("code", -1).put("message", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        // Runs after every branch, so each call posts exactly one result.
        EventBus2.getDefault().post(new SensorData().setType(TYPE_LOCATION).setSensorData(result.toString()), "sensorData");
    }

    private static boolean granted(Context context, String permission) {
        // Context.checkSelfPermission exists from API level 23.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
