/*
 * Declares the agreement dialog contract: show reports closing through a listener, and
 * ApplicationListener receives the acceptance callback.
 */
package com.bradedex.demand.agreement;

public interface JkPrivacyAgreement {

    void show(JkPrivacyAgreementListener listener);

    interface JkPrivacyAgreementListener {

        void close();
    }

    void traverseApplicationListener();

    void onResume();

    void setReplayInit();

    interface ApplicationListener {

        void agreementAccept();
    }

}
