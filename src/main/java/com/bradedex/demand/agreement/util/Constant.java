package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The agreement settings: defaults here, replaced by the agreement config the server returns.
 */
public class Constant {
    /** Base of the agreement pages, ending in "/". */
    public static String URL_AGREEMENT = "http://cdn.agreement-config.example/";
    /** Base of the permission description pages: PERMISSION_URL/<app_id>/<platform_id>/1.html */
    public static String PERMISSION_URL = "http://agreement-cdn.example/permission_description";

    /** is_show of the agreement config: 1 shows the dialog. */
    public static int AGREEMENT_IS_SHOW = 1;
    /** is_show_close of the agreement config: 1 lets a refusal close the dialog. */
    public static int AGREEMENT_IS_CLOSE = 0;
    /**
     * Non-final like the fields above, so it can be overwritten at runtime.
     */
    public static int PRIVACY_VERSION = 1;

    /**
     * Returns false for a null context, a missing connectivity service or no active network.
     * Returns true only when the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
