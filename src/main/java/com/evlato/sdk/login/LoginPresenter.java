/*
 * Drives the login pages. handleAction takes a numeric action code and a Bundle from the view and
 * copies the Bundle's fields into accountInfo. Most actions then call request(), which records the
 * tag, hides the pages behind the loading view and posts accountInfo, or nothing, on EventBus2
 * under that tag. Answers come back through the @Subscribe2 methods below; each is named by its
 * tag, runs on the main thread, and shows the next page, shows a toast or finishes the activity.
 * pendingAction and pendingRequest carry what was asked into those answers.
 */
package com.evlato.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.login.contract.LoginContract;
import com.evlato.sdk.model.account.UserInfo2;
import com.evlato.sdk.model.account.VerifyAccountInfo;
import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.utils.ToastUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the login pages' actions into OAuthManager's bus requests and its answers into page
 * changes. While a request runs the pages are hidden behind the loading view.
 */
public class LoginPresenter implements LoginContract.ViewListener {

    /**
     * What the pages typed so far: account name, phone, password, SMS code, as the requests read
     * them.
     */
    public UserInfo2 accountInfo = new UserInfo2();

    private final Context context;
    private final LoginContract.ViewController view;
    /**
     * Null unless setCallback was called; while it is set, fail() reports to it instead of showing
     * a toast.
     */
    private ResultCallback callback;
    /**
     * The action whose answer is awaited; verifySuccess and loginAccountSuccess depend on it.
     */
    private int pendingAction;
    /**
     * The bus request whose answer is awaited.
     */
    private String pendingRequest;

    public LoginPresenter(Context context, LoginContract.ViewController view) {
        this.context = context;
        this.view = view;
        // From here until onRelease, the bus keeps this presenter in its map and calls its
        // @Subscribe2 methods for any tag that matches their names.
        EventBus2.getDefault().register(this);
    }

