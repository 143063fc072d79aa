/*
 * Lazily created singleton that binds the first activity it is given, hands the agreement view to
 * PrivacyAgreementActivity and stores the acceptance listener list; onDestroy drops the instance
 * so that the next init binds afresh.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.view.View;

import java.util.List;

public final class PrivacyAgreement extends PrivacyAgreementImp {

    public static void onDestroy() {
        if (mPrivacyAgreement != null) {
            mPrivacyAgreement = null;
        }
    }

    private PrivacyAgreement() {
    }

    private static PrivacyAgreement mPrivacyAgreement;

    public static JkPrivacyAgreement init(Activity activity) {
        if (mPrivacyAgreement == null) {
            synchronized (PrivacyAgreement.class) {
                if (mPrivacyAgreement == null) {
                    // The activity is stored only on first creation; later init calls return the
                    // same instance and ignore their argument.
                    mActivity = activity;
                    mPrivacyAgreement = new PrivacyAgreement();
                }
            }
        }
        return mPrivacyAgreement;
    }

    public View getPrivacyAgreementView(Object obj) {
        if (obj instanceof PrivacyAgreementActivity) {
            mPrivacyAgreementActivity = (PrivacyAgreementActivity) obj;
            return mPrivacyAgreement.privacyAgreementView();
        }
        // Any other object gets null.
        return null;
    }

    public static void setApplicationListener(List<JkPrivacyAgreement.ApplicationListener> list){
        mApplicationListener = list;
    }
}
