/*
 * Drives a user-center overlay on the host activity. The constructor adds a hidden header view to
 * the window and starts a UserCenterPresenter, which calls back into the show and set methods
 * here. Most show methods swap fragments in the header's frame through showFragment, which hides
 * the current fragment and then adds or re-shows the target. Clicks and fragment results go back
 * to the presenter as numeric action codes through onViewAction. Orientation starts from the host
 * configuration, can be forced to landscape by config, and is passed to the header, the current
 * fragment and the result dialog when it changes.
 */
package com.evlato.sdk.ui.widget.account;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.auth.ActionCallback;
import com.evlato.sdk.ui.BaseFragment;
import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.dialog.BaseDialog;
import com.evlato.sdk.dialog.PromptDialog;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.login.UserCenterPresenter;
import com.evlato.sdk.ui2.SessionController;
import com.evlato.sdk.ui2.SessionListener;
import com.evlato.sdk.ui.account.AccountSecurityFragment;
import com.evlato.sdk.ui.account.OptionFragment;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.TimeUtils2;

public class UserCenterView implements ResultCallback, SessionController {
    private final UserCenterHeaderView view;
    private OptionFragment homeFragment;
    /**
     * Fragment last passed to showFragment. It is hidden before the next one is shown and receives
     * orientation changes. showResultPage hides it without clearing this field.
     */
    private BaseFragment currentFragment;
    private AccountSecurityFragment realNameFragment;
    private final FragmentManager fragmentManager;
    /**
     * Set in the constructor to a UserCenterPresenter. It receives back presses and action codes.
     */
    private SessionListener presenter;
    /**
     * Created lazily by showResultPage and reused for later results.
     */
    private PromptDialog dialog;
    private ActionCallback callback;
    private final LinearLayout.LayoutParams layoutParams;
    /**
     * Read from the host context when the field is initialised, before the constructor body runs,
     * so the log line already sees the device value.
     */
    private int orientation = TrackSDK.mHostContext.getResources().getConfiguration().orientation;

    public UserCenterView(final Activity activity) {
        Log.i("LogUtils", "UserCenterView refreshView : " + orientation);
        String orientationLandscape = ConfigManager.getInstance().getValue("game_orientation_landscape");
        // Only the exact string "1" forces landscape. Null or any other value keeps the device
        // orientation.
        if ("1".equals(orientationLandscape)) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The presenter is created first, but start() waits until the view and fragmentManager are
        // set and attached, so any callbacks it makes find them ready.
        setPresenter(new UserCenterPresenter(activity.getApplicationContext(), this));
        view = new UserCenterHeaderView(activity);
        // Stays hidden until showHomeFragment makes it visible.
        view.setVisibility(View.GONE);
        view.setSwitchAccountButtonVisibility(View.GONE);
        bindListeners();
        fragmentManager = activity.getFragmentManager();
        activity.getWindow().addContentView(view, layoutParams);
        presenter.start();
    }

