/*
 * Hosts every page of the login flow in one inherited container and connects them to a
 * LoginPresenter. The presenter shows or hides a page through its getter, which builds the page
 * the first time it is asked for, adds it to the container and sets this object as the page
 * callback. Page events come back through onResult and onResultWithCode and go on to handleAction
 * and switchPage. The currentPage code picks which page view refreshView re-lays out when the
 * orientation changes. It is updated only while busy is true, or through setOrientation.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.login.contract.LoginContract;
import com.evlato.sdk.ui.widget.contact.ContactPanel;
import com.evlato.sdk.ui.widget.contact.PhoneBindView;
import com.evlato.sdk.ui.widget.login2.AccountSafetyView;
import com.evlato.sdk.ui.widget.login2.MobileBindDialog;
import com.evlato.sdk.ui.widget.login2.PhoneInputView;
import com.evlato.sdk.ui.widget.login2.PhoneLoginView;
import com.evlato.sdk.ui.widget.login2.SmsLoginView;
import com.evlato.sdk.widget.BaseDialogView;

/*
 * 页面管理
 */

public class PageManager extends BasePayFragment
        implements ResultCallback, LoginContract.ViewController {

    /**
     * Each page field stays null until its getter first runs; onBackPressed and refreshView skip
     * null pages.
     */
    private LoginOptionsView loginPage;
    private AccountView realNamePage;
    private RegisterView registerPage;
    private AccountLoginView verifyPage;
    private PhoneBindView phonePage;
    private ContactPanel agreementPage;
    private PhoneInputView stepPage;
    private PhoneLoginView codePage;
    private SmsLoginView passwordPage;
    private AccountSafetyView nicknamePage;
    private RealNameVerifyPlane resultPage;
    private MobileBindDialog helpPage;

    private LoginPresenter requestService;
    /**
     * Starts as "" so the phone-related pages never get null before setPhoneNumber is called.
     */
    private String phoneNumber = "";

    private String tempText = null;

    public PageManager(Context mContext, int orientation) {
        init(mContext);
        // The second constructor argument is stored as currentPage, the page code that refreshView
        // switches on, not as the orientation field.
        currentPage = orientation;
        initViews();

        // The presenter must be attached before onPrepare runs, because onPrepare is called
        // through requestService.
        LoginPresenter service = new LoginPresenter(mContext, this);
        attachService(service);
        requestService.onPrepare();
    }

    @Override
    public void onShow() {
        initViews();
    }

    @Override
    public void onHide() {
        releaseViews();
    }

    @Override
    public void showLoading() {
        // Loading and finish requests are posted as string events on the event bus instead of
        // being handled here.
        EventBus2.getInstance().post("showLoading");
    }

    @Override
    public void dismissLoading() {
        EventBus2.getInstance().post("dismissLoading");
    }

    @Override
    public void finishActivity() {
        EventBus2.getInstance().post("finishActivity");
    }

    @Override
    public View getLoginPage(int visibility) {
        if (loginPage == null) {
            loginPage = new LoginOptionsView(context);
            loginPage.show();
            loginPage.setPageCall(this);
            container.addView(loginPage);
        }
        // Checked before the page becomes visible; only then can it become the current page for
        // later orientation refreshes.
        showPageIfActive(visibility, 11);
        loginPage.setVisibility(visibility);
        return loginPage;
    }

    @Override
    public View getRealNamePage(int visibility) {
        if (realNamePage == null) {
            realNamePage = new AccountView(context);
            realNamePage.show();
            realNamePage.setPageCall(this);
            container.addView(realNamePage);
        }
        showPageIfActive(visibility, 12);
        realNamePage.setVisibility(visibility);
        return realNamePage;
    }

    @Override
    public View getRegisterPage(int visibility) {
        if (registerPage == null) {
            registerPage = new RegisterView(context);
            registerPage.show();
            registerPage.setPageCall(this);
            container.addView(registerPage);
        }
        showPageIfActive(visibility, 13);
        registerPage.setVisibility(visibility);
        return registerPage;
    }

    @Override
    public View getVerifyPage(int visibility) {
        if (verifyPage == null) {
            verifyPage = new AccountLoginView(context);
            verifyPage.show();
            verifyPage.setPageCall(this);
            container.addView(verifyPage);
        }
        showPageIfActive(visibility, 14);
        verifyPage.setVisibility(visibility);
        return verifyPage;
    }

    @Override
    public View getPhonePage(int visibility) {
        if (phonePage == null) {
            phonePage = new PhoneBindView(context);
            phonePage.show();
            phonePage.setPageCall(this);
            container.addView(phonePage);
        }
        showPageIfActive(visibility, 22);
        phonePage.setVisibility(visibility);
        // The stored phone number is pushed only when the page is being shown, so hiding the page
        // leaves its field as it was.
        if (visibility == View.VISIBLE) {
            phonePage.setPhoneNumber(phoneNumber);
        }
        return phonePage;
    }

    @Override
    public View getAgreementPage(int visibility) {
        if (agreementPage == null) {
            agreementPage = new ContactPanel(context);
            agreementPage.show();
            agreementPage.setPageCall(this);
            container.addView(agreementPage);
        }
        showPageIfActive(visibility, 25);
        agreementPage.setVisibility(visibility);
        return agreementPage;
    }


    @Override
    public View getStepPage(int visibility) {
        if (stepPage == null) {
            stepPage = new PhoneInputView(context);
            stepPage.show();
            stepPage.setPageCall(this);
            container.addView(stepPage);
        }
        showPageIfActive(visibility, 17);
        stepPage.setVisibility(visibility);
        return stepPage;
    }

    @Override
    public View getCodePage(int visibility) {
        if (codePage == null) {
            codePage = new PhoneLoginView(context);
            codePage.show();
            codePage.setPageCall(this);
            container.addView(codePage);
        }
        showPageIfActive(visibility, 21);
        codePage.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            codePage.setPhoneNumber(phoneNumber);
        }
        return codePage;
    }

    @Override
    public View getPasswordPage(int visibility) {
        if (passwordPage == null) {
            passwordPage = new SmsLoginView(context);
            passwordPage.show();
            passwordPage.setPageCall(this);
            container.addView(passwordPage);
        }
        showPageIfActive(visibility, 19);
        passwordPage.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            passwordPage.setPhoneNumber(phoneNumber);
        }
        return passwordPage;
    }

    @Override
    public View getNicknamePage(int visibility) {
        if (nicknamePage == null) {
            nicknamePage = new AccountSafetyView(context);
            nicknamePage.show();
            nicknamePage.setPageCall(this);
            container.addView(nicknamePage);
        }
        showPageIfActive(visibility, 20);
        nicknamePage.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            nicknamePage.setPhoneNumber(phoneNumber);
        }
        return nicknamePage;
    }

    @Override
    public View getResultPage(int visibility) {
        if (resultPage == null) {
            resultPage = new RealNameVerifyPlane(context);
            resultPage.show();
            resultPage.setPageCall(this);
            container.addView(resultPage);
        }
        showPageIfActive(visibility, 35);
        resultPage.setVisibility(visibility);
        return resultPage;
    }

    @Override
    public View getHelpPage(int visibility) {
        if (helpPage == null) {
            helpPage = new MobileBindDialog(context);
            helpPage.show();
            helpPage.setPageCall(this);
            container.addView(helpPage);
        }
        showPageIfActive(visibility, 48);
        helpPage.setVisibility(visibility);
        return helpPage;
    }

    @Override
    public void setBusy(boolean busy) {
        // While busy is false, showing a page does not change currentPage, so refreshView keeps
        // acting on the previous page.
        this.busy = busy;
    }

    @Override
    public void setOrientation(int type) {
        // Despite the name, this stores a page code and then re-lays out that page with the
        // orientation already held in the orientation field.
        currentPage = type;
        refreshView(orientation);
    }

    /**
     * Records pageType as the current page only when busy and the page is becoming visible; for
     * example, getCodePage(VISIBLE) while busy sets currentPage to 21.
     */
    private void showPageIfActive(int visibility, int pageType) {
        if (busy && visibility == View.VISIBLE) {
            setOrientation(pageType);
        }
    }

    public void attachService(LoginContract.ViewListener service) {
        // The cast means any listener that is not a LoginPresenter throws ClassCastException here.
        requestService = (LoginPresenter) service;
    }

    @Override
    public void onResult(int requestType, Bundle data) {
        requestService.handleAction(requestType, data);
    }

    @Override
    public void onResultWithCode(int requestType, int forwardPage, Bundle data) {
        requestService.switchPage(requestType, forwardPage, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        requestService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void cancelRequest() {
        requestService.onRelease();
    }

    @Override
    public void onBackPressed() {
        // Only the first visible page in this order gets the back press: phone, code, password,
        // then help; any other page ignores it.
        if (phonePage != null && phonePage.getVisibility() == View.VISIBLE) {
            phonePage.loadSettings();
        } else if (codePage != null && codePage.getVisibility() == View.VISIBLE) {
            codePage.loadSettings();
        } else if (passwordPage != null && passwordPage.getVisibility() == View.VISIBLE) {
            passwordPage.loadSettings();
        } else if (helpPage != null && helpPage.getVisibility() == View.VISIBLE) {
            helpPage.loadSettings();
        }
    }

    public void refreshView(int property) {
        // The orientation field is updated even when no page matches or nothing is re-laid out.
        orientation = property;
        BaseDialogView currentView = null;
        // Page codes here match those passed to showPageIfActive by the getters; an unknown code,
        // or a page not yet built, leaves currentView null.
        switch (currentPage) {
            case 21:
                currentView = codePage;
                break;
            case 17:
                currentView = stepPage;
                break;
            case 19:
                currentView = passwordPage;
                break;
            case 22:
                currentView = phonePage;
                break;
            case 13:
                currentView = registerPage;
                break;
            case 48:
                currentView = helpPage;
                break;
            case 20:
                currentView = nicknamePage;
                break;
            case 12:
                currentView = realNamePage;
                break;
            case 14:
                currentView = verifyPage;
                break;
            case 25:
                currentView = agreementPage;
                break;
            case 35:
                currentView = resultPage;
                break;
            case 11:
                currentView = loginPage;
                break;
        }
        Log.i("LogUtils", "refreshView: >>>" + currentPage);
        if (currentView != null) {
            int newOrientation = property;
            // Re-lays out only when the page's own orientation differs, so repeated calls with the
            // same value do nothing.
            if (newOrientation != currentView.getOrientation()) {
                updateOrientation(property);
                currentView.refreshLayout(newOrientation);
            }
        }
    }

}
