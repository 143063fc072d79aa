/*
 * Builds the SMS-code step of a login dialog: a logo, a title, the masked phone number, a code
 * field, a get-code button and a next button, positioned by RelativeLayout rules that refer to
 * small numeric view ids. addBody creates the views; refreshLayout restyles them for landscape or
 * portrait. Clicks reach onViewClick by id: 9 starts a 60-second countdown and reports op type 2
 * to pageCall, 10 submits the code, and 1001 resets the step. The countdown timer is shared state:
 * submitSmsCode accepts a code only once it exists, and loadSettings needs it to be non-null.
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
import android.view.ViewGroup;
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
import com.evlato.sdk.widget.RoundedTextView;

/**
 * 短信验证码登录模块
 */
public class SmsLoginView extends BaseDialogView {

    /**
     * logo view
     */
    private ImageView logoView;
    /**
     * 整体 容器
     */
    private RelativeLayout container;
    /**
     * 表单 布局
     */
    private RelativeLayout formLayout;
    /**
     * 登录 标题  验证码登录
     */
    private TextView titleView;
    /**
     * 标题 下面的横线
     */
    private View dividerView;
    /**
     * 显示 当前手机号
     */
    TextView phoneTextView = new TextView(context);
    /**
     * 验证码输入框
     */
    private EditText codeInput;
    /**
     * 验证码编辑框 下面的横线
     */
    private View underlineView;
    /**
     * 获取验证码
     */
    final RoundedTextView getCodeButton = new RoundedTextView(context);
    /**
     * 下一步
     */
    private RoundedTextView nextButton;

    /**
     * 当前手机号
     */
    private String phoneNumber = "";
    /**
     * 短信验证码过期标记
     */
    private boolean codeExpired = false;
    /**
     * Vertical bar between the code field and the get-code button; hidden in landscape and shown
     * in portrait by refreshLayout.
     */
    private View separatorView;
    /**
     * Created by the first startCountdown and then reused; non-null means a code was requested
     * since creation or since the last id-1001 reset, which submitSmsCode checks.
     */
    private CountDownTimer countDownTimer = null;

    public SmsLoginView(Context context) {
        super(context);
    }

