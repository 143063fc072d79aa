/*
 * Shared helpers for the privacy-gate tests. reset() runs before each scenario and again between
 * launches within one test. It starts StubServer, restores the AgreementApi and Constant flags,
 * tears down the gate's static singletons, and by reflection empties the listener list and nulls
 * PlatformConfig's save field, so no state carries from one launch to the next. launch() starts
 * the launcher activity, dialog() builds the activity it asked to start, and awaitDialog() polls
 * for a Dialog shown after background work.
 */
package com.bradedex.demand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.PrivacyAgreement;
import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.demand.agreement.config.PlatformConfig;
import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.Constant;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.demand.agreement.view.PrivacyAgreementViewV2;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.AgreementApi;
import stub.StubServer;

/** What the privacy gate tests share: a clean start, and the steps of the launch. */
final class Gate {
    private Gate() {
    }

    /** A fresh process as far as the gate's singletons go, and the stand-in server's default settings. */
    static void reset() throws Exception {
        StubServer.start();
        AgreementApi.isShow = 1;
        AgreementApi.isShowClose = 0;
        AgreementApi.agreementVersion = 1;
        AgreementApi.permissionIsShow = 1;
        PrivacyAgreement.onDestroy();
        PrivacyAgreementViewV2.onDestory();
        PrivacyAgreementToolSupport.onDestory();
        ReportEventSdk.onDestroy();
        PrivacyAgreement.setApplicationListener(null);
        // The listener list is a private static field, reached by reflection and emptied in place.
        Field list = JkPrivacyAgreementSDK.class.getDeclaredField("applicationListenerList");
        list.setAccessible(true);
        ((List<?>) list.get(null)).clear();
        Field save = PlatformConfig.class.getDeclaredField("save");
        save.setAccessible(true);
        save.set(null, null);
        Constant.AGREEMENT_IS_SHOW = 1;
        Constant.AGREEMENT_IS_CLOSE = 0;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
    }

    static FirstActivity launch() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** The agreement dialog the launcher started, or null when it started none. */
    static PrivacyAgreementActivity dialog(FirstActivity first) {
        // getNextStartedActivity consumes the intent, so a second call for the same launch returns
        // null.
        Intent next = shadowOf(first).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        return Robolectric.buildActivity(PrivacyAgreementActivity.class, next).setup().get();
    }

    static <T extends android.view.View> T view(Activity activity, String name) {
        // Resolves the id from its resource name in the activity's package, then finds the view;
        // the cast to T is unchecked.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Waits for the dialog the launcher shows after a request on its worker thread. */
    static Dialog awaitDialog() throws InterruptedException {
        // Fifty rounds of idling plus 100 ms sleep allow about five seconds for a worker thread's
        // result to post; null means no dialog was showing by then.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The latest dialog may already be dismissed, so isShowing is checked as well.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
