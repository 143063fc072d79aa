/*
 * Builds the body of a phone-number login dialog with two modes, password and SMS code, switched
 * by two tabs, and sends what the user enters to pageCall in a Bundle. addBody creates all of the
 * views inside a RelativeLayout and places them by numeric ids. onViewClick then switches
 * visibility and colours between the two modes, and refreshLayout rearranges the same views for
 * landscape or portrait. The SMS path runs through startCountDown, which asks pageCall for a code
 * and disables the request button for 60 seconds using one reused CountDownTimer, and through
 * loadSettings, which cancels that timer and restores the button. submitLogin reads both inputs
 * and reports them with result code 106.
 */
package com.evlato.sdk.ui.widget.login2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.widget.BaseDialogView;
import com.evlato.sdk.widget.PasswordEditText;
import com.evlato.sdk.widget.RoundedTextView;

/**
 * 手机号登录界面
 *
 */
public class PhoneLoginView extends BaseDialogView {

    /**
     * Holds the current mode and is read by submitLogin, startCountDown and refreshLayout; it
     * starts at 2 because addBody shows the password tab as selected and hides every code-mode
     * view.
     */
    private int loginType = 2;// 手机号登录方式 1：验证码登录 2：密码登录

    private ImageView logo;
    private TextView codeLoginTab;
    private View codeTabLine;
    private TextView pwdLoginTab;
    private View pwdTabLine;
    private EditText codeInput;
    private View codeInputUnderline;
    private EditText passwordInput;
    private View passwordUnderline;
    private RoundedTextView loginButton;
    private RelativeLayout container;
    private RelativeLayout contentLayout;
    /**
     * Created when the fields are initialized rather than in addBody; both setPhoneNumber and
     * addBody write its text.
     */
    TextView phoneHint = new TextView(context);
    /**
     * Created when the fields are initialized and hidden until the code tab (id 4) is chosen; its
     * enabled state also shows whether a countdown is running, and refreshLayout reads that state
     * to pick colours.
     */
    final RoundedTextView getCodeButton = new RoundedTextView(context);
    private View separator;

    /**
     * Starts empty; addBody formats it into the hint, and setPhoneNumber replaces it and rewrites
     * the hint.
     */
    private String phoneNumber = "";
    /**
     * Set to true when the 60-second countdown finishes, and back to false when a new countdown
     * starts or when the id 1001 click resets the timer.
     */
    private boolean codeExpired = false;

    public PhoneLoginView(Context context) {
        super(context);
    }

    /**
     * Stores the number and rewrites the hint at once, as the fixed prefix followed by
     * PhoneUtils.formatPhone of the number.
     */
    public void setPhoneNumber(String phoneNumber){
        this.phoneNumber = phoneNumber;
        phoneHint.setText("即将登录手机号: " + PhoneUtils.formatPhone(this.phoneNumber));
    }

