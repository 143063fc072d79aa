package com.braletor.unityCall;

import android.Manifest;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the game asks for at start (CheckPermissionsActivity): notifications,
 * for push. The game runs without them.
 */
public class GamePermissionProvider {

    public static List<String> getNeedPermission() {
        List<String> permissions = new ArrayList<>();
        // POST_NOTIFICATIONS exists only from Android 13 (API 33); older versions get an empty
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        return permissions;
    }

    public static boolean isNeedPermission() {
        return false;
    }
}
