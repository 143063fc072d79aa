/*
 * Inflates the layout, wires the back, get-code, submit and appeal clicks, and hands requests to
 * the LoginPresenter set by setCallback. Getting a code stores the phone on the presenter, sends
 * action 110 and swaps the button for a 60 second countdown. Presenter results arrive in onResult:
 * a failed 110 brings the button back at once, and 117 shows the reset error. setCallback must run
 * before any click, because every handler uses presenter directly.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.ResourceUtils;

/**
 * Forgotten password: phone, SMS code and a new password reset the password and log in (action
 * 107 with account_pwd); the appeal link opens customer service.
 */
public class ForgetPasswordFragment extends Fragment implements ResultCallback {
    private LoginPresenter presenter;
    private Context context;
    private EditText phoneInput;
    private EditText smsCodeInput;
    private EditText passwordInput;
    private View getCodeButton;
    private TextView countdownText;

    /**
     * Each tick passes the seconds left; at zero or below, the button comes back and the countdown
     * text is hidden.
     */
    private final CountdownTimer countdownTimer = new CountdownTimer(new CountdownTimer.OnTickListener() {
        @Override
        public void onTick(long seconds) {
            if (seconds <= 0L) {
                resetCountdown();
            } else {
                countdownText.setText(seconds + "秒");
            }
        }
    });

    public void setCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        View root = inflater.inflate(ResourceUtils.getResourceId(context, "layout_jk_fragment_forget_pwd", "layout"), container, false);
        // The root is tagged with this fragment under the jk_id_bind_fragment id, so code holding
        // the view can get back to the fragment.
        root.setTag(ResourceUtils.getResourceId(context, "jk_id_bind_fragment", "id"), this);
        phoneInput = root.findViewById(ResourceUtils.getResourceId(context, "edt_jk_account", "id"));
        smsCodeInput = root.findViewById(ResourceUtils.getResourceId(context, "edt_jk_smscode", "id"));
        passwordInput = root.findViewById(ResourceUtils.getResourceId(context, "edt_jk_pwd", "id"));
        getCodeButton = root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_get_code", "id"));
        countdownText = root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_remain_get_code", "id"));
        root.findViewById(ResourceUtils.getResourceId(context, "jk_btn_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment off the fragment manager's back stack.
                getFragmentManager().popBackStack();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FORGOTPWD_CODE);
                String phone = phoneInput.getText().toString().trim();
                if (!PhoneUtils.isValidPhoneNumber(phone)) {
                    Toast.makeText(context, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone is stored on the presenter's accountInfo before action 110, and
                // op_type 2 goes with the request.
                presenter.accountInfo.setMobile(phone);
                Bundle bundle = new Bundle();
                bundle.putInt("op_type", 2);
                presenter.handleAction(110, bundle);
                // The button stays hidden until the countdown reaches zero or action 110 reports a
                // failure.
                getCodeButton.setVisibility(View.INVISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText("60秒");
                countdownTimer.start(60L);
            }
        });
        root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_login", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FORGOTPWD_SUBMIT);
                String phone = phoneInput.getText().toString().trim();
                String code = smsCodeInput.getText().toString().trim();
                // Unlike the phone and the code, the password is not trimmed, so spaces count
                // toward the six-character minimum.
                String password = passwordInput.getText().toString();
                if (!PhoneUtils.isValidPhoneNumber(phone)) {
                    Toast.makeText(context, "手机号格式错误", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    Toast.makeText(context, "密码不少于6位字符", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_number", phone);
                    bundle.putString("sms_code", code);
                    bundle.putString("account_pwd", password);
                    // Type 2 matches AccountStorage's phone-number type.
                    bundle.putInt("account_type", 2);
                    presenter.handleAction(107, bundle);
                }
            }
        });
        root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_shensu", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.FORGOTPWD_SHENSU);
                LoginContainerView.openContactWebView(context);
            }
        });
        return root;
    }

    @Override
    public void onResult(int action, Bundle extras) {
        if (action == 110) {
            // A false "res" means the code was not sent, so the button returns without waiting for
            // the countdown.
            if (!extras.getBoolean("res")) {
                resetCountdown();
            }
        } else if (action == 117) {
            // The toast joins the error code and message, for example "重置密码失败1001 msg".
            Toast.makeText(context, "重置密码失败" + extras.getInt("error_code") + " " + extras.getString("error_message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultWithCode(int action, int code, Bundle extras) {
    }

    /**
     * Puts the get-code button back and hides the countdown text, then calls the timer's restart.
     */
    private void resetCountdown() {
        getCodeButton.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.INVISIBLE);
        countdownTimer.restart();
    }
}
