/*
 * Keeps one application context and two lazily created reporter objects in static fields that
 * every caller shares. The agreement reporter and the permission apply and grant methods only
 * write log lines. refusedToPermissions also wraps the permission name in a JSON object and sends
 * it through Initialization, but only once a context is known. The context comes from
 * setLoaderListener or from the first non-null context passed to getPermissionsReport. onDestroy
 * drops both reporters but keeps the context.
 */
package com.bradedex.demand.agreement.event;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.quanorix.Initialization;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what the user does in the privacy gate. The gate runs before the SDK plugin may load,
 * so a refused permission goes out as event 193 through Initialization.customEventNoPrivacy, the
 * same event the permission check screen sends; the other steps are logged.
 */
public final class ReportEventSdk {
    private static final String TAG = "LogUtils";
    private static final int EVENT_PERMISSION_REFUSED = 193;

    /**
     * setLoaderListener always overwrites this field, but getPermissionsReport fills it only while
     * it is still null.
     */
    private static Context sContext;
    private static AgreementReport sAgreementReport;
    private static PermissionsReport sPermissionsReport;

    /** Called from Application.onCreate, before consent: only keeps the context. */
    public static void setLoaderListener(Application application) {
        sContext = application;
    }

    /**
     * The context argument is ignored; the same instance is returned until onDestroy clears it.
     */
    public static AgreementReport getAgreementReport(Context context) {
        if (sAgreementReport == null) {
            sAgreementReport = new AgreementReport();
        }
        return sAgreementReport;
    }

    public static PermissionsReport getPermissionsReport(Context context) {
        if (context != null && sContext == null) {
            // Stores the application context rather than the one passed in, so an activity handed
            // to this method is not held by the static field.
            sContext = context.getApplicationContext();
        }
        if (sPermissionsReport == null) {
            sPermissionsReport = new PermissionsReport();
        }
        return sPermissionsReport;
    }

    /**
     * The next getter call builds fresh reporters; the stored context survives.
     */
    public static void onDestroy() {
        sAgreementReport = null;
        sPermissionsReport = null;
    }

    public static final class AgreementReport {
        public void showAgreementView() {
            Log.i(TAG, "agreement: show");
        }

        public void agreeAgreement() {
            Log.i(TAG, "agreement: agree");
        }

        public void refusedToAgreement() {
            Log.i(TAG, "agreement: refuse");
        }

        public void gameOver() {
            Log.i(TAG, "agreement: game over");
        }
    }

    public static final class PermissionsReport {
        public void applyForPermissions(String permission) {
            Log.i(TAG, "permission apply: " + permission);
        }

        public void agreePermissions(String permission) {
            Log.i(TAG, "permission granted: " + permission);
        }

        public void refusedToPermissions(String permission) {
            Log.i(TAG, "permission refused: " + permission);
            // With no context, the refusal is only logged and nothing is sent.
            if (sContext == null) {
                return;
            }
            try {
                JSONObject reason = new JSONObject();
                reason.put("reason", permission);
                // For example, android.permission.CAMERA is sent as the string
                // {"reason":"android.permission.CAMERA"} with the event id above.
                Initialization.customEventNoPrivacy(sContext, EVENT_PERMISSION_REFUSED, reason.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
