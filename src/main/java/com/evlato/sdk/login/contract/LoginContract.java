package com.evlato.sdk.login.contract;

import android.view.View;

import com.evlato.sdk.ui.LifecycleListener;

/**
 * The login presenter and the login views (PageManager for the dialog pages, LoginContainerView for
 * the fragment pages).
 */
public interface LoginContract {

    /**
     * Only the lifecycle hooks; LoginPresenter adds its own public methods.
     */
    interface ViewListener extends LifecycleListener {
    }

    /**
     * The page getters take a View visibility; a page code stands behind each: 11 login options,
     * 12 account, 13 account password, 14 register, 17 phone, 19 SMS code, 20 set password,
     * 21 phone password or code, 22 bind phone, 25 customer service, 35 real name, 48 bind reminder.
     */
    interface ViewController {
        /**
         * onHide and onShow bracket a request: hidden while loading shows, shown again when the
         * answer restores the pages.
         */
        void onShow();

        void onHide();

        void showLoading();

        void dismissLoading();

        /**
         * Called on final success and on cancel. Unregistering from the bus is left to onRelease.
         */
        void finishActivity();

        void setBusy(boolean busy);

        /**
         * Takes one of the page codes listed above.
         */
        void setOrientation(int pageCode);

        void setPhoneNumber(String phoneNumber);

        void onBackPressed();

        View getLoginPage(int visibility);

        View getRealNamePage(int visibility);

        View getRegisterPage(int visibility);

        View getVerifyPage(int visibility);

        View getPhonePage(int visibility);

        View getAgreementPage(int visibility);

        View getStepPage(int visibility);

        View getCodePage(int visibility);

        View getPasswordPage(int visibility);

        View getNicknamePage(int visibility);

        View getResultPage(int visibility);

        View getHelpPage(int visibility);
    }
}
