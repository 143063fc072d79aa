/*
 * Builds one of several account-security screens entirely in code inside a single vertical
 * LinearLayout: phone binding, password change or set, real-name entry, help contacts, a reminder
 * toggle, or a verified-status page. Each user submission goes to a ResultCallback as an integer
 * code plus a Bundle. showStep records the chosen step and rebuilds the content from scratch,
 * first a header and then that step's views, and ends with onOrientationChanged to size and style
 * them for portrait or landscape. Input fields, the SMS code view and the confirm button are
 * created lazily, kept across steps and reset on each build. Text watchers keep the confirm button
 * disabled until the step's required fields are filled.
 */
package com.evlato.sdk.ui.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.ui.BaseFragment;
import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.drawable.PressStateDrawable;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.ui.widget.account.IconTextView;
import com.evlato.sdk.ui.widget.login2.InputFormatWatcher;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.TimeUtils2;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.utils.TypefaceUtils;
import com.evlato.sdk.widget.CountdownTextView;
import com.evlato.sdk.widget.IconEditText;
import com.evlato.sdk.widget.PhoneCodeInputView;
import com.evlato.sdk.widget.RoundedTextView;

import org.json.JSONArray;
import org.json.JSONException;

public class AccountSecurityFragment extends BaseFragment {
    /**
     * ARGB colours: the two TEXT values tint the SMS countdown (grey in landscape or while
     * disabled, the active colour when it can be tapped), the STATE_BTN values and
     * COLOR_GRADIENT_END paint the confirm button, and COLOR_LABEL_TEXT colours the help and
     * reminder labels.
     */
    private static final int COLOR_INACTIVE_TEXT = 0xFF808080;
    private static final int COLOR_ACTIVE_TEXT = 0xFFFF686B;
    private static final int STATE_BTN_ENABLED = 0xFFEE494D;
    private static final int COLOR_GRADIENT_END = 0xFFFC6A6D;
    private static final int STATE_BTN_DISABLED = 0xFFF9ACAC;
    private static final int COLOR_LABEL_TEXT = 0xFF5D5D5D;
    /**
     * -1 means no step has been chosen yet; createContentView replays the step only when it is
     * zero or more.
     */
    private int step = -1;
    /**
     * Step ids that showStep and onOrientationChanged switch on; any other value reaches their
     * default branches, which leave a header with an empty icon and title and no body.
     */
    private static final int BIND_PHONE = 1;
    private static final int RESET_BIND_PHONE = 2;
    private static final int CHANGE_PASSWORD = 3;
    private static final int SET_PASSWORD = 4;
    private static final int REAL_AUTHENTICATION = 5;
    private static final int HELP_CENTER = 6;
    private static final int SMS_REMIND = 7;
    private static final int REAL_NAME_AUTHENTICATION_DONE = 8;
    private static final int REAL_NAME_AUTHENTICATION_OLD = 9;
    private static final int REAL_NAME_AUTHENTICATION_NEW = 10;
    /**
     * Loaded in createContentView; the builders run only after that, because showStep returns
     * early while rootLayout is null.
     */
    private Typeface typeface;
    /**
     * Single container for the whole screen; showStep empties it and adds the header plus the
     * current step's views in top-to-bottom order.
     */
    private LinearLayout rootLayout;
    private IconTextView headerView;
    /**
     * Input views are created on first use and reused by later steps; passwordInput is shared by
     * the reset-binding, change-password and set-password steps, so each builder clears its text
     * and hint.
     */
    private IconEditText oldPasswordInput;
    private IconEditText passwordInput;
    /**
     * smsInput and countDownView are taken from smsCodeView in initSmsCodeView and stay null until
     * a step with an SMS code has been built.
     */
    private IconEditText smsInput;
    private CountdownTextView countDownView;
    private IconEditText realNameInput;
    private IconEditText idNumberInput;
    private IconEditText phoneInput;
    /**
     * Created only by the real-name builder and added only for the modify-real-name variants;
     * onOrientationChanged null-checks it for that reason.
     */
    private TextView tipView;
    private RoundedTextView confirmButton;
    private PhoneCodeInputView smsCodeView;
    private RelativeLayout phoneContactLayout;
    private RelativeLayout remindLayout;

    /**
     * Filled from the customer_contact preference by buildCustomerContactView and kept as fields
     * so the copy buttons read them at click time; an empty emailLabel makes the help screen skip
     * the email row.
     */
    private String hotlineLabel = "";
    private String hotlineValue = "";
    private String emailLabel = "";
    private String emailValue = "";