    /**
     * Can be called before or after addBody, because phoneTextView is created with the object
     * rather than in addBody.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        phoneTextView.setText("即将登录手机号: " + PhoneUtils.maskPhoneNumber(this.phoneNumber));
    }

    /**
     * 添加 内容
     */
    @Override
    protected void addBody() {
        super.addBody();

        // The layout built here matches the landscape branch of refreshLayout: logo at the left,
        // form to its right.
        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 160f));
        container.setLayoutParams(containerParams);
        container.setPadding(0, DensityUtils.dp2px(context, 5f), 0, DensityUtils.dp2px(context, 10f));
        container.setGravity(Gravity.CENTER_VERTICAL);
        //--- logo start ---
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These ids only anchor RelativeLayout rules inside the same parent; the form's RIGHT_OF 1
        // rule points at this logo.
        logoView.setId(1);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.leftMargin = DensityUtils.dp2px(context, 23f);
        logoView.setLayoutParams(logoParams);
        // getIdentifier returns 0 when no drawable of that name exists, and a background resource
        // of 0 leaves the logo empty.
        int logoBgId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(logoBgId);
        // Only a config value of exactly "1" hides the logo; an empty, missing or other value
        // keeps it.
        String logoStr = ConfigManager.getInstance().getValue("hide_logo");
        if (!TextUtils.isEmpty(logoStr)) {
            if (logoStr.equals("1")) {
                logoView.setVisibility(View.GONE);
            }
        }
        container.addView(logoView);
        //--- logo end --- >


        //--- form start ---
        formLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        formParams.addRule(RelativeLayout.CENTER_VERTICAL);
        formParams.addRule(RelativeLayout.RIGHT_OF, 1);
        formLayout.setLayoutParams(formParams);
        formLayout.setPadding(DensityUtils.dp2px(context, 29f), 0, DensityUtils.dp2px(context, 29f), 0);
        //--- 验证码登录 start ---
        titleView = new TextView(context);
        // 200 dp is shared by the title, the divider and the next button so the column lines up in
        // landscape.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200f), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleView.setText("验证码登录");
        titleView.setTextColor(Color.RED);
        titleView.setGravity(Gravity.CENTER);
        titleView.setId(2);
        formLayout.addView(titleView);
        dividerView = new View(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200f), DensityUtils.dp2px(context, 1f));
        // Vertical chain: title (2), divider (3) below it, phone text (5) below that, code field
        // (4) below the phone text, underline (7) below the field, next button below the
        // underline.
        dividerParams.addRule(RelativeLayout.BELOW, 2);
        dividerView.setLayoutParams(dividerParams);
        dividerView.setBackgroundColor(Color.RED);
        dividerView.setId(3);
        formLayout.addView(dividerView);
        //--- 验证码登录 end ---

        //--- 显示手机号text start ---
        RelativeLayout.LayoutParams phonePrams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phonePrams.addRule(RelativeLayout.BELOW, 3);
        phonePrams.topMargin = DensityUtils.dp2px(context, 5f);
        phoneTextView.setLayoutParams(phonePrams);
        phoneTextView.setText("即将登录手机号: " + PhoneUtils.maskPhoneNumber(phoneNumber));
        phoneTextView.setId(5);
        formLayout.addView(phoneTextView);
        //--- 显示手机号text end ---

        //--- 短信验证码输入框 start ---
        codeInput = new EditText(context);
        RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 120f), DensityUtils.dp2px(context, 40f));
        codeParams.addRule(RelativeLayout.BELOW, 5);
        codeParams.topMargin = DensityUtils.dp2px(context, 5f);
        codeInput.setId(4);
        codeInput.setLayoutParams(codeParams);
        codeInput.setHint("请输入短信验证码");
        codeInput.setTextSize(12f);
        codeInput.setSingleLine(true);
        codeInput.setMaxLines(1);
        codeInput.setTextColor(0xFFA3A3A3);
        // The phone input class brings up a numeric-style keypad for the code.
        codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // 不显示背景  编辑的时候 不显示底部的线
        codeInput.setBackground(null);
        // 横屏时不使用全屏编辑界面
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        formLayout.addView(codeInput);
        //--- 短信验证码输入框 end ---

        // 竖线
        separatorView = new View(context);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 1f), DensityUtils.dp2px(context, 15f));
        separatorParams.addRule(RelativeLayout.BELOW, 5);
        separatorParams.addRule(RelativeLayout.RIGHT_OF, 4);
        separatorParams.topMargin = DensityUtils.dp2px(context, 20f);
        separatorView.setLayoutParams(separatorParams);
        separatorView.setId(10);
        separatorView.setBackgroundColor(0xFFDEDEDE);
        // Hidden to match the landscape styling set up here; portrait refreshLayout makes it
        // visible.
        separatorView.setVisibility(View.GONE);
        formLayout.addView(separatorView);

        // 验证码横线
        underlineView = new View(context);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 120f), DensityUtils.dp2px(context, 1f));
        lineParams.addRule(RelativeLayout.BELOW, 4);
        lineParams.topMargin = DensityUtils.dp2px(context, -10f);
        underlineView.setLayoutParams(lineParams);
        underlineView.setId(7);
        underlineView.setBackgroundColor(0xFFDEDEDE);
        formLayout.addView(underlineView);

        //--- 获取验证码 start ---
        RelativeLayout.LayoutParams getCodeParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 70f), DensityUtils.dp2px(context, 30f));
        // Same row as the code field: right of id 4 and below the phone text (5).
        getCodeParams.addRule(RelativeLayout.RIGHT_OF, 4);
        getCodeParams.addRule(RelativeLayout.BELOW, 5);
        getCodeParams.topMargin = DensityUtils.dp2px(context, 5f);
        getCodeParams.leftMargin = DensityUtils.dp2px(context, 10f);
        getCodeButton.setLayoutParams(getCodeParams);
        getCodeButton.setText("获取验证码");
        getCodeButton.setTextSize(9f);
        getCodeButton.setBackgroundColor(0xFFFF686B);
        getCodeButton.setTextColor(0xFFFFFFFF);
        getCodeButton.setId(9);
        // Clicks land in onViewClick under case 9.
        getCodeButton.setOnClickListener(this);
        formLayout.addView(getCodeButton);
        //--- 获取验证码 end ---

        //--- 下一步 start ---
        nextButton = new RoundedTextView(context);
        // Starts disabled and pale; the watcher below enables it only for a code of exactly four
        // characters.
        nextButton.setEnabled(false);
        nextButton.setBackgroundColor(0xFFF9ACAC);
        RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200f), DensityUtils.dp2px(context, 40f));
        nextButtonParams.addRule(RelativeLayout.BELOW, 7);
        nextButtonParams.topMargin = DensityUtils.dp2px(context, 10f);
        // onViewClick treats id 10 as submit; separatorView also carries id 10 but gets no click
        // listener here, and no layout rule refers to 10.
        nextButton.setId(10);
        nextButton.setLayoutParams(nextButtonParams);
        nextButton.setText("下一步");
        nextButton.setTextColor(0xFFFFFFFF);
        nextButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change first disables the button, then re-enables it only when the length
                // is exactly 4: "123" and "12345" leave it disabled, "1234" enables it, and an
                // empty field stays disabled.
                nextButton.setEnabled(false);
                nextButton.setBackgroundColor(0xFFF9ACAC);
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() < 4 || s.length() > 4) {
                        return;
                    }
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(0xFFFF686B);
                }
            }
        });
        // 键盘回车 触发下一步
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The done key goes through the same click path as tapping the button, only
                    // while it is enabled, so a disabled button does not submit. Returning false
                    // lets the keyboard's default handling still run.
                    if (nextButton.isEnabled()) {
                        nextButton.callOnClick();
                    }
                }
                return false;
            }
        });

        formLayout.addView(nextButton);
        //--- 下一步 end ---

        //--- form end --->

        container.addView(formLayout);
        // The container goes into this dialog view itself; refreshLayout later reads its params as
        // LinearLayout params.
        this.addView(container);
    }


    /**
     * 提交验证码 流程
     */
    private void submitSmsCode() {
        // Offline, the submit returns without any message.
        if (!NetWorkTools.getSingleCase(context).isNetWork()) {
            return;
        }
        // A null timer means no code was requested since creation or the last id-1001 reset, so
        // the entry is rejected with a toast.
        if (countDownTimer != null) {
            // Stops the countdown and restores the get-code button before the code is handed on.
            loadSettings();
            Bundle dataBundle = new Bundle();
            // The trimmed code and account type 2 go to pageCall as result 107; without a pageCall
            // nothing is sent, though the timer is already stopped.
            dataBundle.putString("sms_code", codeInput.getText().toString().trim());
            dataBundle.putInt("account_type", 2);
            if (pageCall != null) {
                pageCall.onResult(107, dataBundle);
            }
        } else {
            ToastUtils.showToast(context, "验证码错误，请重新输入");
        }
    }

    /**
     * 获取验证码按钮 恢复到初始交互状态
     */
    public void loadSettings() {
        // Throws if countDownTimer is null; every caller here either checks it first or is the
        // timer's own onFinish.
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        // Landscape restores a filled red button with white text, portrait a white one with red
        // text, matching the enabled styling in refreshLayout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getCodeButton.setBackgroundColor(0xFFFF686B);
            getCodeButton.setTextColor(0xFFFFFFFF);
        } else {
            getCodeButton.setBackgroundColor(0xFFFFFFFF);
            getCodeButton.setTextColor(0xFFFF686B);
        }
        getCodeButton.setText("获取验证码");
    }

    /**
     * 开始获取验证码 倒计时
     */
    public void startCountdown() {
        // Cleared when a new countdown starts; onFinish sets it again after 60 seconds.
        codeExpired = false;

        Bundle dataBundle = new Bundle();
        dataBundle.putInt("op_type", 2);
        if (pageCall != null) {
            // pageCall is told first (result 110, op type 2), then the button is locked for the
            // countdown.
            pageCall.onResult(110, dataBundle);
        }
        // Disabled so taps cannot start another countdown until loadSettings re-enables it.
        getCodeButton.setEnabled(false);
        getCodeButton.setBackgroundColor(orientation == Configuration.ORIENTATION_LANDSCAPE ? 0xFFDEDEDE : 0xFFFFFFFF);
        getCodeButton.setTextColor(0xFF5D5D5D);

        if (countDownTimer == null) {
            // 60 000 ms in total, with a tick each 1 000 ms.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds left, e.g. 45 300 ms remaining shows
                    // "45秒".
                    String sec = String.valueOf((int) (millisUntilFinished / 1000));
                    getCodeButton.setText(sec + "秒");
                }

                @Override
                public void onFinish() {
                    // Expiry marks the code as stale and re-enables the button through
                    // loadSettings.
                    codeExpired = true;
                    loadSettings();
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void refreshLayout(int orientation) {
        super.refreshLayout(orientation);
        // The cast relies on the container's parent, this view, giving it LinearLayout params.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // These two are fresh objects: this constructor copies only width and height, so old rules
        // such as RIGHT_OF or CENTER_HORIZONTAL are dropped and each branch adds its own. The
        // other params are edited in place.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(formLayout.getLayoutParams());
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
        RelativeLayout.LayoutParams phoneTextParams = (RelativeLayout.LayoutParams) phoneTextView.getLayoutParams();
        RelativeLayout.LayoutParams codeParams = (RelativeLayout.LayoutParams) codeInput.getLayoutParams();
        RelativeLayout.LayoutParams underlineParams = (RelativeLayout.LayoutParams) underlineView.getLayoutParams();
        RelativeLayout.LayoutParams getCodeButtonParams = (RelativeLayout.LayoutParams) getCodeButton.getLayoutParams();
        RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();

        // Landscape: logo at the left, form centred vertically beside it, in a fixed 200 dp
        // column.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //--- logo view start ---
            containerParams.height = DensityUtils.dp2px(context, 160f);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setPadding(0, DensityUtils.dp2px(context, 5f), 0, DensityUtils.dp2px(context, 10f));
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DensityUtils.dp2px(context, 23f);
            logoParams.topMargin = 0;
            int resId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resId);

            //--- form view start ---
            formParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With the logo hidden, the form is centred in the container instead of anchored to
            // the gone logo.
            String logoStr = ConfigManager.getInstance().getValue("hide_logo");
            if (!TextUtils.isEmpty(logoStr) && logoStr.equals("1")) {
                formParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                formParams.addRule(RelativeLayout.CENTER_VERTICAL);
                formParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            formLayout.setPadding(DensityUtils.dp2px(context, 29f), 0, DensityUtils.dp2px(context, 29f), 0);

            //--- 验证码登录 start ---
            int viewWidth = DensityUtils.dp2px(context, 200f);
            titleParams.width = viewWidth;
            titleView.setTypeface(Typeface.DEFAULT);
            dividerParams.width = viewWidth;
            dividerParams.topMargin = 0;

            //--- 显示当前手机号 start ---
            phoneTextParams.topMargin = DensityUtils.dp2px(context, 5f);
            phoneTextParams.leftMargin = 0;
            phoneTextView.setTypeface(Typeface.DEFAULT);

            //--- 短信验证码输入框 start ---
            codeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            codeInput.setCompoundDrawablePadding(0);
            codeParams.width = DensityUtils.dp2px(context, 120f);
            codeParams.topMargin = DensityUtils.dp2px(context, 5f);

            //--- 获取验证码 start ---
            getCodeButtonParams.leftMargin = DensityUtils.dp2px(context, 10f);
            // 隐藏竖线
            separatorView.setVisibility(View.GONE);
            getCodeButton.setGravity(Gravity.CENTER);
            // Colours follow the enabled state set by startCountdown and loadSettings, so
            // restyling during a countdown keeps the grey locked look.
            if (getCodeButton.isEnabled()) {
                getCodeButton.setBackgroundColor(0xFFFF686B);
                getCodeButton.setTextColor(0xFFFFFFFF);
            } else {
                getCodeButton.setBackgroundColor(0xFFDEDEDE);
                getCodeButton.setTextColor(0xFF5D5D5D);
            }
            getCodeButton.setTextSize(9);
            getCodeButton.setTypeface(Typeface.DEFAULT);
            //--- 验证码编辑框 下面的横线 start ---
            underlineParams.width = DensityUtils.dp2px(context, 120f);
            //--- 下一步 ---
            nextButtonParams.width = viewWidth;
            nextButtonParams.topMargin = DensityUtils.dp2px(context, 10f);
        } else {
            // Portrait: the container wraps its content, the logo is centred at the top, and the
            // form sits below it at 240 dp wide with its fields filling that width.
            containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setPadding(0, 0, 0, DensityUtils.dp2px(context, 20f));

            //--- logo start ---
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.leftMargin = 0;
            logoParams.topMargin = DensityUtils.dp2px(context, 5f);
            // Portrait uses a different logo drawable name from landscape.
            int resId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resId);
            //--- form start ---
            formParams.width = DensityUtils.dp2px(context, 240f);
            formParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            formParams.addRule(RelativeLayout.BELOW, 1);
            formLayout.setPadding(0, DensityUtils.dp2px(context, 24f), 0, 0);

            //--- 验证码登录 start ---
            titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            dividerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dividerParams.topMargin = DensityUtils.dp2px(context, 5f);

            //--- 显示当前手机号 start ---
            phoneTextParams.topMargin = DensityUtils.dp2px(context, 20f);
            phoneTextParams.leftMargin = DensityUtils.dp2px(context, 15f);

            phoneTextView.setTypeface(Typeface.DEFAULT_BOLD);

            //--- 短信验证码输入框 start ---
            Drawable drawable = ResourceUtils.getDrawable2(context, "icon_code");
            codeInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            codeInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8f));
            codeParams.width = DensityUtils.dp2px(context, 160f);
            codeParams.topMargin = DensityUtils.dp2px(context, 10f);
            // 显示竖线
            separatorView.setVisibility(View.VISIBLE);

            //--- 获取验证码 start ---
            getCodeButtonParams.leftMargin = DensityUtils.dp2px(context, 5f);
            getCodeButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            getCodeButton.setBackgroundColor(0xFFFFFFFF);
            // The background stays white in portrait, so only the text colour shows whether the
            // button is locked.
            getCodeButton.setTextColor(getCodeButton.isEnabled() ? 0xFFFF686B : 0xFF5D5D5D);
            getCodeButton.setTextSize(12);
            getCodeButton.setTypeface(Typeface.DEFAULT_BOLD);

            //--- 验证码编辑框 下面的横线 start ---
            underlineParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            //--- 下一步 ---
            nextButtonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nextButtonParams.topMargin = DensityUtils.dp2px(context, 20f);
        }

        // Every params object is set again, both because logo and form got new objects and because
        // setLayoutParams requests a new layout pass for the in-place edits.
        container.setLayoutParams(containerParams);
        logoView.setLayoutParams(logoParams);
        formLayout.setLayoutParams(formParams);
        titleView.setLayoutParams(titleParams);
        dividerView.setLayoutParams(dividerParams);
        phoneTextView.setLayoutParams(phoneTextParams);
        codeInput.setLayoutParams(codeParams);
        underlineView.setLayoutParams(underlineParams);
        getCodeButton.setLayoutParams(getCodeButtonParams);
        nextButton.setLayoutParams(nextButtonParams);
    }


    @Override
    protected void onViewClick(View view) {
        // No view built in addBody carries id 1001.
        switch (view.getId()) {
            case 1001:
                if (pageCall != null) {
                    // The keyboard is hidden and pageCall told (17, 19) only when a pageCall is
                    // set.
                    KeyboardUtils.hideSoftInput(context, view);
                    pageCall.onResultWithCode(17, 19, new Bundle());
                }
                // If a code was requested, the countdown is cancelled, the button restored and the
                // timer dropped, so the next submit shows the error toast until startCountdown
                // creates a new timer.
                if (countDownTimer != null) {
                    codeExpired = false;
                    loadSettings();
                    countDownTimer = null;
                }
                // Clearing the field fires its watcher, which disables the next button again.
                codeInput.setText("");
                break;

            case 9: // 获取验证码
                // Offline, the tap is ignored: no countdown starts and pageCall is not told.
                if (!NetWorkTools.getSingleCase(context).isNetWork()) {
                    return;
                }
                startCountdown();
                break;

            case 10: // 下一步  提交验证码流程
                submitSmsCode();
                break;

            default:
                break;
        }
    }
}
