/*
 * Declares the calls made on the user center view: names and phone text, a loading state,
 * switching among main, account, password, real-name and ID-card pages, resetting the SMS button,
 * and showing a result page.
 */
package com.evlato.sdk.ui2;

import com.evlato.sdk.auth.ActionCallback;

/**
 * The user center's view as its presenter drives it (UserCenterPresenter to UserCenterView).
 */
public interface SessionController {
    void setUserName(String userName);

    void setPhoneNumber(String phoneNumber);

    void showLoading();

    void hideLoading();

    void close();

    void showMainPage();

    void showQuickLoginOptions();

    /**
     * The flag lets the view show different account options for users with and without a bound
     * phone.
     */
    void showAccountOptions(boolean hasPhone);

    void showPhoneAccountOptions(boolean hasPassword);

    void setRealNameVisible(boolean visible);

    void showBindPhonePage(boolean quickUser);

    void showRevisePasswordPage();

    void showSetPasswordPage();

    void showRealNamePage();

    void showAccountManagePage();

    void showRealNameInfoPage();

    void showOldIdCardPage();

    void showNewIdCardPage();

    void resetSmsCodeButton();

    void showResultPage(String title, String message, String buttonText);

    void setResultCallback(ActionCallback callback);

    /**
     * Takes a verified flag together with a separate integer state.
     */
    void setVerifyState(boolean verified, int verifyState);
}
