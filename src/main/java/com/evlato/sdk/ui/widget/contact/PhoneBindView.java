/*
 * Builds the body of a dialog for binding a phone: a phone field, an SMS code field with a request
 * button and a 60-second countdown, a password field and a submit button. Three text watchers keep
 * the submit button enabled only while all fields hold text. Clicks reach onViewClick, which
 * dispatches on the numeric view ids assigned in addBody: 9 requests a code, 8 submits, and 1001
 * reports a result and resets the countdown. Requests leave this view as Bundles through pageCall.
 * The timer, timeFinished and smsRequired fields tie the countdown to the submit path, and
 * refreshLayout rearranges the same views for landscape or portrait.
 */
package com.evlato.sdk.ui.widget.contact;

import android.content.Context;
import android.content.res.Configuration;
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
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.BaseDialogView;
import com.evlato.sdk.widget.PasswordEditText;
import com.evlato.sdk.widget.RoundedTextView;

public class PhoneBindView extends BaseDialogView {
    private RelativeLayout container;
    private RelativeLayout inputLayout;
    private ImageView logoView;
    private EditText phoneInput;
    private View phoneDivider;
    /**
     * Written only by setPhoneNumber; its text is never copied into phoneInput.
     */
    TextView phoneText = new TextView(context);

    private EditText codeInput;
    /**
     * Built as a field rather than in addBody, unlike the other inputs; addBody only configures
     * and attaches it.
     */
    final RoundedTextView codeButton = new RoundedTextView(context);
    private View codeDivider;

    private EditText pwdInput;
    private View pwdDivider;

    private RoundedTextView submitButton;
    private String phoneNumber = "";

    private CountDownTimer timer;
    private boolean timeFinished = false;

    private View sideDivider;
    /**
     * Reset on every submit: true when a countdown timer exists, so the typed code is sent, and
     * false otherwise.
     */
    private boolean smsRequired = true;

    public PhoneBindView(Context context) {
        super(context);
    }