    private void bindListeners() {
        view.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when TimeUtils2.isWithinInterval(500L) returns true. The
                // switch-account button uses the same check.
                if (!TimeUtils2.isWithinInterval(500L)) {
                    presenter.onBackPressed();
                }
            }
        });
        view.setSwitchAccountButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtils2.isWithinInterval(500L)) {
                    showExitDialog();
                }
            }
        });
        view.setHelpButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help has no interval check and sends action 304 with no data.
                presenter.onViewAction(304, null);
            }
        });
    }

    @Override
    public void setUserName(String accessToken) {
        // A null value is shown as empty text.
        String userId = accessToken == null ? "" : accessToken;
        view.setValueText(userId);
    }

    @Override
    public void setPhoneNumber(String openId) {
        String nickName = openId == null ? "" : openId;
        view.setLabelText(nickName);
    }

    public void setPresenter(SessionListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResultWithCode(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onResult(int actionCode, Bundle bundle) {
        // The option and security fragments register this object, so their results reach the
        // presenter unchanged.
        presenter.onViewAction(actionCode, bundle);
    }

    @Override
    public void showLoading() {
        // No loading UI is drawn here. An event-bus message is posted for subscribers to handle.
        EventBus2.getInstance().post("showLoading");
    }

    @Override
    public void hideLoading() {
        EventBus2.getInstance().post("dismissLoading");
    }

    @Override
    public void close() {
        // Hides the overlay before asking subscribers to finish the activity.
        view.setVisibility(View.GONE);
        EventBus2.getInstance().post("finishActivity");
    }

    @Override
    public void showMainPage() {
        showHomeFragment();
        // When returning to the options, clears the security fragment's ready flag, but only if
        // that fragment was ever created.
        if (realNameFragment != null) {
            realNameFragment.setReady(false);
        }
        String hideLogins = ConfigManager.getInstance().getValue("hide_logo");
        // An unset value, or any value other than "1", gives the first title. Only "1" gives the
        // plain title.
        if (TextUtils.isEmpty(hideLogins) || (!TextUtils.isEmpty(hideLogins) && !hideLogins.equals("1"))) {
            view.setUserTitle("示例用户中心");
        } else {
            view.setUserTitle("用户中心");
        }
    }

    @Override
    public void showQuickLoginOptions() {
        showHomeFragment();
        // The bind-phone entry is hidden in single mode. Both password entries are hidden.
        homeFragment.setBindPhoneVisibility(TrackSDK.isSingleMode() ? View.GONE : View.VISIBLE);
        homeFragment.setChangePwdVisibility(View.GONE);
        homeFragment.setSetPwdVisibility(View.GONE);
    }

    @Override
    public void showAccountOptions(boolean hasSetPwd) {
        showHomeFragment();
        homeFragment.setSetPwdVisibility(View.GONE);
        // The bind-phone entry shows only when hasSetPwd is false. Change-password is always
        // visible here.
        homeFragment.setBindPhoneVisibility(hasSetPwd ? View.GONE : View.VISIBLE);
        homeFragment.setChangePwdVisibility(View.VISIBLE);
    }

    @Override
    public void showPhoneAccountOptions(boolean hasRealName) {
        showHomeFragment();
        homeFragment.setBindPhoneVisibility(View.GONE);
        // hasRealName chooses which password entry is visible. Exactly one of change and set is
        // shown.
        if (hasRealName) {
            homeFragment.setChangePwdVisibility(View.VISIBLE);
            homeFragment.setSetPwdVisibility(View.GONE);
        } else {
            homeFragment.setChangePwdVisibility(View.GONE);
            homeFragment.setSetPwdVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRealNameVisible(boolean realNameVerify) {
        // homeFragment is assigned only in showHomeFragment, so one of the options or main-page
        // calls must come first or this call fails on null. setVerifyState has the same
        // requirement.
        if (realNameVerify) {
            homeFragment.setRealNameVisibility(View.VISIBLE);
        } else {
            homeFragment.setRealNameVisibility(View.GONE);
        }
    }

    private void showHomeFragment() {
        view.setVisibility(View.VISIBLE);
        // The options fragment is built once and reused. The window-background event is posted
        // only on that first creation.
        if (homeFragment == null) {
            homeFragment = new OptionFragment();
            homeFragment.setListener(this);
            EventBus2.getInstance().post(-1, "setWebBrowsActivityWindowBgColor");
        }
        view.setSwitchAccountButtonVisibility(View.VISIBLE);
        showFragment(homeFragment);
    }

    private void showRealNameFragment() {
        if (realNameFragment == null) {
            realNameFragment = new AccountSecurityFragment();
            realNameFragment.setCallback(this);
        }
        // The switch-account button is shown only while the options page is displayed.
        view.setSwitchAccountButtonVisibility(View.GONE);
        showFragment(realNameFragment);
    }

    @Override
    public void showBindPhonePage(boolean toBind) {
        showRealNameFragment();
        // The step number selects the page inside AccountSecurityFragment: 2 when toBind is true,
        // otherwise 1.
        realNameFragment.showStep(toBind ? 2 : 1);
    }

    @Override
    public void showRevisePasswordPage() {
        showRealNameFragment();
        realNameFragment.showStep(3);
    }

    @Override
    public void showSetPasswordPage() {
        showRealNameFragment();
        realNameFragment.showStep(4);
    }

    @Override
    public void showRealNamePage() {
        showRealNameFragment();
        realNameFragment.showStep(5);
        view.setUserTitle("实名认证");
    }

    @Override
    public void showRealNameInfoPage() {
        showRealNameFragment();
        realNameFragment.showStep(8);
        view.setUserTitle("实名认证");
    }

    @Override
    public void showOldIdCardPage() {
        showRealNameFragment();
        realNameFragment.showStep(9);
        view.setUserTitle("修改实名");
    }

    @Override
    public void showNewIdCardPage() {
        showRealNameFragment();
        realNameFragment.showStep(10);
        view.setUserTitle("修改实名");
    }

    @Override
    public void showAccountManagePage() {
        showRealNameFragment();
        realNameFragment.showStep(7);
    }

    @Override
    public void resetSmsCodeButton() {
        // Does nothing if no security page has been shown yet.
        if (realNameFragment == null) {
            return;
        }
        realNameFragment.resetCountDown();
    }

    @Override
    public void showResultPage(String bizTitle, String bizTargetDesc, String confirmBtnText) {
        // Hides the current fragment but keeps currentFragment. The next showFragment hides it
        // again and then adds or shows its target.
        if (currentFragment != null) {
            fragmentManager.beginTransaction().hide(currentFragment).commit();
        }
        if (dialog == null) {
            // The dialog's initial height is taken from the frame at first creation. showForState
            // passes the current height on each call.
            dialog = createConfirmDialog();
        }
        dialog.setTitleText(bizTitle);
        dialog.setMessageText(bizTargetDesc);
        dialog.setButtonText(confirmBtnText);
        dialog.showForState(orientation, view.getFrameLayout().getHeight());
        // This replaces the dismiss listener set in createConfirmDialog, so it dispatches action 30
        // (back to the options) itself before the stored callback fires.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onResult(30, null);
                // callback is null unless setResultCallback was called, so the check is needed.
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
    }

    @Override
    public void setResultCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setVerifyState(boolean realNameVerify, int realNameVerifyType) {
        homeFragment.setRealNameVerify(realNameVerify, realNameVerifyType);
    }

    private void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // On first display the fragment is added into the header's frame. Later displays only show
        // it and pass the current orientation, because onOrientationChanged updates only
        // currentFragment and a hidden fragment misses changes.
        if (!fragment.isAdded()) {
            transaction.add(view.getFrameLayout().getId(), fragment).commit();
        } else {
            transaction.show(fragment).commit();
            fragment.onOrientationChanged(orientation);
        }
        currentFragment = fragment;
    }

    private void showExitDialog() {
        final BaseDialog baseDialog = new BaseDialog(view.getContext());
        SwitchAccountConfirmView exitConfirmView = new SwitchAccountConfirmView(view.getContext());
        exitConfirmView.setExitCallback(new SwitchAccountConfirmView.OptionListener() {
            @Override
            public void onOptionSelected(int exitCode) {
                // Only exit code 2 sends action 9. Every option dismisses the dialog.
                if (exitCode == 2) {
                    presenter.onViewAction(9, null);
                }
                baseDialog.dismiss();
            }
        });
        baseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With back-key and outside-touch cancelling off, the dialog closes only through the
        // option callback.
        baseDialog.setCancelable(false);
        baseDialog.setCanceledOnTouchOutside(false);
        // Fixed size of 314 by 180 dp, converted to pixels for this context.
        baseDialog.setContentView(exitConfirmView, new ViewGroup.LayoutParams(DensityUtils.dip2px(view.getContext(), 314.0F), DensityUtils.dip2px(view.getContext(), 180.0F)));
        baseDialog.show();
    }

    private PromptDialog createConfirmDialog() {
        PromptDialog dialog = new PromptDialog(view.getContext(), view.getFrameLayout().getHeight());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onResult(30, null);
            }
        });
        return dialog;
    }

    public void onOrientationChanged(final int orientation) {
        this.orientation = orientation;
        // Each change installs a new height listener that captures this orientation. When the
        // header reports its measured height, a result dialog that is showing is resized to match.
        view.setOnLayoutListener(new UserCenterHeaderView.LayoutHeightListener() {
            @Override
            public void onHeightMeasured(int height) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.updateState(orientation, height, true);
                }
            }
        });
        // The header lays itself out for the new orientation, which triggers the height listener
        // above.
        view.setLayoutMode(orientation);
        if (currentFragment != null) {
            currentFragment.onOrientationChanged(orientation);
        }
    }

    public void refresh() {
        // Only destroys the presenter. The view and fragments are left as they are.
        presenter.destroy();
    }
}
