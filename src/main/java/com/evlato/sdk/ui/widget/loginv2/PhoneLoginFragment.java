/*
 * Shows a phone-number and SMS-code login page, with the same optional one-click operator login
 * button as the account page. Requesting a code validates the number, stores it in
 * presenter.accountInfo, sends action 110 and starts a 60-second countdown that hides the request
 * button. Logging in sends the number and code as action 106. LoginContainerView forwards results
 * here through the root tag, and they drive the countdown: a 110 result with res false, or a tick
 * reaching zero, brings the request button back. setPresenter must run before any click, since
 * every handler uses the presenter directly.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.ui.widget.loginv2.chooselist.HeightLimitedRecyclerView;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginFragment extends Fragment implements ResultCallback {
    private LoginPresenter presenter;
    private HeightLimitedRecyclerView historyList;
    private CheckBox historyToggle;
    private TextView phoneMaskText;
    private View clearButton;
    private EditText accountInput;
    private EditText smsCodeInput;
    private View getCodeButton;
    private TextView countdownText;
    private View loginButton;

    private Context context;
    /**
     * When non-empty, this number takes precedence over the typed text in both the code request
     * and the login. The clear button resets it to null.
     */
    private String phoneNumber;

    /**
     * A tick at or below zero resets the page; otherwise it shows the remaining seconds, so a tick
     * of 42 shows "42秒".
     */
    private final CountdownTimer.OnTickListener countdownListener = new CountdownTimer.OnTickListener() {
        @Override
        public void onTick(long seconds) {
            if (seconds <= 0L) {
                resetCountdown();
            } else {
                countdownText.setText(seconds + "秒");
            }
        }
    };
    /**
     * One timer per fragment, reused by every code request and every reset.
     */
    private final CountdownTimer countdownTimer = new CountdownTimer(countdownListener);

    public PhoneLoginFragment setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        View root = inflater.inflate(ResourceUtils.getResourceId(context, "layout_jk_fragment_phone_login", "layout"), container, false);
        // Uses the same tag key as the account page, so LoginContainerView.onResult forwards
        // results here while this root is the container's last child.
        root.setTag(ResourceUtils.getResourceId(context, "jk_id_bind_fragment", "id"), this);
        root.findViewById(ResourceUtils.getResourceId(context, "jk_btn_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        historyList = root.findViewById(ResourceUtils.getResourceId(context, "list_jk_history_account", "id"));
        historyToggle = root.findViewById(ResourceUtils.getResourceId(context, "btn_jk_history", "id"));
        phoneMaskText = root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_phone_hide", "id"));
        clearButton = root.findViewById(ResourceUtils.getResourceId(context, "btn_jk_clear", "id"));
        accountInput = root.findViewById(ResourceUtils.getResourceId(context, "edt_jk_account", "id"));
        smsCodeInput = root.findViewById(ResourceUtils.getResourceId(context, "edt_jk_smscode", "id"));
        getCodeButton = root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_get_code", "id"));
        countdownText = root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_remain_get_code", "id"));
        loginButton = root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_ope_login", "id"));
        // The button is visible only when the SIM is ready and operator login has loaded.
        // Otherwise it is INVISIBLE and keeps its layout space.
        if (OperatorLoginHelper.isSimReady() && OperatorLoginHelper.isAvailable()) {
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.PHONECODE_ONECLICK);
                    OperatorLoginHelper.login(new OperatorLoginHelper.TokenListener() {
                        @Override
                        public void onToken(String token) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ope_token", token);
                            presenter.handleAction(116, bundle);
                        }

                        // Failure here only reports OTHER_LOGIN when the JSON "code" is "700001";
                        // the page is left unchanged.
                        @Override
                        public void onFailure(String msg) {
                            try {
                                String code = new JSONObject(msg).getString("code");
                                if ("700001".equals(code)) {
                                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.OTHER_LOGIN);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, context, false);
                }
            });
        } else {
            loginButton.setVisibility(View.INVISIBLE);
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to manual entry: shows the input and the history toggle, and hides
                // the masked number and this button. It also clears the stored number, so the
                // typed text is used next.
                accountInput.setVisibility(View.VISIBLE);
                if (historyToggle != null) {
                    historyToggle.setVisibility(View.VISIBLE);
                }
                phoneMaskText.setVisibility(View.INVISIBLE);
                clearButton.setVisibility(View.INVISIBLE);
                phoneNumber = null;
                accountInput.setText("");
                accountInput.requestFocus();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.PHONECODE_CODE);
                String phone;
                // An empty phoneNumber falls back to the input field's text.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    phone = phoneNumber;
                } else {
                    phone = accountInput.getText().toString();
                }
                if (!PhoneUtils.isValidPhoneNumber(phone)) {
                    Toast.makeText(context, "手机号格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.accountInfo.setMobile(phone);
                    Bundle bundle = new Bundle();
                    bundle.putInt("op_type", 1);
                    presenter.handleAction(110, bundle);
                    // The button swaps to the countdown as soon as the request is sent, before any
                    // result arrives. A 110 result with res false undoes the swap through
                    // resetCountdown.
                    getCodeButton.setVisibility(View.INVISIBLE);
                    countdownText.setVisibility(View.VISIBLE);
                    // The label is set here so "60秒" shows before the first tick arrives.
                    countdownText.setText("60秒");
                    countdownTimer.start(60L);
                }
            }
        });
        root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_login", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.PHONECODE_LOGON);
                String phone;
                if (!TextUtils.isEmpty(phoneNumber)) {
                    phone = phoneNumber;
                } else {
                    phone = accountInput.getText().toString();
                }
                // Validation follows the same order as the code request: phone format first, then
                // a non-empty code. The code's length is not checked.
                if (!PhoneUtils.isValidPhoneNumber(phone)) {
                    Toast.makeText(context, "手机号格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    String code = smsCodeInput.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        Bundle bundle = new Bundle();
                        // The mobile is stored on presenter.accountInfo here as well. It is sent
                        // together with login_type 1 and account_type 2 under action 106.
                        presenter.accountInfo.setMobile(phone);
                        bundle.putString("phone_number", phone);
                        bundle.putString("sms_code", code);
                        bundle.putInt("login_type", 1);
                        bundle.putInt("account_type", 2);
                        presenter.handleAction(106, bundle);
                    }
                }
            }
        });
        return root;
    }

    @Override
    public void onResult(int action, Bundle extras) {
        // A 110 result with res false resets the countdown, including the one
        // LoginContainerView.onBackPressed sends; with res true the countdown keeps running.
        // Action 117 toasts the error code and message. Both branches read extras, so it is
        // expected to be present.
        if (action == 110) {
            if (!extras.getBoolean("res")) {
                resetCountdown();
            }
        } else if (action == 117) {
            Toast.makeText(context, "登录失败" + extras.getInt("error_code") + " " + extras.getString("error_message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultWithCode(int action, int code, Bundle extras) {

    }

    /**
     * Shows the request button again, hides the countdown text and calls restart on the timer. It
     * runs from the tick listener at zero and from onResult.
     */
    private void resetCountdown() {
        getCodeButton.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.INVISIBLE);
        countdownTimer.restart();
    }
}