    /**
     * Set by showStep (once the root view exists) or by setReady; together with viewCreated it
     * decides whether onOrientationChanged does any work.
     */
    private boolean ready;
    /**
     * This starts true and is cleared in createContentView before the first build, which keeps
     * onOrientationChanged inactive until the view is being made.
     */
    private boolean viewCreated = true;
    /**
     * Receives every submission and code request; the click handlers call it without a null check,
     * so it has to be set before the user can tap anything.
     */
    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Lets the host turn relayout on orientation changes off or back on; the next showStep that
     * finds a root view sets it to true again.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void onOrientationChanged(int newOrientation) {
        // Runs only after createContentView has cleared viewCreated and a step has been shown,
        // since before that headerView and the step's inputs may still be null.
        if (!viewCreated && ready) {
            Log.i("LogUtils", "SetAccountSecurityInfoFragment refreshView : " + newOrientation);
            // Stays null when no confirm button has been created yet; the branches that change its
            // margin belong to steps whose builders always create the button first.
            LinearLayout.LayoutParams confirmBtnParams = null;
            if (confirmButton != null) {
                confirmBtnParams = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
            }
            // w1 is the 300dp landscape field width and w2 the 320dp portrait width; at a density
            // of 2.0 these are 600 and 640 pixels.
            int w1 = DensityUtils.dp2px(hostContext, 300.0f);
            int w2 = DensityUtils.dp2px(hostContext, 320.0f);
            // Root gravity and padding are reset to centred and zero before the switch, so only
            // the help and reminder branches change them.
            rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            rootLayout.setPadding(0, 0, 0, 0);
            switch (step) {
                // Landscape hides the header and gives bordered 300dp fields with 30dp then 12dp
                // top margins; portrait shows the header and gives plain 320dp fields with 40dp
                // then 20dp margins.
                case RESET_BIND_PHONE: {
                    LinearLayout.LayoutParams phoneParams = (LinearLayout.LayoutParams) phoneInput.getLayoutParams();
                    LinearLayout.LayoutParams codeParams = (LinearLayout.LayoutParams) smsCodeView.getLayoutParams();
                    LinearLayout.LayoutParams pwdParams = (LinearLayout.LayoutParams) passwordInput.getLayoutParams();
                    if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        headerView.setVisibility(View.GONE);
                        phoneParams.width = w1;
                        phoneParams.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
                        phoneInput.setBorderVisible(true);
                        codeParams.width = w1;
                        codeParams.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
                        // In landscape the SMS view loses its border and icon and the countdown is
                        // always grey; in portrait its colour follows whether the countdown can
                        // currently be tapped.
                        smsCodeView.setBorder(false);
                        smsInput.setIconAndGravity(Gravity.LEFT, null);
                        countDownView.setTextColor(COLOR_INACTIVE_TEXT);
                        if (pwdParams != null) {
                            pwdParams.width = w1;
                            pwdParams.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
                            passwordInput.setBorderVisible(true);
                        }
                        // Landscape uses square corners and an 18dp gap above the button; portrait
                        // calls resetCorner and uses 35dp.
                        confirmButton.setRectRadius(0);
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 18.0f);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        phoneParams.width = w2;
                        phoneParams.topMargin = DensityUtils.dp2px(hostContext, 40.0f);
                        phoneInput.applyPlainBackground();
                        codeParams.width = w2;
                        codeParams.topMargin = DensityUtils.dp2px(hostContext, 20.0f);
                        smsCodeView.setBorder(true);
                        smsInput.setIconAndGravity(Gravity.LEFT,"icon_code");
                        countDownView.setTextColor(countDownView.isEnabled() ? COLOR_ACTIVE_TEXT : COLOR_INACTIVE_TEXT);
                        if (pwdParams != null) {
                            pwdParams.width = w2;
                            pwdParams.topMargin = DensityUtils.dp2px(hostContext, 20.0f);
                            passwordInput.applyPlainBackground();
                        }
                        confirmButton.resetCorner();
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 35.0f);
                    }
                    // Icons and layout params are applied after both branches because the param
                    // objects were changed in place and must be set again for the new sizes to
                    // take effect.
                    phoneInput.setIconAndGravity(Gravity.LEFT, "phone");
                    phoneInput.setLayoutParams(phoneParams);
                    smsCodeView.setLayoutParams(codeParams);
                    if (pwdParams != null) {
                        passwordInput.setLayoutParams(pwdParams);
                        passwordInput.setIconAndGravity(Gravity.CENTER, "pwd");
                    }
                    break;
                }
                // Two stacked password fields: the old one takes the first-field margin (30dp or
                // 40dp) and the new one the following margin (12dp or 20dp).
                case CHANGE_PASSWORD: {
                    LinearLayout.LayoutParams oldPwdParams = (LinearLayout.LayoutParams) oldPasswordInput.getLayoutParams();
                    LinearLayout.LayoutParams newPwdParams = (LinearLayout.LayoutParams) passwordInput.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        headerView.setVisibility(View.GONE);
                        oldPwdParams.width = w1;
                        oldPwdParams.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
                        oldPasswordInput.setBorderVisible(true);
                        newPwdParams.width = w1;
                        newPwdParams.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
                        passwordInput.setBorderVisible(true);
                        confirmButton.setRectRadius(0);
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 18.0f);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        oldPwdParams.width = w2;
                        oldPwdParams.topMargin = DensityUtils.dp2px(hostContext, 40.0f);
                        oldPasswordInput.applyPlainBackground();
                        newPwdParams.width = w2;
                        newPwdParams.topMargin = DensityUtils.dp2px(hostContext, 20.0f);
                        passwordInput.applyPlainBackground();
                        confirmButton.resetCorner();
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 35.0f);
                    }
                    oldPasswordInput.setIconAndGravity(Gravity.CENTER, "pwd");
                    oldPasswordInput.setLayoutParams(oldPwdParams);
                    passwordInput.setIconAndGravity(Gravity.CENTER, "pwd");
                    passwordInput.setLayoutParams(newPwdParams);
                    break;
                }
                // The SMS code row is the first field here, so it takes the first-field margin
                // (30dp landscape, 40dp portrait) and the password row the smaller one.
                case SET_PASSWORD: {
                    LinearLayout.LayoutParams codeParams = (LinearLayout.LayoutParams) smsCodeView.getLayoutParams();
                    LinearLayout.LayoutParams pwdParams = (LinearLayout.LayoutParams) passwordInput.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        headerView.setVisibility(View.GONE);
                        codeParams.width = w1;
                        codeParams.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
                        smsCodeView.setBorder(false);
                        smsInput.setIconAndGravity(Gravity.LEFT, null);
                        countDownView.setTextColor(COLOR_INACTIVE_TEXT);
                        pwdParams.width = w1;
                        pwdParams.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
                        passwordInput.setBorderVisible(true);
                        confirmButton.setRectRadius(0);
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 18.0f);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        codeParams.width = w2;
                        codeParams.topMargin = DensityUtils.dp2px(hostContext, 40.0f);
                        smsCodeView.setBorder(true);
                        smsInput.setIconAndGravity(Gravity.LEFT,"icon_code");
                        countDownView.setTextColor(countDownView.isEnabled() ? COLOR_ACTIVE_TEXT : COLOR_INACTIVE_TEXT);
                        pwdParams.width = w2;
                        pwdParams.topMargin = DensityUtils.dp2px(hostContext, 20.0f);
                        passwordInput.applyPlainBackground();
                        confirmButton.resetCorner();
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 35.0f);
                    }
                    smsCodeView.setLayoutParams(codeParams);
                    passwordInput.setIconAndGravity(Gravity.CENTER, "pwd");
                    passwordInput.setLayoutParams(pwdParams);
                    break;
                }
                // The three real-name variants share one layout; landscape removes the field icons
                // by passing an empty key and widens the tip text to 400dp, while portrait shows
                // icons and matches the tip to the 320dp field width.
                case REAL_AUTHENTICATION:
                case REAL_NAME_AUTHENTICATION_OLD:
                case REAL_NAME_AUTHENTICATION_NEW: {
                    LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) realNameInput.getLayoutParams();
                    LinearLayout.LayoutParams idParams = (LinearLayout.LayoutParams) idNumberInput.getLayoutParams();
                    LinearLayout.LayoutParams tipParams = null;
                    if (tipView != null) {
                        tipParams = (LinearLayout.LayoutParams) tipView.getLayoutParams();
                    }

                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        headerView.setVisibility(View.GONE);
                        nameParams.width = w1;
                        nameParams.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
                        realNameInput.setBorderVisible(true);
                        realNameInput.setIconAndGravity(Gravity.LEFT, "");
                        idParams.width = w1;
                        idParams.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
                        idNumberInput.setBorderVisible(true);
                        idNumberInput.setIconAndGravity(Gravity.LEFT, "");
                        confirmButton.setRectRadius(0);
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 18.0f);
                        if (tipParams != null) {
                            tipParams.width = DensityUtils.dp2px(hostContext, 400.0f);
                        }
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        nameParams.width = w2;
                        nameParams.topMargin = DensityUtils.dp2px(hostContext, 40.0f);
                        realNameInput.applyPlainBackground();
                        realNameInput.setIconAndGravity(Gravity.LEFT, "icon_real_name");
                        idParams.width = w2;
                        idParams.topMargin = DensityUtils.dp2px(hostContext, 20.0f);
                        idNumberInput.applyPlainBackground();
                        idNumberInput.setIconAndGravity(Gravity.LEFT, "icon_identity");
                        confirmButton.resetCorner();
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 35.0f);
                        if (tipParams != null) {
                            tipParams.width = w2;
                        }
                    }
                    realNameInput.setLayoutParams(nameParams);
                    idNumberInput.setLayoutParams(idParams);
                    // tipParams is non-null only when tipView exists, so this writes the changed
                    // width back to the tip view.
                    if (tipView != null && tipParams != null) {
                        tipView.setLayoutParams(tipParams);
                    }
                    break;
                }
                // Help has no input fields; in landscape its content is left-aligned with 40dp of
                // left padding and the header is hidden.
                case HELP_CENTER: {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rootLayout.setGravity(Gravity.LEFT);
                        rootLayout.setPadding(DensityUtils.dp2px(hostContext, 40.0f), 0, 0, 0);
                        headerView.setVisibility(View.GONE);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        rootLayout.setPadding(0, 0, 0, 0);
                    }
                    break;
                }
                // Same treatment as the help step: left-aligned with 40dp left padding in
                // landscape, centred in portrait.
                case SMS_REMIND: {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rootLayout.setGravity(Gravity.LEFT);
                        rootLayout.setPadding(DensityUtils.dp2px(hostContext, 40.0f), 0, 0, 0);
                        headerView.setVisibility(View.GONE);
                    } else {
                        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        rootLayout.setPadding(0, 0, 0, 0);
                        headerView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // The verified-status page has fixed sizes from its builder, so only the header
                // visibility changes.
                case REAL_NAME_AUTHENTICATION_DONE: {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        headerView.setVisibility(View.GONE);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // Same layout as the reset-binding branch without the password row.
                case BIND_PHONE: {
                    LinearLayout.LayoutParams phoneParams = (LinearLayout.LayoutParams) phoneInput.getLayoutParams();
                    LinearLayout.LayoutParams codeParams = (LinearLayout.LayoutParams) smsCodeView.getLayoutParams();
                    if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        headerView.setVisibility(View.GONE);
                        phoneParams.width = w1;
                        phoneParams.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
                        phoneInput.setBorderVisible(true);
                        codeParams.width = w1;
                        codeParams.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
                        smsCodeView.setBorder(false);
                        smsInput.setIconAndGravity(Gravity.LEFT, null);
                        countDownView.setTextColor(COLOR_INACTIVE_TEXT);
                        confirmButton.setRectRadius(0);
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 18.0f);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                        phoneParams.width = w2;
                        phoneParams.topMargin = DensityUtils.dp2px(hostContext, 40.0f);
                        phoneInput.applyPlainBackground();
                        codeParams.width = w2;
                        codeParams.topMargin = DensityUtils.dp2px(hostContext, 20.0f);
                        smsCodeView.setBorder(true);
                        smsInput.setIconAndGravity(Gravity.LEFT,"icon_code");
                        countDownView.setTextColor(countDownView.isEnabled() ? COLOR_ACTIVE_TEXT : COLOR_INACTIVE_TEXT);
                        confirmButton.resetCorner();
                        confirmBtnParams.topMargin = DensityUtils.dp2px(hostContext, 35.0f);
                    }
                    phoneInput.setIconAndGravity(Gravity.LEFT, "phone");
                    phoneInput.setLayoutParams(phoneParams);
                    smsCodeView.setLayoutParams(codeParams);

                    break;
                }
                default:
                    break;
            }
            // The confirm button's params and background are applied last for every step; an
            // enabled button is repainted because applyConfirmGradient picks its corner radius
            // from the orientation, and a disabled one gets the flat disabled colour.
            if (confirmButton != null) {
                confirmButton.setLayoutParams(confirmBtnParams);
                if (confirmButton.isEnabled()) {
                    applyConfirmGradient();
                } else {
                    confirmButton.setBackgroundColor(STATE_BTN_DISABLED);
                }
            }
        }
    }

    @Override
    protected View createContentView() {
        // The typeface is read here first because every later builder passes it to its inputs and
        // to the confirm button.
        typeface = TypefaceUtils.getDefaultTypeface(hostContext);
        rootLayout = new LinearLayout(hostContext);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        // A focusable root that requests focus when tapped lets a tap outside the fields take
        // focus away from the text inputs.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootLayout.requestFocus();
            }
        });
        // showStep returns early while rootLayout is null, so a step chosen before the view exists
        // is only recorded in the field; it is replayed here. viewCreated is cleared first, so the
        // orientation pass inside showStep lays out this first build too.
        viewCreated = false;
        if (step >= 0) {
            showStep(step);
        }
        return rootLayout;
    }

    /**
     * Public entry point for switching screens. Before the view exists it only stores the step;
     * afterwards it rebuilds the whole content, sets the header icon and title, and lays
     * everything out for the current orientation.
     */
    public void showStep(int step) {
        this.step = step;
        if (rootLayout == null) {
            return;
        }
        // Set before the closing onOrientationChanged call so that call is not skipped.
        ready = true;
        // Clears the previous step, which also detaches the reused inputs; adding a view that
        // still has a parent throws IllegalStateException, so this must come before the builders
        // run.
        rootLayout.removeAllViews();
        // The header is added first so it is always the top child, and each builder appends its
        // own views below it.
        initHeaderView();
        rootLayout.addView(headerView);

        String title = "";
        String iconKey = "";
        switch (step) {
            case BIND_PHONE:
            case RESET_BIND_PHONE: {
                // Bind and reset-binding share one builder; the step value decides whether a
                // password field and password validation are added.
                buildBindPhoneView(step);
                iconKey = "icon_bind_phone";
                title = "绑定手机";
                break;
            }
            case CHANGE_PASSWORD: {
                buildChangePasswordView();
                title = "修改密码";
                iconKey = "icon_set_pwd";
                break;
            }
            case SET_PASSWORD: {
                buildSetPasswordView();
                title = "设置密码";
                iconKey = "icon_set_pwd";
                break;
            }
            case REAL_AUTHENTICATION:
            case REAL_NAME_AUTHENTICATION_OLD:
            case REAL_NAME_AUTHENTICATION_NEW: {
                buildRealNameView(step);
                // REAL_AUTHENTICATION gets the verification title, while the two modify variants
                // share the modify title.
                title = step == REAL_AUTHENTICATION ? "实名认证" : "修改实名";
                iconKey = "icon_realname_auth";
                break;
            }
            case HELP_CENTER: {
                buildCustomerContactView();
                iconKey = "icon_assist";
                title = "帮助";
                break;
            }
            case SMS_REMIND: {
                buildSmsRemindView();
                iconKey = "icon_setting";
                title = "设置";
                break;
            }
            case REAL_NAME_AUTHENTICATION_DONE: {
                buildRealNameDoneView();
                iconKey = "icon_realname_auth";
                title = "实名认证";
                break;
            }
            default: {
                iconKey = "";
                title = "";
                break;
            }
        }
        headerView.setIvIconBg(iconKey);
        headerView.setText(title);
        // Hidden here and made visible again by onOrientationChanged only in portrait; in
        // landscape, or for an unknown step, it stays hidden.
        headerView.setVisibility(View.GONE);
        // orientation is the inherited current value, passed so the new views are sized for the
        // screen as it is now.
        onOrientationChanged(orientation);
    }

    /**
     * Stops any running countdown so a new code can be requested, and colours the label for the
     * current orientation. It does nothing before an SMS step has been built. Once stopped, the
     * confirm handlers reject submissions with the wrong-code toast, because they require the
     * countdown to be running.
     */
    public void resetCountDown() {
        if (countDownView == null) {
            return;
        }
        countDownView.setTextColor(orientation == Configuration.ORIENTATION_LANDSCAPE ? COLOR_INACTIVE_TEXT : COLOR_ACTIVE_TEXT);
        countDownView.reset();
        countDownView.finishCounting();
    }

    /**
     * Adds the phone field, the SMS code row, the password row (reset variant only) and the
     * confirm button, in that vertical order. The button is created first so the watchers attached
     * below always find it disabled with fresh params.
     */
    private void buildBindPhoneView(final int type) {
        initConfirmButton();
        initPhoneInput();
        // initPhoneInput has just installed new params, so the 30dp margin is set on the object
        // the view actually uses.
        LinearLayout.LayoutParams pParams = (LinearLayout.LayoutParams) phoneInput.getLayoutParams();
        pParams.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
        rootLayout.addView(phoneInput);

        initSmsCodeView();
        LinearLayout.LayoutParams sp = (LinearLayout.LayoutParams) smsCodeView.getLayoutParams();
        sp.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
        rootLayout.addView(smsCodeView);
        // Requesting a code is debounced to 500ms and happens only when the network check passes;
        // it starts a 60-second countdown and sends result 29 with the typed phone number, which
        // is not validated at this point. With no network nothing happens and no message is shown.
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils2.isWithinInterval(500L)) {
                    return;
                }
                if (NetWorkTools.getSingleCase(hostContext).isNetWork()) {
                    countDownView.startCountdown(60);
                    Bundle data = new Bundle();
                    data.putString("phone_number", phoneInput.getText().toString());
                    callback.onResult(29, data);
                }
            }
        });
        // The keyboard's Done action on the code field submits only when the watchers have enabled
        // the button; returning false leaves the default IME handling in place.
        smsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                    confirmButton.callOnClick();
                }
                return false;
            }
        });
        // Every phone edit first disables the button, then enables it only if the phone is
        // non-empty, the code is exactly 4 characters and, for the reset variant, the password is
        // non-empty. For example, with a phone entered and the code "123" the button stays
        // disabled, and typing a fourth digit into the code enables it.
        phoneInput.addTextChangedListener(new InputFormatWatcher(phoneInput, 0) {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(STATE_BTN_DISABLED);

                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(smsInput.getText().toString().trim())
                        && smsInput.getText().length() == 4) {
                    if (type == RESET_BIND_PHONE) {
                        if (!TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                            enableConfirmButton();
                        }
                    } else {
                        enableConfirmButton();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });

        smsInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(STATE_BTN_DISABLED);

                // Mirror of the phone watcher from the code field's side: exactly 4 characters, a
                // non-blank phone, and a non-blank password for the reset variant.
                if (!TextUtils.isEmpty(s) && s.length() == 4 && !TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    if (type == RESET_BIND_PHONE) {
                        if (!TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                            enableConfirmButton();
                        }
                    } else {
                        enableConfirmButton();
                    }
                }
            }
        });
        // Only the reset variant asks for a password; it is created on first use with its icon
        // shown, and its text is cleared because the view may carry input from an earlier step.
        if (type == RESET_BIND_PHONE) {
            if (passwordInput == null) {
                passwordInput = createPasswordInput();
                passwordInput.setIconVisible(true);
            }
            passwordInput.setText("");
            passwordInput.setHint("请设置密码");
            passwordInput.setIconAndGravity(Gravity.CENTER,"pwd");
            LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) passwordInput.getLayoutParams();
            pp.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
            rootLayout.addView(passwordInput);
            passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                        confirmButton.callOnClick();
                    }
                    return false;
                }
            });
            // In the reset variant the password watcher requires all three fields: a non-empty
            // password, a non-blank phone and a 4-character code.
            passwordInput.addTextChangedListener(new InputFormatWatcher(passwordInput, 2) {
                @Override
                public void afterTextChanged(Editable s) {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundColor(STATE_BTN_DISABLED);
                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneInput.getText().toString().trim())
                            && !TextUtils.isEmpty(smsInput.getText().toString().trim()) && smsInput.getText().length() == 4) {
                        enableConfirmButton();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        confirmButton.setText("确认并绑定");
        // Checks run in order and stop at the first failure with a toast: phone format via
        // PhoneUtils, countdown still running, code non-empty, then for the reset variant a
        // password of 6 to 48 characters. For example, a 5-character password is rejected and a
        // 48-character one passes. On success it sends result 26 with phone_number, sms_code and,
        // for reset only, account_pwd.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils2.isRapidCall()) {
                    return;
                }
                String mobile = phoneInput.getText().toString();
                if (TextUtils.isEmpty(mobile) || !PhoneUtils.isPhoneNumber(mobile)) {
                    ToastUtils.showToast(hostContext, "手机号码错误，请重新输入");
                    return;
                }
                // A countdown that is not running means no code was requested, or the countdown
                // was stopped through resetCountDown or a rebuild, so the code is treated as wrong
                // even when something was typed.
                if (!countDownView.isCounting()) {
                    ToastUtils.showToast(hostContext, "验证码错误，请重新输入");
                    return;
                }
                String authCode = smsInput.getText().toString();
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.showToast(hostContext, "请输入验证码");
                    return;
                }
                if (type == RESET_BIND_PHONE) {
                    String password = passwordInput.getText().toString();
                    if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 48) {
                        ToastUtils.showToast(hostContext, "密码格式错误，6~48位英文或数字或常见字符");
                        return;
                    }
                }
                Bundle data = new Bundle();
                data.putString("phone_number", mobile);
                data.putString("sms_code", authCode);
                if (type == RESET_BIND_PHONE) {
                    data.putString("account_pwd", passwordInput.getText().toString());
                }
                callback.onResult(26, data);
            }
        });
        rootLayout.addView(confirmButton);
    }

    /**
     * Stacks the old-password field (30dp margin), the new-password field (12dp) and the confirm
     * button. The button is initialised after the fields are added but before the watchers, and
     * the watchers only read it when text changes.
     */
    private void buildChangePasswordView() {
        if (oldPasswordInput == null) {
            oldPasswordInput = createPasswordInput();
            oldPasswordInput.setIconVisible(true);
        }
        oldPasswordInput.setText("");
        oldPasswordInput.setHint("请输入原密码");
        oldPasswordInput.setIconAndGravity(Gravity.CENTER,"pwd");
        LinearLayout.LayoutParams pp0 = (LinearLayout.LayoutParams) oldPasswordInput.getLayoutParams();
        pp0.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
        rootLayout.addView(oldPasswordInput);
        if (passwordInput == null) {
            passwordInput = createPasswordInput();
            passwordInput.setIconVisible(true);
        }
        passwordInput.setText("");
        passwordInput.setHint("请输入新密码");
        passwordInput.setIconAndGravity(Gravity.CENTER,"pwd");
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) passwordInput.getLayoutParams();
        pp.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
        rootLayout.addView(passwordInput);
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                    confirmButton.callOnClick();
                }
                return false;
            }
        });
        initConfirmButton();
        confirmButton.setText("确认修改");
        rootLayout.addView(confirmButton);
        // Requires a non-empty old password and a new one of 6 to 48 characters, then sends result
        // 28 with OLD_PWD and NEW_PWD; the old password has no length rule.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils2.isRapidCall()) {
                    return;
                }
                String pwdOld = oldPasswordInput.getText().toString();
                if (TextUtils.isEmpty(pwdOld)) {
                    ToastUtils.showToast(hostContext, "请输入原密码");
                    return;
                }
                String pwdNew = passwordInput.getText().toString();
                if (TextUtils.isEmpty(pwdNew) || pwdNew.length() < 6 || pwdNew.length() > 48) {
                    ToastUtils.showToast(hostContext, "密码格式错误，6~48位英文或数字或常见字符");
                    return;
                }
                Bundle data = new Bundle();
                data.putString("OLD_PWD", pwdOld);
                data.putString("NEW_PWD", pwdNew);
                callback.onResult(28, data);
            }
        });
        // The edited field counts as filled even if it holds only spaces, while the other field is
        // trimmed; so old "abc" with new "  " stays disabled after an edit in the old field but is
        // enabled after an edit in the new one.
        oldPasswordInput.addTextChangedListener(new InputFormatWatcher(oldPasswordInput, 2) {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(STATE_BTN_DISABLED);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    enableConfirmButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        passwordInput.addTextChangedListener(new InputFormatWatcher(oldPasswordInput, 2) {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(STATE_BTN_DISABLED);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(oldPasswordInput.getText().toString().trim())) {
                    enableConfirmButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Builds the SMS code row (30dp margin), the password row (12dp) and the confirm button.
     * Unlike phone binding, no phone number is entered here.
     */
    private void buildSetPasswordView() {
        initSmsCodeView();
        LinearLayout.LayoutParams sp = (LinearLayout.LayoutParams) smsCodeView.getLayoutParams();
        sp.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
        rootLayout.addView(smsCodeView);
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils2.isWithinInterval(500L)) {
                    return;
                }
                // Requesting a code here sends result 110 with op_type 3 and no phone number,
                // after the same 500ms debounce and network check used for phone binding.
                if (NetWorkTools.getSingleCase(hostContext).isNetWork()) {
                    countDownView.startCountdown(60);
                    Bundle data = new Bundle();
                    data.putInt("op_type", 3);
                    callback.onResult(110, data);
                }
            }
        });
        if (passwordInput == null) {
            passwordInput = createPasswordInput();
            passwordInput.setIconVisible(true);
        }
        passwordInput.setText("");
        passwordInput.setHint("请输入密码");
        passwordInput.setIconAndGravity(Gravity.CENTER,"pwd");
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) passwordInput.getLayoutParams();
        pp.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
        rootLayout.addView(passwordInput);
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                    confirmButton.callOnClick();
                }
                return false;
            }
        });
        initConfirmButton();
        confirmButton.setText("确认");
        rootLayout.addView(confirmButton);
        // Order of checks: code non-empty, countdown still running, then a password of 6 to 48
        // characters; on success it sends result 27 with sms_code and account_pwd.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils2.isRapidCall()) {
                    return;
                }
                String authCode = smsInput.getText().toString();
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.showToast(hostContext, "请输入验证码");
                    return;
                }
                if (!countDownView.isCounting()) {
                    ToastUtils.showToast(hostContext, "验证码错误，请重新输入");
                    return;
                }
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 48) {
                    ToastUtils.showToast(hostContext, "密码错误，6~48位英文或数字或常见字符");
                    return;
                }
                Bundle data = new Bundle();
                data.putString("sms_code", authCode);
                data.putString("account_pwd", password);
                callback.onResult(27, data);
            }
        });
        // Here the code only needs to be non-empty, with no 4-character rule, and the password
        // non-blank after trimming, for the button to be enabled.
        smsInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(STATE_BTN_DISABLED);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    enableConfirmButton();
                }
            }
        });
        passwordInput.addTextChangedListener(new InputFormatWatcher(passwordInput, 2) {
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(STATE_BTN_DISABLED);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(smsInput.getText().toString().trim())) {
                    enableConfirmButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Builds the name and ID-number fields for all three real-name steps. The two modify variants
     * add a tip above them, whose text depends on whether the old identity is being checked or a
     * new one entered, with an 18dp top margin in single mode and 8dp otherwise. The submit code
     * depends on the variant.
     */
    private void buildRealNameView(final int type) {

        if (tipView == null) {
            tipView = new TextView(hostContext);
            tipView.setTextSize(15f);
            tipView.setTextColor(Color.BLACK);
        }
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.CENTER;
        if (type == REAL_NAME_AUTHENTICATION_OLD || type == REAL_NAME_AUTHENTICATION_NEW) {
            tipParams.topMargin = DensityUtils.dp2px(hostContext, TrackSDK.isSingleMode() ? 18.0f : 8.0f);
            tipView.setLayoutParams(tipParams);
            tipView.setHint("提示：修改实名，需要先输入原实名信息，进行验证，仅验证用，不会用于其他用途，也不会存储您的身份信息。");
            tipView.setText(type == REAL_NAME_AUTHENTICATION_OLD ?
                    "提示：修改实名，需要先输入原实名信息，进行验证，仅验证用，不会用于其他用途，也不会存储您的身份信息。" : "提示：验证通过，请输入新的实名信息。");
            rootLayout.addView(tipView);
        }
        // Built with the password-field factory for its size and typeface and then switched to
        // plain text input by setTextInputType.
        if (realNameInput == null) {
            realNameInput = createPasswordInput();
            realNameInput.setTextInputType();
            realNameInput.setTypeface(typeface);
        }
        realNameInput.setText("");
        realNameInput.setHint("请输入姓名");
        realNameInput.setIconAndGravity(Gravity.LEFT, "");
        LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) realNameInput.getLayoutParams();
        pp.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
        rootLayout.addView(realNameInput);
        if (idNumberInput == null) {
            idNumberInput = createPasswordInput();
            idNumberInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            idNumberInput.setTypeface(typeface);
        }
        idNumberInput.setText("");
        idNumberInput.setHint("请输入身份证号码");
        // Caps the ID number at 18 characters; setFilters replaces any filters already on the
        // reused view on each build.
        idNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        idNumberInput.setIconAndGravity(Gravity.LEFT, "");
        LinearLayout.LayoutParams idParams = (LinearLayout.LayoutParams) idNumberInput.getLayoutParams();
        idParams.topMargin = DensityUtils.dp2px(hostContext, 12.0f);
        rootLayout.addView(idNumberInput);
        idNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                    confirmButton.callOnClick();
                }
                return false;
            }
        });
        initConfirmButton();
        confirmButton.setText(type == REAL_NAME_AUTHENTICATION_OLD ? "提交" : "确认");
        rootLayout.addView(confirmButton);
        // Enabled right after initConfirmButton disabled it, so these steps open with a tappable
        // button; the closing onOrientationChanged pass in showStep paints the gradient because it
        // checks isEnabled.
        confirmButton.setEnabled(true);
        // Requires only a non-empty name and ID number, with no format check. It sends result 50
        // for the old-identity variant, 51 for the new-identity variant and 31 for plain
        // verification.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils2.isRapidCall()) {
                    return;
                }
                String name = realNameInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(hostContext, "请输入姓名");
                    return;
                }
                String idNo = idNumberInput.getText().toString();
                if (TextUtils.isEmpty(idNo)) {
                    ToastUtils.showToast(hostContext, "请输入身份证号码");
                    return;
                }
                Bundle data = new Bundle();
                data.putString("real_name", name);
                data.putString("identification_number", idNo);
                if (type == REAL_NAME_AUTHENTICATION_OLD) {
                    callback.onResult(50, data);
                } else if (type == REAL_NAME_AUTHENTICATION_NEW) {
                    callback.onResult(51, data);
                } else {
                    callback.onResult(31, data);
                }
            }
        });
        // Typing in either field disables the button and enables it again only when the edited
        // field is non-empty and the other is non-blank after trimming.
        realNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(STATE_BTN_DISABLED);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(idNumberInput.getText().toString().trim())) {
                    enableConfirmButton();
                }
            }
        });
        idNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(STATE_BTN_DISABLED);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(realNameInput.getText().toString().trim())) {
                    enableConfirmButton();
                }
            }
        });

        // A contact link added as INVISIBLE, so it keeps its space in the layout; its height fills
        // the remaining space and bottom gravity places the text at the bottom of that area. A
        // click sends result 304 with no data.
        TextView foreignUser = new TextView(hostContext);
        foreignUser.setText("非大陆用户，点这里联系客服");
        foreignUser.setTextSize(14f);
        foreignUser.setPadding(0, DensityUtils.dp2px(hostContext, 5.0f), 0, DensityUtils.dp2px(hostContext, 5.0f));
        foreignUser.setTypeface(Typeface.DEFAULT_BOLD);
        foreignUser.setTextColor(0xFFABAAAA);
        foreignUser.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        fp.gravity = Gravity.CENTER;
        fp.bottomMargin = DensityUtils.dp2px(hostContext, 15.0f);
        foreignUser.setLayoutParams(fp);
        foreignUser.setVisibility(View.INVISIBLE);
        rootLayout.addView(foreignUser);
        foreignUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(304, null);
            }
        });
    }

    /**
     * Shows the stored verification status, the stored birthday and an underlined modify link,
     * each centred in its own row. All values come from preferences at build time, so the page
     * reflects only what was stored when the step was shown.
     */
    private void buildRealNameDoneView() {
        TextView statusTv = new TextView(hostContext);
        // A verify_state of exactly 17 selects the first label, and any other stored value selects
        // the second.
        statusTv.setText(PreferenceUtils.getInt2(hostContext, "verify_state") == 17
                ? "已实名未成年" : "已实名成年");
        statusTv.setTextSize(18f);
        statusTv.setTypeface(Typeface.DEFAULT_BOLD);
        statusTv.setBackgroundColor(0xFF46934A);
        statusTv.setTextColor(0xFFDEDEDE);
        statusTv.setPadding(DensityUtils.dp2px(hostContext, 10.0f), DensityUtils.dp2px(hostContext, 5.0f),
                DensityUtils.dp2px(hostContext, 10.0f), DensityUtils.dp2px(hostContext, 5.0f));
        LinearLayout.LayoutParams stParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        stParams.gravity = Gravity.CENTER;
        // The status badge sits 100dp from the top in single mode and 35dp otherwise.
        stParams.topMargin = DensityUtils.dp2px(hostContext, TrackSDK.isSingleMode() ? 100.0f : 35.0f);
        statusTv.setLayoutParams(stParams);
        rootLayout.addView(statusTv);
        TextView birthTv = new TextView(hostContext);
        birthTv.setText(PreferenceUtils.getString2(hostContext, "verify_birthday"));
        birthTv.setTextColor(0xFF808080);
        birthTv.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams biParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        biParams.gravity = Gravity.CENTER;
        biParams.topMargin = DensityUtils.dp2px(hostContext, 35.0f);
        birthTv.setLayoutParams(biParams);
        rootLayout.addView(birthTv);
        TextView changeTv = new TextView(hostContext);
        changeTv.setText("修改实名");
        changeTv.setTextColor(0xFF808080);
        changeTv.setTypeface(Typeface.DEFAULT_BOLD);
        changeTv.setTextSize(16f);
        changeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        LinearLayout.LayoutParams chParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        chParams.gravity = Gravity.CENTER;
        chParams.topMargin = DensityUtils.dp2px(hostContext, 45.0f);
        changeTv.setLayoutParams(chParams);
        rootLayout.addView(changeTv);
        // When the config value is_open_plate_version equals "1", the modify link is INVISIBLE and
        // keeps its space; any other value, including absent, shows it.
        if ("1".equals(ConfigManager.getInstance().getValue("is_open_plate_version"))) {
            changeTv.setVisibility(View.INVISIBLE);
        } else {
            changeTv.setVisibility(View.VISIBLE);
        }
        // A debounced click on the modify link sends result 306 with no data.
        changeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils2.isRapidCall()) {
                    return;
                }
                callback.onResult(306, null);
            }
        });
    }

    /**
     * Reads a JSON array from the customer_contact preference: element 0 is split on "&" into
     * hotline label and value, element 1 into email label and value. For example, the element
     * "A&B" gives label "A" and value "B"; an element without "&" leaves that pair unchanged.
     * Invalid JSON, or a missing element, throws JSONException and is only logged. The fields are
     * not cleared beforehand, so values from an earlier build can remain.
     */
    private void buildCustomerContactView() {
        String customerContactStr = PreferenceUtils.getString2(hostContext, "customer_contact");
        try {
            JSONArray ja = new JSONArray(customerContactStr);
            if (ja.get(0) != null) {
                String[] hlInfo = ja.get(0).toString().split("&");
                if (hlInfo.length > 1) {
                    hotlineLabel = hlInfo[0];
                    hotlineValue = hlInfo[1];
                }
            }
            if (ja.get(1) != null) {
                String[] emInfo = ja.get(1).toString().split("&");
                if (emInfo.length > 1) {
                    emailLabel = emInfo[0];
                    emailValue = emInfo[1];
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        phoneContactLayout = new RelativeLayout(hostContext);
        // Integer ids are set so the RelativeLayout rules below can refer to sibling views.
        phoneContactLayout.setId(4);
        RelativeLayout.LayoutParams pcLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pcLayoutParams.addRule(RelativeLayout.BELOW, 2);
        pcLayoutParams.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
        phoneContactLayout.setLayoutParams(pcLayoutParams);
        phoneContactLayout.setGravity(RelativeLayout.CENTER_VERTICAL);
        // The hotline row is a 70dp label (id 5), a 120dp value placed right of it with a 10dp gap
        // (id 6), and a 60x28dp copy button placed right of the value and centred vertically.
        final TextView h1 = new TextView(hostContext);
        RelativeLayout.LayoutParams h1Params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(hostContext, 70.0f),
                DensityUtils.dp2px(hostContext, 40.0f));
        h1.setId(5);
        h1.setLayoutParams(h1Params);
        h1.setText(hotlineLabel);
        h1.setTextColor(COLOR_LABEL_TEXT);
        h1.setTextSize(15.0f);
        h1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        phoneContactLayout.addView(h1);
        final TextView h2 = new TextView(hostContext);
        RelativeLayout.LayoutParams h2Params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(hostContext, 120.0f),
                DensityUtils.dp2px(hostContext, 40.0f));
        h2Params.leftMargin = DensityUtils.dp2px(hostContext, 10.0f);
        h2Params.addRule(RelativeLayout.RIGHT_OF, 5);
        h2.setId(6);
        h2.setLayoutParams(h2Params);
        h2.setText(hotlineValue);
        h2.setTextColor(COLOR_LABEL_TEXT);
        h2.setTextSize(15.0f);
        h2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        phoneContactLayout.addView(h2);
        RoundedTextView cp1 = new RoundedTextView(hostContext);
        RelativeLayout.LayoutParams cp1Params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(hostContext, 60.0f),
                DensityUtils.dp2px(hostContext, 28.0f));
        cp1Params.addRule(RelativeLayout.RIGHT_OF, 6);
        cp1Params.addRule(RelativeLayout.CENTER_VERTICAL);
        cp1.setId(7);
        cp1.setLayoutParams(cp1Params);
        cp1.setText("复制");
        cp1.setTextColor(Color.WHITE);
        // Copies the hotline value, read from the field at click time, to the clipboard as plain
        // text with no label, then shows a confirmation toast.
        cp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, hotlineValue));
                ToastUtils.showToast(hostContext, "复制成功");
            }
        });
        phoneContactLayout.addView(cp1);
        rootLayout.addView(phoneContactLayout);
        // The email row is built only when an email label was parsed; its label, value and copy
        // button follow the same layout as the hotline row.
        if (!TextUtils.isEmpty(emailLabel)) {
            RelativeLayout emailContactLayout = new RelativeLayout(hostContext);
            RelativeLayout.LayoutParams epLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            epLayoutParams.addRule(RelativeLayout.BELOW, 4);
            epLayoutParams.topMargin = DensityUtils.dp2px(hostContext, 20.0f);
            emailContactLayout.setLayoutParams(epLayoutParams);
            emailContactLayout.setGravity(RelativeLayout.CENTER_VERTICAL);
            final TextView e1 = new TextView(hostContext);
            RelativeLayout.LayoutParams e1Params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(hostContext, 70.0f),
                    DensityUtils.dp2px(hostContext, 40.0f));
            e1.setId(9);
            e1.setLayoutParams(e1Params);
            e1.setText(emailLabel);
            e1.setTextColor(COLOR_LABEL_TEXT);
            e1.setTextSize(15.0f);
            e1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            emailContactLayout.addView(e1);
            final TextView e2 = new TextView(hostContext);
            RelativeLayout.LayoutParams e2Params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(hostContext, 120.0f),
                    DensityUtils.dp2px(hostContext, 40.0f));
            e2Params.addRule(RelativeLayout.RIGHT_OF, 9);
            e2Params.leftMargin = DensityUtils.dp2px(hostContext, 10.0f);
            e2.setId(10);
            e2.setLayoutParams(e2Params);
            e2.setText(emailValue);
            e2.setTextColor(COLOR_LABEL_TEXT);
            e2.setTextSize(15.0f);
            e2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            emailContactLayout.addView(e2);
            RoundedTextView cp2 = new RoundedTextView(hostContext);
            RelativeLayout.LayoutParams c1Params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(hostContext, 60.0f),
                    DensityUtils.dp2px(hostContext, 28.0f));
            c1Params.addRule(RelativeLayout.RIGHT_OF, 10);
            c1Params.addRule(RelativeLayout.CENTER_VERTICAL);
            cp2.setId(7);
            cp2.setLayoutParams(c1Params);
            cp2.setText("复制");
            cp2.setTextColor(Color.WHITE);
            // Copies emailValue as it is at click time, the same way the hotline button does.
            cp2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, emailValue));
                    ToastUtils.showToast(hostContext, "复制成功");
                }
            });
            emailContactLayout.addView(cp2);
            rootLayout.addView(emailContactLayout);
        }
    }

    /**
     * Builds a RelativeLayout with a title (id 1), a description below it (id 2), a toggle to the
     * right of the title (id 3) and a status text below the toggle and right of the description
     * (id 4). The toggle reads and writes the mobile_bind_no_propmt preference.
     */
    private void buildSmsRemindView() {
        remindLayout = new RelativeLayout(hostContext);
        RelativeLayout.LayoutParams tmLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tmLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tmLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        remindLayout.setLayoutParams(tmLayoutParams);
        // Setting the margin after setLayoutParams still takes effect because the view holds this
        // same params object.
        tmLayoutParams.topMargin = DensityUtils.dp2px(hostContext, 30.0f);
        final TextView title = new TextView(hostContext);
        RelativeLayout.LayoutParams t1Params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(hostContext, 160.0f),
                DensityUtils.dp2px(hostContext, 40.0f));
        title.setId(1);
        title.setLayoutParams(t1Params);
        title.setText("绑定手机提醒");
        title.setTextSize(18.0f);
        title.setTextColor(COLOR_LABEL_TEXT);
        title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        remindLayout.addView(title);
        final TextView desc = new TextView(hostContext);
        RelativeLayout.LayoutParams t2Params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(hostContext, 160.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        t2Params.addRule(RelativeLayout.BELOW, 1);
        t2Params.topMargin = DensityUtils.dp2px(hostContext, 3.0f);
        desc.setId(2);
        desc.setLayoutParams(t2Params);
        desc.setText("关闭后，将不再弹窗提醒");
        desc.setTextSize(14.0f);
        desc.setTextColor(COLOR_LABEL_TEXT);
        desc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        remindLayout.addView(desc);

        RelativeLayout.LayoutParams flayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
        flayoutParams.leftMargin = DensityUtils.dp2px(hostContext, 30.0f);
        final CheckBox cb = new CheckBox(hostContext);
        cb.setLayoutParams(flayoutParams);
        cb.setId(3);
        // The standard check-box button is replaced by a 50x30dp left compound drawable;
        // setCompoundDrawables draws only with explicit bounds, which is why setBounds comes
        // first.
        Drawable cbForgetDrawable = hostContext.getResources().getDrawable(ResourceUtils.getResourceId(hostContext, "cb_propmt", "drawable"));
        cbForgetDrawable.setBounds(0, 0, DensityUtils.dp2px(hostContext, 50.0f), DensityUtils.dp2px(hostContext, 30.0f));
        cb.setButtonDrawable(null);
        cb.setCompoundDrawables(cbForgetDrawable, null, null, null);
        cb.setLayoutParams(flayoutParams);

        final TextView status = new TextView(hostContext);
        RelativeLayout.LayoutParams t3Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        t3Params.addRule(RelativeLayout.BELOW, 3);
        t3Params.addRule(RelativeLayout.RIGHT_OF, 2);
        t3Params.leftMargin = DensityUtils.dp2px(hostContext, 34.0f);
        t3Params.addRule(RelativeLayout.ALIGN_BASELINE, 2);
        status.setId(4);
        status.setLayoutParams(t3Params);
        status.setTextColor(STATE_BTN_ENABLED);
        status.setTextSize(14.0f);
        status.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The initial state comes from the stored preference: the reminder is on (checked) unless
        // mobile_bind_no_propmt is true, as OAuthManager reads it.
        if (!PreferenceUtils.getBoolean2(hostContext, "mobile_bind_no_propmt")) {
            status.setText("开启中");
            cb.setChecked(true);
        } else {
            status.setText("已关闭");
            cb.setChecked(false);
        }

        remindLayout.addView(cb);
        remindLayout.addView(status);
        // The listener is attached after the initial setChecked so loading the saved state does
        // not write the preference back. Checking stores false under mobile_bind_no_propmt and
        // unchecking stores true, with the status text and colour updated to match.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.putBoolean2(hostContext, "mobile_bind_no_propmt", false);
                    status.setText("开启中");
                    status.setTextColor(STATE_BTN_ENABLED);
                } else {
                    PreferenceUtils.putBoolean2(hostContext, "mobile_bind_no_propmt", true);
                    status.setText("已关闭");
                    status.setTextColor(COLOR_LABEL_TEXT);
                }
            }
        });
        rootLayout.addView(remindLayout);
    }

    /**
     * Creates the phone field once, with a phone keyboard and Done action; on later calls it only
     * clears the text and installs fresh 300x40dp params, so margins changed by an earlier step or
     * orientation do not carry over.
     */
    private void initPhoneInput() {
        if (phoneInput == null) {
            phoneInput = new IconEditText(TrackSDK.getHostContext());
            phoneInput.setIconAndGravity(Gravity.LEFT, "phone");
            phoneInput.setHint("请输入手机号");
            phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
            // Done is OR-ed into the existing IME options so other flags already set on the field
            // are kept.
            phoneInput.setImeOptions(phoneInput.getImeOptions() | EditorInfo.IME_ACTION_DONE);
            phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Pressing Done on the phone field performs the countdown view's click, which
                    // requests a code just as a tap on it would.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        countDownView.callOnClick();
                    }
                    return false;
                }
            });
        }
        phoneInput.setText("");
        LinearLayout.LayoutParams pInputParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(hostContext, 300.0f),
                DensityUtils.dp2px(hostContext, 40.0f));
        phoneInput.setLayoutParams(pInputParams);
    }

    /**
     * 初始化短信验证码输入
     */
    private void initSmsCodeView() {
        // The code view and its two children are created once; each build clears the code and
        // stops any running countdown, so a code requested on an earlier screen does not satisfy
        // the isCounting check of a new one.
        if (smsCodeView == null) {
            smsCodeView = new PhoneCodeInputView(hostContext);
            smsInput = smsCodeView.getInputView();
            countDownView = smsCodeView.getCountDownView();
            LinearLayout.LayoutParams cInputParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(hostContext, 300.0f),
                    DensityUtils.dp2px(hostContext, 40.0f));
            smsCodeView.setLayoutParams(cInputParams);
        }
        smsInput.setText("");
        countDownView.reset();
        countDownView.finishCounting();
    }

    /**
     * Creates the button once, then on every call forces it disabled with the flat disabled colour
     * and installs fresh 240x40dp params with an 18dp top margin; each step therefore starts
     * disabled until its watchers or builder enable it.
     */
    private void initConfirmButton() {
        if (confirmButton == null) {
            confirmButton = new RoundedTextView(hostContext);
            confirmButton.setRectRadius(0);
            confirmButton.setTextColor(Color.WHITE);
            confirmButton.setTypeface(typeface);
            confirmButton.setTextSize(15.0f);
        }
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(STATE_BTN_DISABLED);
        LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(hostContext, 240.0f),
                DensityUtils.dp2px(hostContext, 40.0f));
        cbParams.topMargin = DensityUtils.dp2px(hostContext, 18.0f);
        confirmButton.setLayoutParams(cbParams);
    }

    /**
     * Created once with full-width params and reused by every showStep; its icon, text and
     * visibility are set by the caller.
     */
    private void initHeaderView() {
        if (headerView == null) {
            headerView = new IconTextView(hostContext);
            LinearLayout.LayoutParams hvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(hvParams);
        }
    }

    /**
     * Enabling and repainting are done together so the button never looks disabled while it
     * accepts clicks.
     */
    private void enableConfirmButton() {
        confirmButton.setEnabled(true);
        applyConfirmGradient();
    }

    /**
     * Builds a new PressStateDrawable on each call with the two enabled colours and a corner
     * radius of 5dp in landscape or 30dp in portrait, so the shape follows the orientation at the
     * time of the call.
     */
    private void applyConfirmGradient() {
        PressStateDrawable psd = new PressStateDrawable(DensityUtils.dp2px(hostContext,
                orientation == Configuration.ORIENTATION_LANDSCAPE ? 5.0f : 30.0f), STATE_BTN_ENABLED, COLOR_GRADIENT_END);
        confirmButton.setBackground(psd);
    }

    /**
     * Shared factory for 300x40dp fields with password input and the loaded typeface; the
     * real-name builder also uses it for the name and ID fields and changes their input type
     * afterwards.
     */
    private IconEditText createPasswordInput() {
        IconEditText et = new IconEditText(TrackSDK.getHostContext());
        et.setPasswordInputType();
        et.setTypeface(typeface);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(DensityUtils.dp2px(hostContext, 300.0f),
                DensityUtils.dp2px(hostContext, 40.0f));
        et.setLayoutParams(pp);
        return et;
    }
}