    // 添加弹框主体
    @Override
    protected void addBody() {
        // The base body is added first, and this view's container is appended after it by the
        // addView call at the end.
        super.addBody();

        container = new RelativeLayout(context);
        // The fixed 150dp height, padding and vertical centring are the landscape values that
        // refreshLayout applies again; portrait switches the height to wrap-content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 150));
        container.setLayoutParams(params);
        container.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));
        container.setGravity(Gravity.CENTER_VERTICAL);

        logo = new ImageView(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These numeric ids are the anchors for the RelativeLayout rules: 1 logo, 2 and 3 password
        // tab and its line, 4 code tab, 5 phone hint, 6 and 7 code input and underline, 8 and 9
        // password input and underline, 10 separator and login button, 11 get-code button.
        logo.setId(1);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.leftMargin = DensityUtils.dip2px(context, 23);
        logo.setLayoutParams(params2);
        int logoId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logo.setBackgroundResource(logoId);
        // The logo is hidden only when the config value is exactly "1"; an empty or absent value
        // keeps it visible.
        String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
        if(!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1"))
            logo.setVisibility(View.GONE);
        container.addView(logo);

        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the form to the right of the logo (id 1); in landscape, refreshLayout centres the
        // form in the row instead when the logo is hidden by config.
        params3.addRule(RelativeLayout.RIGHT_OF, 1);
        contentLayout.setLayoutParams(params3);
        contentLayout.setPadding(DensityUtils.dip2px(context, 29), 0, DensityUtils.dip2px(context, 29), 0);

        codeLoginTab = new TextView(context);
        codeTabLine = new View(context);
        pwdLoginTab = new TextView(context);
        pwdTabLine = new View(context);
        codeInput = new EditText(context);
        codeInputUnderline = new View(context);
        passwordInput = new PasswordEditText(context);
        passwordUnderline = new View(context);

        RelativeLayout.LayoutParams pwdLoginTabParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 100), LayoutParams.WRAP_CONTENT);
        pwdLoginTab.setLayoutParams(pwdLoginTabParams);
        pwdLoginTab.setText("密码登录");
        // The password tab starts selected, with red text and a red line, to match the initial
        // loginType of 2; cases 2 and 4 in onViewClick swap these colours between the tabs.
        pwdLoginTab.setTextColor(Color.RED);
        pwdLoginTab.setGravity(Gravity.CENTER);
        pwdLoginTab.setId(2);
        pwdLoginTab.setOnClickListener(this);
        contentLayout.addView(pwdLoginTab);

        RelativeLayout.LayoutParams pwdTabLineParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 100), DensityUtils.dip2px(context, 1));
        pwdTabLineParams.addRule(RelativeLayout.BELOW, 2);
        pwdTabLine.setLayoutParams(pwdTabLineParams);
        pwdTabLine.setBackgroundColor(Color.RED);
        pwdTabLine.setId(3);
        contentLayout.addView(pwdTabLine);

        RelativeLayout.LayoutParams codeLoginTabParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 100), LayoutParams.WRAP_CONTENT);
        // The code tab sits to the right of the password tab, and its line sits below the code tab
        // (id 4) and to the right of the password line (id 3), so the two lines form one row.
        codeLoginTabParams.addRule(RelativeLayout.RIGHT_OF, 2);
        codeLoginTab.setLayoutParams(codeLoginTabParams);
        codeLoginTab.setText("验证码登录");
        codeLoginTab.setTextColor(Color.GRAY);
        codeLoginTab.setGravity(Gravity.CENTER);
        codeLoginTab.setId(4);
        codeLoginTab.setOnClickListener(this);
        contentLayout.addView(codeLoginTab);

        RelativeLayout.LayoutParams codeTabLineParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 100), DensityUtils.dip2px(context, 1));
        codeTabLineParams.addRule(RelativeLayout.BELOW, 4);
        codeTabLineParams.addRule(RelativeLayout.RIGHT_OF, 3);
        codeTabLine.setLayoutParams(codeTabLineParams);
        codeTabLine.setBackgroundColor(Color.GRAY);
        contentLayout.addView(codeTabLine);

        RelativeLayout.LayoutParams phoneHintParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The hint is anchored below the password tab line (id 3), which shares its row with the
        // code tab line, so the hint starts under the whole tab row.
        phoneHintParams.addRule(RelativeLayout.BELOW, 3);
        phoneHintParams.topMargin = DensityUtils.dip2px(context, 5);
        phoneHint.setLayoutParams(phoneHintParams);

        phoneHint.setText("即将登录手机号: " + PhoneUtils.formatPhone(phoneNumber));
        phoneHint.setId(5);
        contentLayout.addView(phoneHint);

        // The code-mode views (input, underline, separator and get-code button) all start hidden;
        // case 4 in onViewClick shows them.
        codeInput.setVisibility(View.GONE);
        RelativeLayout.LayoutParams codeInputParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 120), DensityUtils.dip2px(context, 40));
        codeInputParams.addRule(RelativeLayout.BELOW, 5);
        codeInputParams.topMargin = DensityUtils.dip2px(context, 5);
        codeInput.setId(6);
        codeInput.setLayoutParams(codeInputParams);
        codeInput.setHint("请输入验证码");
        codeInput.setTextSize(12);
        codeInput.setSingleLine(true);
        codeInput.setMaxLines(1);
        codeInput.setTextColor(0xffa3a3a3);
        // The phone input class brings up the numeric dial pad for entering digit codes.
        codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInput.setBackground(null);// 设置EditText无底线
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// 横屏时不使用全屏输入界面
        contentLayout.addView(codeInput);

        codeInputUnderline.setVisibility(View.GONE);
        RelativeLayout.LayoutParams codeInputUnderlineParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 120), DensityUtils.dip2px(context, 1));
        codeInputUnderlineParams.addRule(RelativeLayout.BELOW, 6);
        // The negative top margin pulls the 1dp line up by 10dp into the bottom of the 40dp input,
        // whose own background line was removed, so the line sits under that field's text.
        codeInputUnderlineParams.topMargin = DensityUtils.dip2px(context, -10);
        codeInputUnderline.setLayoutParams(codeInputUnderlineParams);
        codeInputUnderline.setId(7);
        codeInputUnderline.setBackgroundColor(0xffdedede);
        contentLayout.addView(codeInputUnderline);

        separator = new View(context);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 15));
        // The separator sits below the hint and to the right of the code input; it is shown only
        // in portrait code mode, as set in case 4 and in refreshLayout.
        separatorParams.addRule(RelativeLayout.BELOW, 5);
        separatorParams.addRule(RelativeLayout.RIGHT_OF, 6);
        separatorParams.topMargin = DensityUtils.dip2px(context, 10);
        separator.setLayoutParams(separatorParams);
        separator.setId(10);
        separator.setBackgroundColor(0xffdedede);
        separator.setVisibility(View.GONE);
        contentLayout.addView(separator);

        // 添加获取验证码按钮
        getCodeButton.setVisibility(View.GONE);
        // A 70x30dp button placed to the right of the code input (id 6) with a 10dp gap; in
        // portrait, refreshLayout shrinks the gap to 5dp and moves the button up by 5dp.
        RelativeLayout.LayoutParams getCodeButtonParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 70), DensityUtils.dip2px(context, 30));
        getCodeButtonParams.addRule(RelativeLayout.RIGHT_OF, 6);
        getCodeButtonParams.addRule(RelativeLayout.BELOW, 5);
        getCodeButtonParams.topMargin = DensityUtils.dip2px(context, 5);
        getCodeButtonParams.leftMargin = DensityUtils.dip2px(context, 10);
        getCodeButton.setLayoutParams(getCodeButtonParams);
        getCodeButton.setText("获取验证码");
        getCodeButton.setTextSize(9);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.setId(11);
        getCodeButton.setBackgroundColor(0xffff686b);
        getCodeButton.setOnClickListener(this);
        contentLayout.addView(getCodeButton);

        // The password input, the code input and the login button are all anchored below the hint
        // (id 5); only one input is visible at a time, and the login button's 50dp top margin
        // clears a 40dp field.
        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 40));
        passwordInputParams.addRule(RelativeLayout.BELOW, 5);
        passwordInputParams.topMargin = DensityUtils.dip2px(context, 5);
        passwordInput.setId(8);
        passwordInput.setLayoutParams(passwordInputParams);
        passwordInput.setHint("请输入密码");
        passwordInput.setTextSize(12);
        passwordInput.setSingleLine(true);
        passwordInput.setMaxLines(1);
        // The visible-password variation shows the characters as they are typed; setInputType with
        // a password variation switches the font to monospace, so setTypeface must come after it
        // to restore the default font.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTextColor(0xffa3a3a3);
        passwordInput.setBackground(null);
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// 横屏时不使用全屏输入界面
        contentLayout.addView(passwordInput);

        RelativeLayout.LayoutParams passwordUnderlineParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 1));
        passwordUnderlineParams.addRule(RelativeLayout.BELOW, 8);
        passwordUnderlineParams.topMargin = DensityUtils.dip2px(context, -10);
        passwordUnderline.setLayoutParams(passwordUnderlineParams);
        passwordUnderline.setId(9);
        passwordUnderline.setBackgroundColor(0xffdedede);
        contentLayout.addView(passwordUnderline);

        // 添加登录按钮
        loginButton = new RoundedTextView(context);
        // The login button starts disabled in the pale colour; only the two text watchers below
        // enable it, and they use the stronger colour 0xffff686b when they do.
        loginButton.setEnabled(false);
        loginButton.setBackgroundColor(0xfff9acac);
        RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 40));
        loginButtonParams.addRule(RelativeLayout.BELOW, 5);
        loginButtonParams.topMargin = DensityUtils.dip2px(context, 50);

        loginButton.setId(10);
        loginButton.setLayoutParams(loginButtonParams);
        loginButton.setText("登录");
        loginButton.setTextColor(Color.WHITE);
        loginButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first resets the button to disabled, then enables it only when the
                // code is exactly four characters long: "123" or "12345" leave it disabled, while
                // "1234" enables it.
                loginButton.setEnabled(false);
                loginButton.setBackgroundColor(0xfff9acac);
                if (!TextUtils.isEmpty(s) && s.length() >= 4 && s.length() <= 4) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundColor(0xffff686b);
                }
            }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard acts as a tap on the login button; callOnClick
                // invokes the listener directly, so this path reaches the click handler even while
                // the button is disabled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.callOnClick();
                }
                // Returning false leaves the event unconsumed, so the editor's default Done
                // handling still runs.
                return false;
            }
        });
        // These anonymous overrides of all three TextWatcher methods do not call super, so the
        // base watcher's versions of them never run for this field; the login button is enabled as
        // soon as the password is non-empty, with no length check.
        passwordInput.addTextChangedListener(new InputFormatWatcher(passwordInput, 2) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(false);
                loginButton.setBackgroundColor(0xfff9acac);
                if (!TextUtils.isEmpty(s)) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundColor(0xffff686b);
                }
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Maps Done to a login tap in the same way as the code field does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.callOnClick();
                }
                return false;
            }
        });
        contentLayout.addView(loginButton);

        container.addView(contentLayout);
        // Attaches the container to this dialog view; refreshLayout later casts the container's
        // layout params to LinearLayout.LayoutParams, so this view must lay out its children as a
        // LinearLayout.
        addView(container);
    }

    // 提交登录
    private void submitLogin() {
        // Code mode is detected here by the code input's visibility rather than by loginType;
        // onViewClick cases 2 and 4 always switch the two together.
        if (codeInput.getVisibility() == VISIBLE) {
            // Without a network connection the method returns with no message in code mode;
            // password mode skips this check.
            if (!NetWorkTools.getSingleCase(context).isNetWork()) {
                return;
            }

            // A null timer means no code has been requested since the view was built or since the
            // id 1001 click cleared the timer, so the entry is rejected with a toast before
            // anything is sent.
            if (countDownTimer == null) {
                ToastUtils.showToast(context, "验证码错误，请重新输入");
                return;
            }

            // 重置获取验证码按钮
            loadSettings();
        }

        // The trimmed SMS code and the trimmed password are both sent whatever the mode;
        // login_type tells the receiver which one applies, and account_type is always 2.
        Bundle data = new Bundle();
        data.putInt("login_type", loginType);
        data.putString("sms_code", codeInput.getText().toString().trim());
        data.putString("phone_password", passwordInput.getText().toString().trim());
        data.putInt("account_type", 2);

        // Result code 106 carries the login request; when pageCall is null, nothing is delivered.
        if (pageCall != null)
            pageCall.onResult(106, data);
    }

    @Override
    protected void onViewClick(View v) {
        // Dispatches on the clicked view's id, using the ids assigned in addBody; id 1001 is not
        // assigned anywhere in this class.
        switch (v.getId()) {
            case 1001:
                // The id 1001 click hides the keyboard and reports result 17 with code 21 and an
                // empty Bundle, then resets the code-mode state below.
                if (pageCall != null) {
                    KeyboardUtils.hideSoftInput(context, v);
                    pageCall.onResultWithCode(17, 21, new Bundle());
                }

                // If a countdown was ever started, it is cancelled and the button restored through
                // loadSettings; the timer is then dropped, so the next startCountDown builds a new
                // one and submitLogin rejects codes until another one is requested.
                if (countDownTimer != null) {
                    codeExpired = false;
                    loadSettings();
                    countDownTimer = null;
                }
                // The typed code is cleared only in code mode; a typed password is kept.
                if (loginType == 1) {
                    codeInput.setText("");
                }
                break;

            case 10: // 登录
                KeyboardUtils.hideSoftInput(context, v);
                submitLogin();
                break;

            // Switches to password mode: the code tab turns grey with a light line, all code-mode
            // views including the separator are hidden, and the password field is shown; a running
            // countdown keeps going.
            case 2: // 密码登录方式
                loginType = 2;
                codeLoginTab.setTextColor(Color.GRAY);
                codeTabLine.setBackgroundColor(0xffdedede);
                codeInput.setVisibility(View.GONE);
                codeInputUnderline.setVisibility(View.GONE);
                getCodeButton.setVisibility(View.GONE);

                pwdLoginTab.setTextColor(Color.RED);
                pwdTabLine.setBackgroundColor(Color.RED);

                passwordInput.setVisibility(View.VISIBLE);
                passwordUnderline.setVisibility(View.VISIBLE);

                separator.setVisibility(View.GONE);

                break;

            // Switches to code mode; the separator is shown only in portrait, which matches the
            // portrait branch of refreshLayout.
            case 4: // 验证码登录方式
                loginType = 1;
                pwdLoginTab.setTextColor(Color.GRAY);
                pwdTabLine.setBackgroundColor(0xffdedede);
                passwordInput.setVisibility(View.GONE);
                passwordUnderline.setVisibility(View.GONE);

                codeLoginTab.setTextColor(Color.RED);
                codeTabLine.setBackgroundColor(Color.RED);

                codeInput.setVisibility(View.VISIBLE);
                codeInputUnderline.setVisibility(View.VISIBLE);
                getCodeButton.setVisibility(View.VISIBLE);
                separator.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? GONE : VISIBLE);
                break;

            // Requests a code only when the network check passes; startCountDown also returns
            // early by itself in password mode.
            case 11: // 获取验证码按钮
                if (NetWorkTools.getSingleCase(context).isNetWork())
                    startCountDown();
                break;

            default:
                break;
        }
    }

    // 重置获取验证码按钮
    public void loadSettings() {
        // Cancels the countdown and restores the enabled button, with colours that follow
        // orientation: red fill and white text in landscape, white fill and red text in portrait.
        // Each call in this class runs with a non-null timer, because submitLogin and case 1001
        // check it first and onFinish runs on the timer itself.
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setBackgroundColor(orientation == Configuration.ORIENTATION_LANDSCAPE ? 0xffff686b : Color.WHITE);
        getCodeButton.setTextColor(orientation == Configuration.ORIENTATION_LANDSCAPE ? Color.WHITE : 0xffff686b);
        getCodeButton.setText("获取验证码");
    }

    /**
     * Created on first use by startCountDown and reused for later countdowns; only the id 1001
     * click sets it back to null, and submitLogin treats null as meaning that no code was
     * requested.
     */
    private CountDownTimer countDownTimer = null;



    /**
     * Requests an SMS code through pageCall with result 110 and op_type 2, then disables the
     * button for a 60-second countdown that updates the button text every second.
     */
    public void startCountDown(){
        // Returns without doing anything in password mode, so a call made while the password tab
        // is active sends no request.
        if(loginType == 2)
            return;

        codeExpired = false;
        Bundle data = new Bundle();
        data.putInt("op_type", 2);
        if (pageCall != null)
            pageCall.onResult(110, data);

        // 初始化验证码按钮设定
        getCodeButton.setEnabled(false);
        // Sets the disabled look: grey fill in landscape and white in portrait, with dark grey
        // text in both, the same disabled colours that refreshLayout uses.
        getCodeButton.setBackgroundColor(orientation == Configuration.ORIENTATION_LANDSCAPE ? 0xffdedede : Color.WHITE);
        getCodeButton.setTextColor(0xff5d5d5d);

        if(countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 剩余秒数
                    String second = String.valueOf((int)(millisUntilFinished / 1000));
                    // The remaining time is truncated to whole seconds, so 45900 ms left shows as
                    // "45秒".
                    getCodeButton.setText(second + "秒");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the code is marked expired and the button returns
                    // to its enabled state.
                    codeExpired = true;
                    loadSettings();
                }
            };
        }

        countDownTimer.start();
    }

    @Override
    public void refreshLayout(int orientation) {
        // The base layout is refreshed first; then each view's params are adjusted for the new
        // orientation and reassigned at the end so the changes take effect.
        super.refreshLayout(orientation);

        // This cast requires the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // The logo and content params are rebuilt from the old width and height only, which drops
        // the RelativeLayout rules and margins left from the previous orientation; the other
        // params are edited in place and keep the rules set in addBody.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logo.getLayoutParams());
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(contentLayout.getLayoutParams());
        RelativeLayout.LayoutParams pwdLoginTabParams = (RelativeLayout.LayoutParams) pwdLoginTab.getLayoutParams();
        RelativeLayout.LayoutParams pwdTabLineParams = (RelativeLayout.LayoutParams) pwdTabLine.getLayoutParams();
        RelativeLayout.LayoutParams codeLoginTabParams = (RelativeLayout.LayoutParams) codeLoginTab.getLayoutParams();
        RelativeLayout.LayoutParams codeTabLineParams = (RelativeLayout.LayoutParams) codeTabLine.getLayoutParams();
        RelativeLayout.LayoutParams phoneHintParams = (RelativeLayout.LayoutParams) phoneHint.getLayoutParams();
        RelativeLayout.LayoutParams passwordInputParams = (RelativeLayout.LayoutParams) passwordInput.getLayoutParams();
        RelativeLayout.LayoutParams passwordUnderlineParams = (RelativeLayout.LayoutParams) passwordUnderline.getLayoutParams();
        RelativeLayout.LayoutParams codeInputParams = (RelativeLayout.LayoutParams) codeInput.getLayoutParams();
        RelativeLayout.LayoutParams codeInputUnderlineParams = (RelativeLayout.LayoutParams) codeInputUnderline.getLayoutParams();
        RelativeLayout.LayoutParams getCodeButtonParams = (RelativeLayout.LayoutParams) getCodeButton.getLayoutParams();
        RelativeLayout.LayoutParams loginButtonParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();

        // Landscape puts the logo to the left of the form in a 150dp-high row, using the same
        // values as addBody.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerParams.height = DensityUtils.dip2px(context, 150);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10));

            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DensityUtils.dip2px(context, 23);
            logoParams.topMargin = 0;
            int logoId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logo.setBackgroundResource(logoId);

            contentLayoutParams.width = LayoutParams.WRAP_CONTENT;
            String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
            // When the logo is hidden by config, the form is centred in the row instead of being
            // anchored to the right of the logo.
            if(!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            contentLayout.setPadding(DensityUtils.dip2px(context, 29), 0, DensityUtils.dip2px(context, 29), 0);

            // tab字体和线段参数
            int width = DensityUtils.dip2px(context, 100);
            // Landscape tabs are 100dp wide in the regular font, with no gap above their lines.
            pwdLoginTabParams.width = width;
            pwdLoginTab.setTypeface(Typeface.DEFAULT);
            pwdTabLineParams.width = width;
            pwdTabLineParams.topMargin = 0;
            codeLoginTabParams.width = width;
            codeLoginTab.setTypeface(Typeface.DEFAULT);
            codeTabLineParams.width = width;
            codeTabLineParams.topMargin = 0;

            // 提示手机号参数
            phoneHintParams.topMargin = DensityUtils.dip2px(context, 5);
            phoneHintParams.leftMargin = 0;
            phoneHintParams.bottomMargin = 0;
            phoneHint.setTypeface(Typeface.DEFAULT);

            // 密码输入框参数
            int pwdInputWidth = DensityUtils.dip2px(context, 200);
            passwordInputParams.width = pwdInputWidth;
            passwordInputParams.topMargin = DensityUtils.dip2px(context, 5);
            // Index 2 of getCompoundDrawables is the right drawable; it is kept, while the left
            // icon that portrait adds is removed.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null,null,passwordInput.getCompoundDrawables()[2],null);
            passwordUnderlineParams.width = pwdInputWidth;

            // 验证码输入框参数
            codeInput.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            codeInput.setCompoundDrawablePadding(0);
            codeInputParams.width = DensityUtils.dip2px(context, 120);
            codeInputParams.topMargin = DensityUtils.dip2px(context, 5);

            // 获取验证码按钮参数
            getCodeButtonParams.leftMargin = DensityUtils.dip2px(context, 10);
            getCodeButtonParams.topMargin = DensityUtils.dip2px(context, 5);
            separator.setVisibility(View.GONE);
            getCodeButton.setGravity(Gravity.CENTER);
            // The button colour depends on its enabled state, which is false while a countdown
            // runs: enabled shows a red fill with white text, and disabled shows a grey fill with
            // dark text.
            if(getCodeButton.isEnabled()) {
                getCodeButton.setBackgroundColor(0xffff686b);
                getCodeButton.setTextColor(Color.WHITE);
            } else {
                getCodeButton.setBackgroundColor(0xffdedede);
                getCodeButton.setTextColor(0xff5d5d5d);
            }
            getCodeButton.setTextSize(9);
            getCodeButton.setTypeface(Typeface.DEFAULT);
            codeInputUnderlineParams.width = DensityUtils.dip2px(context, 120);

            // 登录按钮参数
            loginButtonParams.width = pwdInputWidth;
            loginButtonParams.topMargin = DensityUtils.dip2px(context, 50);

        } else {
            // Portrait stacks the logo above a 240dp-wide form and lets the row's height wrap its
            // content.
            containerParams.height = LayoutParams.WRAP_CONTENT;
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setPadding(0, 0, 0, DensityUtils.dip2px(context, 20));

            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.leftMargin = 0;
            logoParams.topMargin = DensityUtils.dip2px(context, 5);
            // Portrait loads the icon_logo drawable, while landscape loads icon_logo1.
            int logoId = context.getResources().getIdentifier("icon_logo","drawable", context.getPackageName());
            logo.setBackgroundResource(logoId);

            contentLayoutParams.width = DensityUtils.dip2px(context, 240);
            contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentLayoutParams.addRule(RelativeLayout.BELOW,1);
            contentLayout.setPadding(0, DensityUtils.dip2px(context, 24), 0, 0);

            // tab字体和线段参数
            int width = DensityUtils.dip2px(context, 120);
            // Portrait tabs widen to 120dp each, which together fill the 240dp form, and use a
            // bold font with a 5dp gap above their lines.
            pwdLoginTabParams.width = width;
            pwdLoginTab.setTypeface(Typeface.DEFAULT_BOLD);
            pwdTabLineParams.width = width;
            pwdTabLineParams.topMargin = DensityUtils.dip2px(context, 5);
            codeLoginTabParams.width = width;
            codeLoginTab.setTypeface(Typeface.DEFAULT_BOLD);
            codeTabLineParams.width = width;
            codeTabLineParams.topMargin = DensityUtils.dip2px(context, 5);

            // 提示手机号参数
            phoneHintParams.topMargin = DensityUtils.dip2px(context, 20);
            phoneHintParams.leftMargin = DensityUtils.dip2px(context, 15);
            phoneHintParams.bottomMargin = DensityUtils.dip2px(context, 10);
            phoneHint.setTypeface(Typeface.DEFAULT_BOLD);

            // 密码输入框参数
            passwordInputParams.width = LayoutParams.MATCH_PARENT;
            // The password field fills the form's width and gains a left icon, keeping its
            // existing right drawable.
            passwordInputParams.topMargin = 0;
            Drawable drawablePwd = ResourceUtils.getDrawable2(context, "pwd");
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(drawablePwd,null,passwordInput.getCompoundDrawables()[2],null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            passwordUnderlineParams.width = LayoutParams.MATCH_PARENT;

            // 验证码输入框参数
            Drawable drawableCode = ResourceUtils.getDrawable2(context, "icon_code");
            // The code field gets a left icon and a fixed 160dp width, which leaves 80dp of the
            // 240dp form for the get-code button and its 5dp margin.
            codeInput.setCompoundDrawablesWithIntrinsicBounds(drawableCode, null, null, null);
            codeInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            codeInputParams.width = DensityUtils.dip2px(context, 160);
            codeInputParams.topMargin = 0;

            // 获取验证码按钮参数
            separator.setVisibility(loginType == 2 ? View.GONE : View.VISIBLE);
            // The button moves up by 5dp, with bottom-aligned text on a white fill; the text
            // colour alone shows whether it is enabled (red) or counting down (dark grey).
            getCodeButtonParams.topMargin = DensityUtils.dip2px(context, -5);
            getCodeButtonParams.leftMargin = DensityUtils.dip2px(context, 5);
            getCodeButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            getCodeButton.setBackgroundColor(Color.WHITE);
            getCodeButton.setTextColor(getCodeButton.isEnabled()? 0xffff686b: 0xff5d5d5d);
            getCodeButton.setTextSize(12);
            getCodeButton.setTypeface(Typeface.DEFAULT_BOLD);
            codeInputUnderlineParams.width = LayoutParams.MATCH_PARENT;

            // 登录按钮参数
            loginButtonParams.width = LayoutParams.MATCH_PARENT;
            // The login button spans the whole form width, with a 55dp gap below the hint.
            loginButtonParams.topMargin = DensityUtils.dip2px(context, 55);
        }

        // Reassigning the params makes the layout pass pick up the edits; the logo and content
        // params must be set because they are new objects.
        container.setLayoutParams(containerParams);
        logo.setLayoutParams(logoParams);
        contentLayout.setLayoutParams(contentLayoutParams);
        pwdLoginTab.setLayoutParams(pwdLoginTabParams);
        pwdTabLine.setLayoutParams(pwdTabLineParams);
        codeLoginTab.setLayoutParams(codeLoginTabParams);
        codeTabLine.setLayoutParams(codeTabLineParams);
        phoneHint.setLayoutParams(phoneHintParams);
        passwordInput.setLayoutParams(passwordInputParams);
        passwordUnderline.setLayoutParams(passwordUnderlineParams);
        codeInput.setLayoutParams(codeInputParams);
        codeInputUnderline.setLayoutParams(codeInputUnderlineParams);
        getCodeButton.setLayoutParams(getCodeButtonParams);
        loginButton.setLayoutParams(loginButtonParams);
    }
}
