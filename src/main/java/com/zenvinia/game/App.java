/*
 * Registers the privacy-agreement SDK when the process starts. It defers the other SDK setup to
 * the acceptance callback, so Initialization.init and AdStarUp run only after the user accepts the
 * agreement.
 */
package com.zenvinia.game;

import android.app.Application;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.braletor.ads.AdStarUp;
import com.quanorix.Initialization;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The build object, with debug off, goes to registerInit before the listener is attached.
        PrivacyAgreementBuild agreementBuild = new PrivacyAgreementBuild();
        agreementBuild.setDebug(false);
        JkPrivacyAgreementSDK.registerInit(this, agreementBuild);

        JkPrivacyAgreementSDK.registerApplicationListener(new JkPrivacyAgreement.ApplicationListener() {
            @Override
            public void agreementAccept() {
                Initialization.init(App.this);

                // This runs after Initialization.init inside the same callback.
                AdStarUp.initApplicatcion(App.this);
            }
        });
    }
}