    /**
     * Stores the number and mirrors it into phoneText; getPhoneNumber returns this stored value,
     * not what the user typed into phoneInput.
     */
    public void setPhoneNumber(String num) {
        this.phoneNumber = num;
        this.phoneText.setText(num);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    protected void addHeader() {
        super.addHeader();
    }

    @Override
    protected void addBody() {
        super.addBody();
        // The sizes set here are the landscape arrangement; refreshLayout rewrites them for
        // portrait, so changes to sizes or margins usually belong in both places.
        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 160));
        container.setLayoutParams(containerParams);
        container.setPadding(0, 0, 0, DensityUtils.dp2px(context, 5));
        container.setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The views get small hand-picked integer ids (1 to 10) because the RelativeLayout rules
        // below refer to them; each id must stay unique within the layout, and onViewClick also
        // matches on 8 and 9.
        logoView.setId(1);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.leftMargin = DensityUtils.dp2px(context, 23);
        logoView.setLayoutParams(logoParams);
        //动态获取logo资源id
        int imageId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(imageId);
        // Only the exact value "1" hides the logo; a null, empty or other value keeps it visible.
        String hideLogo = ConfigManager.getInstance().getValue("hide_logo");
        if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
            logoView.setVisibility(View.GONE);
        }
        container.addView(logoView);
        inputLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Landscape places the input column to the right of the logo (id 1); portrait changes this
        // to below it.
        inputParams.addRule(RelativeLayout.RIGHT_OF, 1);
        inputLayout.setLayoutParams(inputParams);
        inputLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);
        phoneInput = new EditText(context);
        RelativeLayout.LayoutParams phoneInputParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        phoneInput.setLayoutParams(phoneInputParams);
        phoneInput.setId(2);
        phoneInput.setHint("请输入手机号码");
        phoneInput.setTextSize(12);
        phoneInput.setSingleLine(true);
        phoneInput.setMaxLines(1);
        phoneInput.setTextColor(0xffa3a3a3);
        // Phone input type, so the soft keyboard opens with a phone dial pad.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setBackground(null);
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(phoneInput);
        phoneDivider = new View(context);
        RelativeLayout.LayoutParams phoneDivLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));
        phoneDivLayout.addRule(RelativeLayout.BELOW, 2);
        // The negative top margin of -10dp pulls the 1dp line up into the bottom of the 40dp
        // field, so it sits just under the text rather than below the field's padding; the same
        // trick is used for the other two dividers.
        phoneDivLayout.topMargin = DensityUtils.dp2px(context, -10);
        phoneDivider.setLayoutParams(phoneDivLayout);
        phoneDivider.setId(3);
        phoneDivider.setBackgroundColor(0xffdedede);
        inputLayout.addView(phoneDivider);
        codeInput = new EditText(context);
        RelativeLayout.LayoutParams codeInputParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 40));
        codeInputParams.addRule(RelativeLayout.BELOW, 3);
        codeInputParams.topMargin = DensityUtils.dp2px(context, 5);
        codeInput.setId(4);
        codeInput.setLayoutParams(codeInputParams);
        codeInput.setHint("请输入短信验证码");
        codeInput.setTextSize(12);
        codeInput.setTextColor(0xffa3a3a3);
        // The code field reuses the phone input type so the keyboard opens on digits.
        codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInput.setSingleLine(true);
        codeInput.setMaxLines(1);
        codeInput.setBackground(null);
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(codeInput);
        codeDivider = new View(context);
        RelativeLayout.LayoutParams codeDivLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 1));
        codeDivLayout.addRule(RelativeLayout.BELOW, 4);
        codeDivLayout.topMargin = DensityUtils.dp2px(context, -10);
        codeDivider.setLayoutParams(codeDivLayout);
        codeDivider.setId(5);
        codeDivider.setBackgroundColor(0xffdedede);
        inputLayout.addView(codeDivider);
        sideDivider = new View(context);
        // A 1dp by 15dp vertical bar right of the code field; it stays GONE in landscape and
        // refreshLayout shows it only in portrait, between the code field and the button.
        RelativeLayout.LayoutParams sideDivLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 15));
        sideDivLayout.addRule(RelativeLayout.BELOW, 3);
        sideDivLayout.addRule(RelativeLayout.RIGHT_OF, 4);
        sideDivLayout.topMargin = DensityUtils.dp2px(context, 20);
        sideDivider.setLayoutParams(sideDivLayout);
        sideDivider.setId(10);
        sideDivider.setBackgroundColor(0xffdedede);
        sideDivider.setVisibility(View.GONE);
        inputLayout.addView(sideDivider);
        // 70dp by 30dp, anchored right of the code field (id 4) and below the phone divider (id
        // 3), so it shares a row with the code field.
        RelativeLayout.LayoutParams codeBtnLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 70), DensityUtils.dp2px(context, 30));
        codeBtnLayout.addRule(RelativeLayout.RIGHT_OF, 4);
        codeBtnLayout.addRule(RelativeLayout.BELOW, 3);
        codeBtnLayout.topMargin = DensityUtils.dp2px(context, 5);
        codeBtnLayout.leftMargin = DensityUtils.dp2px(context, 10);
        codeButton.setLayoutParams(codeBtnLayout);
        codeButton.setId(9);
        codeButton.setText("获取验证码");
        codeButton.setBackgroundColor(0xffff686b);
        codeButton.setTextColor(0xffffffff);
        codeButton.setTextSize(9);
        // Clicks go to this view's listener and arrive in onViewClick as id 9.
        codeButton.setOnClickListener(this);
        inputLayout.addView(codeButton);
        // A PasswordEditText; refreshLayout reuses its end compound drawable, so that drawable
        // must survive any change made here.
        pwdInput = new PasswordEditText(context);
        RelativeLayout.LayoutParams pwdInputParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        pwdInputParams.addRule(RelativeLayout.BELOW, 5);
        pwdInputParams.topMargin = DensityUtils.dp2px(context, 5);
        pwdInput.setId(6);
        pwdInput.setLayoutParams(pwdInputParams);
        pwdInput.setHint("请输入密码");
        pwdInput.setInputType(129);
        // The typeface is set after the input type, so it overrides any typeface the input type
        // applies.
        pwdInput.setTypeface(Typeface.DEFAULT);
        pwdInput.setTextSize(12);
        pwdInput.setTextColor(0xffa3a3a3);
        pwdInput.setBackground(null);
        pwdInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(pwdInput);
        pwdDivider = new View(context);
        RelativeLayout.LayoutParams pwdDivLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));
        pwdDivLayout.addRule(RelativeLayout.BELOW, 6);
        pwdDivLayout.topMargin = DensityUtils.dp2px(context, -10);
        pwdDivider.setLayoutParams(pwdDivLayout);
        pwdDivider.setId(7);
        pwdDivider.setBackgroundColor(0xffdedede);
        inputLayout.addView(pwdDivider);
        submitButton = new RoundedTextView(context);
        // Starts disabled with the pale color; 0xfff9acac marks disabled and 0xffff686b marks
        // enabled throughout the watchers below.
        submitButton.setEnabled(false);
        submitButton.setBackgroundColor(0xfff9acac);
        RelativeLayout.LayoutParams loginBtnLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        loginBtnLayout.addRule(RelativeLayout.BELOW, 7);
        loginBtnLayout.topMargin = DensityUtils.dp2px(context, 5);
        submitButton.setId(8);
        submitButton.setLayoutParams(loginBtnLayout);
        submitButton.setText("修改并登录");
        submitButton.setTextColor(0xffffffff);
        submitButton.setOnClickListener(this);
        // Each of the three watchers first disables the button and then re-enables it only when
        // its own field and the other two all hold text, so the button state always follows the
        // latest edit in any field.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(0xfff9acac);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(codeInput.getText().toString().trim())
                        && !TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(0xffff686b);
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(0xfff9acac);
                // The length test requires exactly four characters: "123" or "12345" keeps the
                // button disabled, while "1234" enables it once the phone and password fields are
                // non-blank.
                if (!TextUtils.isEmpty(s) && s.length() >= 4 && s.length() <= 4
                        && !TextUtils.isEmpty(phoneInput.getText().toString().trim())
                        && !TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(0xffff686b);
                }
            }
        });
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(0xfff9acac);
                // Example: phone "13800000000", code "1234" and password typed as "a" enables the
                // button; deleting back to "" disables it again.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneInput.getText().toString().trim())
                        && !TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(0xffff686b);
                }
            }
        });
        pwdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
                    // Pressing Done on the password field runs the same click handler as the
                    // submit button, only while the button is enabled.
                    submitButton.callOnClick();
                }
                // Returning false does not consume the action, so the keyboard's default Done
                // handling still runs after the optional click.
                return false;
            }
        });
        // The submit button is attached last, after its rules (below id 7) are set; then the
        // column joins the container and the container joins the dialog.
        inputLayout.addView(submitButton);
        container.addView(inputLayout);
        addView(container);
    }

    private void requestLogin() {
        // Without a network connection the call returns silently: no bundle is sent and the
        // countdown is left running.
        if (!NetWorkTools.getSingleCase(context).isNetWork()) {
            return;
        }
        // A non-null timer means a code was requested in this session. Its countdown is stopped
        // and the button reset through loadSettings, and the typed code is sent. Without a timer
        // the sms_code entry is sent as an empty string, even if the field holds text.
        smsRequired = true;
        if (timer != null) {
            loadSettings();
        } else {
            smsRequired = false;
        }
        // Fields are trimmed before sending; the request leaves as result code 104 and is dropped
        // when pageCall is null.
        Bundle bundle = new Bundle();
        bundle.putString("phone_number", phoneInput.getText().toString().trim());
        bundle.putString("sms_code", smsRequired ? codeInput.getText().toString().trim() : "");
        bundle.putString("account_pwd", pwdInput.getText().toString().trim());
        bundle.putInt("account_type", 4);
        if (pageCall != null) {
            pageCall.onResult(104, bundle);
        }
    }

    private void requestSmsCode() {
        // The button is disabled before the timer starts; a disabled view gets no clicks, so id 9
        // cannot start a second timer until loadSettings enables it again.
        timeFinished = false;
        codeButton.setEnabled(false);
        // The disabled colors depend on orientation and match what refreshLayout applies to a
        // disabled button.
        codeButton.setBackgroundColor(orientation == Configuration.ORIENTATION_LANDSCAPE ? 0xffdedede : 0xffffffff);
        codeButton.setTextColor(0xff5d5d5d);
        // Sixty seconds with a one-second tick; each new request replaces the field's reference to
        // the previous timer.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59600 ms left shows "59秒", and the last tick
                // can show 0 or 1 before onFinish.
                int second = (int) (millisUntilFinished / 1000);
                codeButton.setText(second + "秒");
            }

            @Override
            public void onFinish() {
                // onFinish marks the countdown as finished and restores the button through
                // loadSettings; the timer reference itself stays set, so a later submit still
                // sends the typed code.
                timeFinished = true;
                loadSettings();
            }
        };
        timer.start();
        // The number comes from the phone field as typed, not from phoneNumber set through
        // setPhoneNumber.
        String phoneNum = phoneInput.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("phone_number", phoneNum);
        bundle.putInt("op_type", 3);
        // Result code 111 carries the phone number and op_type; nothing is sent when pageCall is
        // null.
        if (pageCall != null) {
            pageCall.onResult(111, bundle);
        }
    }

    /**
     * Needs a non-null timer, which every caller here ensures: requestLogin and onViewClick check
     * first, and onFinish runs from the timer itself.
     */
    public void loadSettings() {
        timer.cancel();
        codeButton.setEnabled(true);
        // These colors repeat the enabled colors refreshLayout uses for each orientation, so a
        // reset button matches the current arrangement.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            codeButton.setBackgroundColor(0xffff686b);
            codeButton.setTextColor(0xffffffff);
        } else {
            codeButton.setBackgroundColor(0xffffffff);
            codeButton.setTextColor(0xffff686b);
        }
        // Restores the request label that onTick had overwritten with the remaining seconds.
        codeButton.setText("获取验证码");
    }

    @Override
    public void refreshLayout(int orientation) {
        super.refreshLayout(orientation);
        // The cast requires the container's parent to be a LinearLayout; it is attached with
        // RelativeLayout params in addBody, so its parent must have replaced them for this cast to
        // succeed.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // getLayoutParams returns ViewGroup.LayoutParams, so this copy keeps only width and
        // height; the logo's and input column's rules and margins are dropped and rebuilt below.
        // Without the copy, rules from the previous orientation, such as CENTER_HORIZONTAL, would
        // stay next to the new ones.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(inputLayout.getLayoutParams());
        // These params are changed in place, so the rules from addBody (BELOW and RIGHT_OF chains)
        // stay the same in both orientations and only widths, margins and drawables change.
        RelativeLayout.LayoutParams phoneInputParams = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
        RelativeLayout.LayoutParams phoneDivParams = (RelativeLayout.LayoutParams) phoneDivider.getLayoutParams();
        RelativeLayout.LayoutParams codeInputParams = (RelativeLayout.LayoutParams) codeInput.getLayoutParams();
        RelativeLayout.LayoutParams codeButtonParams = (RelativeLayout.LayoutParams) codeButton.getLayoutParams();
        RelativeLayout.LayoutParams codeDivParams = (RelativeLayout.LayoutParams) codeDivider.getLayoutParams();
        RelativeLayout.LayoutParams pwdInputParams = (RelativeLayout.LayoutParams) pwdInput.getLayoutParams();
        RelativeLayout.LayoutParams pwdDivParams = (RelativeLayout.LayoutParams) pwdDivider.getLayoutParams();
        RelativeLayout.LayoutParams loginButtonParams = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
        // This branch reads the parameter, while requestSmsCode and loadSettings read the
        // inherited orientation field.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerParams.height = DensityUtils.dp2px(context, 160);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setPadding(0, 0, 0, DensityUtils.dp2px(context, 5));
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DensityUtils.dp2px(context, 23);
            logoParams.topMargin = 0;
            int imageId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(imageId);
            // Landscape: the logo sits on the left and the column to its right, with fixed 200dp
            // inputs and a 120dp code field, the same values as addBody.
            inputLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            inputLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
            inputLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);
            phoneInputParams.width = DensityUtils.dp2px(context, 200);
            phoneInputParams.topMargin = 0;
            // Setting all four drawables to null removes the leading icons added in portrait.
            phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            phoneInput.setCompoundDrawablePadding(0);
            phoneDivParams.width = DensityUtils.dp2px(context, 200);
            codeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            codeInput.setCompoundDrawablePadding(0);
            codeInputParams.width = DensityUtils.dp2px(context, 120);
            codeInputParams.topMargin = DensityUtils.dp2px(context, 5);
            codeButtonParams.leftMargin = DensityUtils.dp2px(context, 10);
            sideDivider.setVisibility(View.GONE);
            codeButton.setGravity(Gravity.CENTER);
            // Enabled state decides the colors, so a running countdown keeps its grey look through
            // rotation.
            if (codeButton.isEnabled()) {
                codeButton.setBackgroundColor(0xffff686b);
                codeButton.setTextColor(0xffffffff);
            } else {
                codeButton.setBackgroundColor(0xffdedede);
                codeButton.setTextColor(0xff5d5d5d);
            }
            codeButton.setTextSize(9);
            codeButton.setTypeface(Typeface.DEFAULT);
            codeDivParams.width = DensityUtils.dp2px(context, 120);
            pwdInputParams.width = DensityUtils.dp2px(context, 200);
            pwdInputParams.topMargin = DensityUtils.dp2px(context, 5);
            // getCompoundDrawables returns left, top, right, bottom, so index 2 keeps the existing
            // end drawable while the leading icon is removed.
            pwdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, pwdInput.getCompoundDrawables()[2], null);
            pwdDivParams.width = DensityUtils.dp2px(context, 200);
            loginButtonParams.width = DensityUtils.dp2px(context, 200);
            loginButtonParams.topMargin = DensityUtils.dp2px(context, 5);

        } else {
            // Portrait: the container wraps its content and centers the column below the logo,
            // using a different logo resource.
            containerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setPadding(0, 0, 0, DensityUtils.dp2px(context, 20));
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.leftMargin = 0;
            logoParams.topMargin = DensityUtils.dp2px(context, 5);
            int imageId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(imageId);
            // The column becomes 240dp wide, and its children switch to MATCH_PARENT so they fill
            // it; the code field stays at a fixed 160dp, leaving room for the side divider and
            // button.
            inputLayoutParams.width = DensityUtils.dp2px(context, 240);
            inputLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            inputLayoutParams.addRule(RelativeLayout.BELOW, 1);
            inputLayout.setPadding(0, 0, 0, 0);
            phoneInputParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            phoneInputParams.topMargin = DensityUtils.dp2px(context, 20);
            // Icons are loaded by name through ResourceUtils.getDrawable2 and placed at the start
            // of each field, padded by 8dp.
            Drawable phone = ResourceUtils.getDrawable2(context, "phone");
            phoneInput.setCompoundDrawablesWithIntrinsicBounds(phone, null, null, null);
            phoneInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            phoneDivParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            Drawable code = ResourceUtils.getDrawable2(context, "icon_code");
            codeInput.setCompoundDrawablesWithIntrinsicBounds(code, null, null, null);
            codeInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            codeInputParams.width = DensityUtils.dp2px(context, 160);
            codeInputParams.topMargin = DensityUtils.dp2px(context, 10);
            sideDivider.setVisibility(View.VISIBLE);
            codeButtonParams.leftMargin = DensityUtils.dp2px(context, 5);
            // In portrait the button keeps a white background, and only its text color (0xffff686b
            // enabled, 0xff5d5d5d disabled) shows its state.
            codeButton.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            codeButton.setBackgroundColor(0xffffffff);
            codeButton.setTextColor(codeButton.isEnabled() ? 0xffff686b : 0xff5d5d5d);
            codeButton.setTextSize(12);
            codeButton.setTypeface(Typeface.DEFAULT_BOLD);
            codeDivParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            pwdInputParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            pwdInputParams.topMargin = DensityUtils.dp2px(context, 10);
            Drawable pwd = ResourceUtils.getDrawable2(context, "pwd");
            // Keeps the password field's end drawable while adding the lock icon at the start.
            pwdInput.setCompoundDrawablesWithIntrinsicBounds(pwd, null, pwdInput.getCompoundDrawables()[2], null);
            pwdInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            pwdDivParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            loginButtonParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            loginButtonParams.topMargin = DensityUtils.dp2px(context, 20);
        }
        // Setting the params back is required for the logo and column, whose params are fresh
        // copies; for the others it requests a new layout with the edited values.
        container.setLayoutParams(containerParams);
        logoView.setLayoutParams(logoParams);
        inputLayout.setLayoutParams(inputLayoutParams);
        phoneInput.setLayoutParams(phoneInputParams);
        phoneDivider.setLayoutParams(phoneDivParams);
        codeInput.setLayoutParams(codeInputParams);
        codeButton.setLayoutParams(codeButtonParams);
        codeDivider.setLayoutParams(codeDivParams);
        pwdInput.setLayoutParams(pwdInputParams);
        pwdDivider.setLayoutParams(pwdDivParams);
        submitButton.setLayoutParams(loginButtonParams);
    }

    @Override
    protected void onViewClick(View v) {
        // Ids are those assigned in addBody (9 for the code button, 8 for submit) plus 1001; any
        // other id is ignored.
        switch (v.getId()) {
            case 9:
                // Without a network connection nothing happens and the button stays enabled with
                // its label unchanged.
                if (NetWorkTools.getSingleCase(context).isNetWork()) {
                    requestSmsCode();
                }
                break;
            case 8:
                // requestLogin makes its own network check.
                requestLogin();
                break;
            // Hides the keyboard and reports result 13 with code 22 and an empty bundle when
            // pageCall is set.
            case 1001:
                if (pageCall != null) {
                    KeyboardUtils.hideSoftInput(context, v);
                    pageCall.onResultWithCode(13, 22, new Bundle());
                }
                // Stops and clears any countdown; with the timer nulled, a later submit sends an
                // empty sms_code until a new code is requested.
                if (timer != null) {
                    timeFinished = false;
                    loadSettings();
                    timer = null;
                }
                // Clearing the field fires the code watcher, which disables the submit button.
                codeInput.setText("");
                break;
        }
    }
}
