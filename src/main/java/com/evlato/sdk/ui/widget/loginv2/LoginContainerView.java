/*
 * Builds the login activity's content: a container that holds stacked page fragments, and a mask
 * view that blocks touches while loading. It owns the LoginPresenter, serves as its view
 * controller and acts as its result callback. Results go to whichever page fragment's root is the
 * container's last child, found through the jk_id_bind_fragment tag. The page getters return no
 * views but act as triggers that post a result or add a fragment. startOneClickLogin either tries
 * operator login or falls back to the main account page, and after release the presenter and
 * activity are null.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.login.contract.LoginContract;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录SDK主界面
 */
public class LoginContainerView implements ResultCallback, LoginContract.ViewController {
    /**
     * Holds the page roots; onResult treats the last child as the top page.
     */
    private ViewGroup container;
    /**
     * Its click listener consumes taps, so views beneath it receive none while it is visible.
     */
    private View mask;
    private LoginPresenter presenter;
    private Activity activity;

    /**
     * The presenter is created before setContentView, and OperatorLoginHelper.init runs last.
     * isAvailable and isSimReady therefore reflect this activity only once the constructor
     * returns.
     */
    public LoginContainerView(Activity activity) {
        this.presenter = new LoginPresenter(activity, this);
        presenter.setCallback(this);
        this.activity = activity;
        activity.setContentView(ResourceUtils.getResourceId(activity, "layout_jk_login_container", "layout"));
        container = activity.findViewById(ResourceUtils.getResourceId(activity, "container_jk_login", "id"));
        mask = activity.findViewById(ResourceUtils.getResourceId(activity, "jk_mask", "id"));
        // 遮罩层拦截点击事件
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Every page added or removed hides the soft keyboard, and each added page root gets a
        // click listener that hides it too. This replaces any click listener already set on that
        // root.
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                Log.i("LogUtils", "LoginV2 view added " + parent + " " + child);
                // The activity is null after release, so hierarchy changes during teardown skip
                // the keyboard calls.
                if (LoginContainerView.this.activity == null) {
                    return;
                }
                KeyboardUtils.hideSoftInput(activity, container);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideSoftInput(activity, container);
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                Log.i("LogUtils", "LoginV2 view removed " + parent + " " + child);
                if (LoginContainerView.this.activity == null) {
                    return;
                }
                KeyboardUtils.hideSoftInput(activity, container);
            }
        });

        OperatorLoginHelper.init(activity);
    }

    public void startOneClickLogin() {
        // Only isAvailable is checked here, not isSimReady as the fragments' one-click buttons
        // require. When it is unavailable, the main account page is shown at once.
        if (OperatorLoginHelper.isAvailable()) {
            LoginEventUtil.reportEvent(LoginEventUtil.Eve.HOME_ONELICKLOGIN);
            OperatorLoginHelper.login(new OperatorLoginHelper.TokenListener() {
                @Override
                public void onToken(String token) {
                    // The token can arrive after release has nulled the presenter, and this check
                    // drops it then.
                    if (presenter == null) {
                        return;
                    }
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.ONECLICKLOGIN);
                    Bundle bundle = new Bundle();
                    bundle.putString("ope_token", token);
                    presenter.handleAction(116, bundle);
                }

                @Override
                public void onFailure(String msg) {
                    // Reports OTHER_LOGIN when the JSON "code" is "700001", then falls back to the
                    // main account page unless the view was released in the meantime.
                    try {
                        String code = new JSONObject(msg).getString("code");
                        if ("700001".equals(code)) {
                            LoginEventUtil.reportEvent(LoginEventUtil.Eve.OTHER_LOGIN);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (activity == null) {
                        return;
                    }
                    showMainLoginPage();
                }
            }, activity, true);
        } else {
            showMainLoginPage();
        }
    }

    private void showMainLoginPage() {
        // Adds AccountLoginFragment under tag "a" without a back-stack entry, so popBackStack from
        // a page above it does not remove it. commitAllowingStateLoss lets the commit go through
        // even after the activity's state was saved, in which case the change may be lost on
        // restore.
        activity.getFragmentManager().beginTransaction().add(ResourceUtils.getResourceId(activity, "container_jk_login", "id"),
                new AccountLoginFragment().setPresenter(presenter), "a").commitAllowingStateLoss();
    }

    public void showSecondaryLoginPage() {
        // Uses the same container and commit mode as the main page, but adds AutoLoginFragment
        // under tag "b" and passes it the presenter through setListener.
        activity.getFragmentManager().beginTransaction().add(ResourceUtils.getResourceId(activity, "container_jk_login", "id"),
                new AutoLoginFragment().setListener(presenter), "b").commitAllowingStateLoss();
    }

    @Override
    public void onResult(int action, Bundle extras) {
        // For example, with the main page added and then the verify page, getChildCount is 2, and
        // child 1, the AccountLoginFragment2 root, receives the result.
        int index = container.getChildCount();
        if (index > 0) {
            View topLayer = container.getChildAt(index - 1);
            Object it = topLayer.getTag(ResourceUtils.getResourceId(activity, "jk_id_bind_fragment", "id"));
            // If the top view has no tag, or is tagged with something other than a ResultCallback,
            // only a warning is logged and the result is dropped.
            if (it instanceof ResultCallback) {
                ((ResultCallback) it).onResult(action, extras);
            } else {
                Log.w("LogUtils", it + " is not IPageCall ??");
            }
        } else {
            // With no page shown, only action 117 is handled: it toasts any error and adds the
            // main page. Other actions are dropped.
            if (action == 117) {
                // extras may be null here: getPasswordPage passes null for 117.
                if (extras != null) {
                    Toast.makeText(activity, "登陆失败" + extras.getInt("error_code") + " " + extras.getString("error_message"), Toast.LENGTH_SHORT).show();
                }
                showMainLoginPage();
            }
        }
    }

    @Override
    public void setPhoneNumber(String text) {

    }

    @Override
    public void setBusy(boolean flag) {

    }

    @Override
    public void setOrientation(int index) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void showLoading() {
        // Posts "showLoading" to EventBus2 for listeners elsewhere; the mask then blocks input
        // until onShow hides it.
        EventBus2.getInstance().post("showLoading");
        // The mask is only made visible here. dismissLoading does not hide it; onShow does.
        mask.setVisibility(View.VISIBLE);
        KeyboardUtils.hideSoftInput(activity, container);
    }

    @Override
    public void dismissLoading() {
        // Only posts the event; the mask set visible by showLoading stays visible.
        EventBus2.getInstance().post("dismissLoading");
    }

    /**
     * The page getters only forward results when visibility is View.VISIBLE, and they always
     * return null.
     */
    @Override
    public View getRegisterPage(int visibility) {
        if (visibility == View.VISIBLE) {
            // With no page in the container, action 101 is dropped, because the empty branch of
            // onResult handles only 117.
            onResult(101, null);
        }
        return null;
    }

    @Override
    public View getAgreementPage(int visibility) {
        if (visibility == View.VISIBLE) {
            Bundle bundle = new Bundle();
            // The res flag is the only thing that separates this result from getHelpPage's, which
            // sends the same action 103 with res false.
            bundle.putBoolean("res", true);
            onResult(103, bundle);
        }
        return null;
    }

    @Override
    public View getHelpPage(int visibility) {
        if (visibility == View.VISIBLE) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("res", false);
            onResult(103, bundle);
        }
        return null;
    }

    @Override
    public View getCodePage(int visibility) {
        if (visibility == View.VISIBLE) {
            onResult(106, null);
        }
        return null;
    }

    @Override
    public void finishActivity() {
        // Posts the event and then releases, so after this call presenter and activity are null.
        EventBus2.getInstance().post("finishActivity");
        release();
    }

    @Override
    public View getPasswordPage(int visibility) {
        if (visibility == View.VISIBLE) {
            // With no page shown, this reaches the empty-container branch of onResult with null
            // extras, which skips the toast and adds the main page.
            onResult(117, null);
        }
        return null;
    }

    @Override
    public void onShow() {
        // After showLoading, this is the only place the mask is hidden again.
        mask.setVisibility(View.INVISIBLE);
    }

    public void release() {
        // presenter.onRelease runs before the reference is dropped. A second release call finds
        // presenter null and only clears the fields again.
        if (presenter != null) {
            presenter.onRelease();
        }
        presenter = null;
        activity = null;
    }

    @Override
    public void onBackPressed() {
        // The back press is passed to the top page as action 110 with res false;
        // PhoneLoginFragment responds to that by resetting its code countdown.
        Bundle bundle = new Bundle();
        bundle.putBoolean("res", false);
        onResult(110, bundle);
    }

    @Override
    public View getLoginPage(int visibility) {
        return null;
    }

    @Override
    public View getRealNamePage(int visibility) {
        return null;
    }

    @Override
    public View getVerifyPage(int visibility) {
        if (visibility == View.VISIBLE) {
            // The verify page is the only page added with addToBackStack, so its own back button's
            // popBackStack removes it and leaves the page below on top.
            activity.getFragmentManager().beginTransaction().add(ResourceUtils.getResourceId(activity, "container_jk_login", "id"),
                    new AccountLoginFragment2().setPresenter(presenter), "j").addToBackStack("").commitAllowingStateLoss();
        }
        return null;
    }

    @Override
    public View getPhonePage(int visibility) {
        return null;
    }

    @Override
    public View getStepPage(int visibility) {
        return null;
    }

    @Override
    public View getNicknamePage(int visibility) {
        return null;
    }

    @Override
    public View getResultPage(int visibility) {
        return null;
    }

    @Override
    public void onResultWithCode(int action, int code, Bundle extras) {

    }


    /* ************************** static util methods ************************** */

    public static void openContactWebView(Context context) {
        // The URL is resolved in order: the stored preference, then the config value, then a
        // built-in default. An empty string at any step counts as missing.
        String url = PreferenceUtils.getString2(context, "customer_contact_url");
        if (TextUtils.isEmpty(url)) {
            url = ConfigManager.getInstance().getValue("bradedex_forgetpwd_helper_url");
            if (TextUtils.isEmpty(url)) {
                url = "https://help.example/#/article/32?type=6&hideTabbar=true";
            }
        }
        Intent intent = new Intent();
        // The target activity is named by a class-name string in the caller's package, so that
        // package must declare it for startActivity to find it. The URL travels in the WebViewUrl
        // extra.
        intent.setComponent(new ComponentName(context, "com.braletor.limit.real.RealNameWebView"));
        intent.putExtra("WebViewUrl", url);
        context.startActivity(intent);
    }
}
