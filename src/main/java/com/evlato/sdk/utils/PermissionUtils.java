package com.evlato.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * True when all are granted; otherwise asks for the missing ones (the answer comes to the
     * activity's onRequestPermissionsResult with requestCode) and returns false.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        // Only permissions not yet granted are requested; an empty array returns true with no
        // request.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous, so false means "asked", not "denied".
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