    /**
     * Results for the top page (117 login failed, 110 SMS code not sent) go here when set.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepare() {
        // Only marks the view busy; the loading view itself appears for each request in request().
        view.setBusy(true);
    }

    @Override
    public void onRelease() {
        // Pairs with the register in the constructor. Until it runs, the bus keeps this presenter,
        // and through it the view, and keeps delivering answers to them.
        EventBus2.getDefault().unregister(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleAction(int action, Bundle data) {
        // Stored before the switch, even for actions that send no request, so later answers are
        // always read against the latest action. data may be null only for the codes that never
        // read it: 8, 200, 103, 108, 10, 115, 121 and 122.
        pendingAction = action;
        switch (action) {
            case 8:
                request(null, "doLoginAnonymous");
                break;
            case 200:
                request(null, "autoLogin");
                break;
            case 100:
                accountInfo.setAccountName(data.getString("account_name"));
                request(accountInfo, "checkAccount");
                break;
            case 101:
                accountInfo.setAccountPassword(data.getString("account_pwd"));
                accountInfo.setAccountType(data.getInt("account_type"));
                request(accountInfo, "loginAccount");
                break;
            case 102:
                accountInfo.setAccountName(data.getString("account_name"));
                accountInfo.setAccountPassword(data.getString("account_pwd"));
                accountInfo.setAccountType(data.getInt("account_type"));
                request(accountInfo, "registerAccount");
                break;
            case 103:
                view.getAgreementPage(View.VISIBLE);
                break;
            case 104:
                accountInfo.setMobile(data.getString("phone_number"));
                accountInfo.setSmsCode(data.getString("sms_code"));
                accountInfo.setAccountPassword(data.getString("account_pwd"));
                // The name comes from the cached user rather than the page, so the bind request
                // names the account that is logged in.
                accountInfo.setAccountName(OAuthManager.getCachedUser().getAccountName());
                // A guest becomes a phone account; an account only gets the phone bound.
                request(accountInfo, OAuthManager.getCachedUser().getAccountType() == 1 ? "anonyBindMobile" : "accountBindMobile");
                break;
            case 105:
                accountInfo.setMobile(data.getString("phone_number"));
                accountInfo.setAccountType(data.getInt("account_type"));
                // The number is shown on the following pages before the check has answered.
                view.setPhoneNumber(accountInfo.getMobile());
                request(accountInfo, "checkPhonePassword");
                break;
            case 106:
                // Without a phone_number key, the mobile stored by an earlier action stays in
                // accountInfo and is sent.
                if (data.containsKey("phone_number")) {
                    accountInfo.setMobile(data.getString("phone_number"));
                }
                accountInfo.setAccountType(data.getInt("account_type"));
                // login_type 1 sends the SMS code; any other value sends the phone password.
                if (data.getInt("login_type") == 1) {
                    accountInfo.setSmsCode(data.getString("sms_code"));
                    request(accountInfo, "loginSMS");
                } else {
                    accountInfo.setAccountPassword(data.getString("phone_password"));
                    request(accountInfo, "loginPhoneAccount");
                }
                break;
            case 107:
                if (data.containsKey("phone_number")) {
                    accountInfo.setMobile(data.getString("phone_number"));
                }
                accountInfo.setSmsCode(data.getString("sms_code"));
                // account_type falls back to 2 when the page leaves it out.
                accountInfo.setAccountType(data.getInt("account_type", 2));
                // With a new password the code resets it and logs in; without, it only proves the
                // phone, and the set-password page follows.
                if (data.containsKey("account_pwd")) {
                    accountInfo.setAccountPassword(data.getString("account_pwd"));
                    request(accountInfo, "resetPhonePassword");
                } else {
                    // Cleared so that loginAccountSuccess can tell this code-only login from a
                    // reset and show the next page instead of closing.
                    accountInfo.setAccountPassword(null);
                    request(accountInfo, "loginMobileCode");
                }
                break;
            case 108:
                // Actions 108 and 109 send the same request, 108 with no password and 109 with the
                // one typed in; both reuse the mobile stored by an earlier action.
                accountInfo.setAccountPassword(null);
                request(accountInfo, "loginMobileMayHavePwd");
                break;
            case 109:
                accountInfo.setAccountPassword(data.getString("phone_password"));
                request(accountInfo, "loginMobileMayHavePwd");
                break;
            case 110:
                accountInfo.setOpType(data.getInt("op_type"));
                // Posted directly rather than through request(): the pages stay visible, no
                // loading view is shown, and pendingRequest keeps its old value. Action 111 below
                // does the same.
                EventBus2.getDefault().post(accountInfo, "getVerificationCode");
                break;
            case 111:
                accountInfo.setMobile(data.getString("phone_number"));
                accountInfo.setOpType(data.getInt("op_type"));
                accountInfo.setAccountName(OAuthManager.getCachedUser().getAccountName());
                // Like action 104, this takes the account name from the cached user.
                EventBus2.getDefault().post(accountInfo, "checkMobileAndGetSMSCode");
                break;
            case 112:
                accountInfo.setIdentifyName(data.getString("real_name"));
                accountInfo.setIdentifyNumber(data.getString("identification_number"));
                request(accountInfo, "checkVerificationInfo");
                break;
            case 10:
                // An empty string rather than null, so this reaches one-argument subscriber
                // methods of that name and not no-argument ones.
                EventBus2.getDefault().post("", "checkVerificaitonCancle");
                view.finishActivity();
                break;
            case 115:
                EventBus2.getDefault().post(OAuthManager.getCachedUser(), "realNameInstructions");
                break;
            case 116:
                view.onHide();
                view.showLoading();
                // Shows loading as request() does but calls OAuthManager itself, so pendingRequest
                // is not changed.
                OAuthManager.getInstance(context).loginOneClick(data.getString("ope_token"));
                break;
            case 121:
                // The main login page opens in a new login activity, then this one closes.
                EventBus2.getDefault().post("switchAccount");
                view.finishActivity();
                break;
            case 122:
                // OAuthManager gets null when this presenter was built with a context that is not
                // an Activity.
                OAuthManager.getInstance(context).checkAccessToken(context instanceof Activity ? (Activity) context : null);
                break;
            default:
                break;
        }
    }

    /**
     * Navigation of the dialog pages: hides the current page and shows the target.
     */
    public void switchPage(int target, int current, Bundle data) {
        // The current page is hidden before the target is shown, so when target equals current the
        // page ends up visible. A code that page() does not know changes nothing.
        page(current, View.GONE);
        page(target, View.VISIBLE);
    }

    /**
     * Maps a page code to its view getter, which applies the visibility and returns the page;
     * unknown codes give null.
     */
    private View page(int code, int visibility) {
        switch (code) {
            case 11:
                return view.getLoginPage(visibility);
            case 12:
                return view.getRealNamePage(visibility);
            case 13:
                return view.getRegisterPage(visibility);
            case 14:
                return view.getVerifyPage(visibility);
            case 17:
                return view.getStepPage(visibility);
            case 19:
                return view.getPasswordPage(visibility);
            case 20:
                return view.getNicknamePage(visibility);
            case 21:
                return view.getCodePage(visibility);
            case 22:
                return view.getPhonePage(visibility);
            case 25:
                return view.getAgreementPage(visibility);
            case 35:
                return view.getResultPage(visibility);
            case 48:
                return view.getHelpPage(visibility);
            default:
                return null;
        }
    }

    /**
     * The pages are hidden and loading is shown before the post. An answer delivered during the
     * post itself, as a MAIN subscriber on the main thread would be, therefore still finds loading
     * up and takes it down.
     */
    private void request(Object info, String tag) {
        pendingRequest = tag;
        view.onHide();
        view.showLoading();
        // A null info posts the bare tag, which reaches only no-argument subscriber methods of
        // that name.
        if (info == null) {
            EventBus2.getDefault().post(tag);
        } else {
            EventBus2.getDefault().post(info, tag);
        }
    }

    private void answered() {
        // Undoes request(): loading goes away and the hidden pages return.
        view.dismissLoading();
        view.onShow();
    }

    private void fail(int action, Bundle error) {
        answered();
        // A set callback receives the result in place of a toast. Without a callback, an error
        // bundle that is null or has an empty error_message shows nothing.
        if (callback != null) {
            callback.onResult(action, error);
        } else if (error != null && !TextUtils.isEmpty(error.getString("error_message"))) {
            ToastUtils.showToast(context, error.getString("error_message"));
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void verifySuccess(VerifyAccountInfo info) {
        answered();
        // Any other pendingAction only brings the pages back.
        if (pendingAction == 100) {
            // A known account is asked for its password; an unknown one is offered the register page.
            if (info.isExist()) {
                view.getRegisterPage(View.VISIBLE);
            } else {
                view.getVerifyPage(View.VISIBLE);
            }
        } else if (pendingAction == 105) {
            // A phone with a password may log in with it; one without logs in by SMS code.
            if (info.isExist()) {
                view.getCodePage(View.VISIBLE);
            } else {
                view.getPasswordPage(View.VISIBLE);
            }
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void verifyFail(Bundle error) {
        fail(117, error);
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void loginAccountSuccess() {
        // Only action 107 with no password keeps the activity open. Every other login success
        // closes it without showing the pages again.
        if (pendingAction == 107 && accountInfo.getAccountPassword() == null) {
            // The code alone proved the phone; it may now set a password or skip.
            answered();
            view.getPasswordPage(View.GONE);
            view.getNicknamePage(View.VISIBLE);
            return;
        }
        view.dismissLoading();
        view.finishActivity();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void autoLoginSuccess() {
        view.dismissLoading();
        view.finishActivity();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void loginAccountFail(Bundle error) {
        // The main page reads 117 as "this phone has no password": the refusals of its logins show here.
        if (callback != null && Arrays.asList("loginAccount", "loginPhoneAccount", "doLoginAnonymous").contains(pendingRequest)) {
            answered();
            // The toast text joins the error_code and error_message carried in the bundle, and the
            // callback is not told.
            ToastUtils.showToast(context, "登陆失败" + error.getInt("error_code") + " " + error.getString("error_message"));
            return;
        }
        // Every other refusal, and every refusal when no callback is set, goes through fail() as
        // 117.
        fail(117, error);
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void getSMSCodeFail(Bundle error) {
        // No loading view is dismissed here, because actions 110 and 111 post without request()
        // and so never put one up; the view then steps back a page.
        ToastUtils.showToast(context, error.getString("error_message"));
        view.onBackPressed();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void checkMobileFail(Bundle error) {
        // Same handling as a failed SMS code send.
        getSMSCodeFail(error);
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void onSMSCodeExpired() {
        // The pages come back before the toast and the step back.
        answered();
        ToastUtils.showToast(context, "验证码已失效，请重新获取");
        view.onBackPressed();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void checkVerificaitonSuccess(String result) {
        // The result string is not read; any answer under this tag closes the activity.
        view.dismissLoading();
        view.finishActivity();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void checkVerificaitonFaile(String result) {
        answered();
        try {
            // optString gives an empty toast text when the JSON has no message. A result that is
            // not JSON is only printed and shows no toast.
            ToastUtils.showToast(context, new JSONObject(result).optString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void anonyBindMobileSuccess(UserInfo2 boundUser) {
        // The guest account is now the phone's: log in as it, with the password just set.
        if (TextUtils.isEmpty(boundUser.getMobile())) {
            // The server's mobile is kept when present; otherwise the number typed in action 104
            // fills it in.
            boundUser.setMobile(accountInfo.getMobile());
        }
        // The password always comes from accountInfo, where action 104 stored it.
        boundUser.setAccountPassword(accountInfo.getAccountPassword());
        // Hands the completed user to the changeAnonyToMobile subscribers before the activity is
        // closed.
        EventBus2.getDefault().post(boundUser, "changeAnonyToMobile");
        view.dismissLoading();
        view.finishActivity();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void accountBindMobileSuccess() {
        view.dismissLoading();
        view.finishActivity();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void bindMobileFail(Bundle error) {
        // The pages come back before the toast and the step back, so the bind form can be
        // corrected.
        answered();
        ToastUtils.showToast(context, error.getString("error_message"));
        view.onBackPressed();
    }
}
