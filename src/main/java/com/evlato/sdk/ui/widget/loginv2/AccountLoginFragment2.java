/*
 * Shows an account-and-password login page and, when the SIM and operator login are both ready, a
 * one-click login button. Each submit path ends in presenter.handleAction: an operator token goes
 * out as action 116, and a checked account and password go out as action 102. The view root is
 * tagged with this fragment so LoginContainerView.onResult can find it as the top page and forward
 * results to it. Of those results, only action 117 is acted on, as a toast. setPresenter must be
 * called before the page is shown, because every click handler uses the presenter directly.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.login.LoginPresenter;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginFragment2 extends Fragment implements ResultCallback {
    private LoginPresenter presenter;
    private Context context;
    private ImageView togglePasswordIcon;
    private EditText accountInput;
    private EditText passwordInput;
    private View loginButton;

    /**
     * Returns this so the fragment can be built and given its presenter in one expression, as
     * LoginContainerView.getVerifyPage does.
     */
    public AccountLoginFragment2 setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        View root = inflater.inflate(ResourceUtils.getResourceId(context, "layout_jk_fragment_register_account", "layout"), container, false);
        // LoginContainerView.onResult reads this tag key from the container's last child; without
        // the tag, results would not reach this page.
        root.setTag(ResourceUtils.getResourceId(context, "jk_id_bind_fragment", "id"), this);
        root.findViewById(ResourceUtils.getResourceId(context, "jk_btn_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginContainerView.getVerifyPage adds this page with addToBackStack, so popping
                // the back stack removes it and leaves the page below on top.
                getFragmentManager().popBackStack();
            }
        });
        loginButton = root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_ope_login", "id"));
        // The button is wired only if init found a ready SIM and loaded the operator login class,
        // method and key. Otherwise it stays INVISIBLE and keeps its layout space.
        if (OperatorLoginHelper.isSimReady() && OperatorLoginHelper.isAvailable()) {
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginEventUtil.reportEvent(LoginEventUtil.Eve.ACCOUNT_LOGON_ONECLICK);
                    // 走一键登录
                    OperatorLoginHelper.login(new OperatorLoginHelper.TokenListener() {
                        @Override
                        public void onToken(String token) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ope_token", token);
                            presenter.handleAction(116, bundle);
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Failure here only reports an event: if msg is JSON whose "code"
                            // field is "700001", OTHER_LOGIN is reported. Non-JSON text or a
                            // missing "code" lands in the catch, and the page is left as it is
                            // either way.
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
        accountInput = root.findViewById(ResourceUtils.getResourceId(context, "edt_jk_account", "id"));
        passwordInput = root.findViewById(ResourceUtils.getResourceId(context, "edt_jk_pwd", "id"));
        togglePasswordIcon = root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_show_pwd", "id"));
        // 密码可视切换
        togglePasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test needs all bits of 144 to be set. After a tap sets 129, 129 & 144 is
                // 128, not 144, so the next tap takes the else branch and sets 144 again. Each tap
                // therefore flips between the two input types and the matching icon.
                if ((passwordInput.getInputType() & 144) == 144) {
                    passwordInput.setInputType(129);
                    togglePasswordIcon.setImageResource(ResourceUtils.getResourceId(context, "icon_pwd_hidden", "drawable"));
                } else {
                    passwordInput.setInputType(144);
                    togglePasswordIcon.setImageResource(ResourceUtils.getResourceId(context, "jk_icon_pwd_show", "drawable"));
                }
            }
        });
        (root.findViewById(ResourceUtils.getResourceId(context, "txt_jk_login", "id"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.ACCOUNT_LOGON_LOGON);
                String account = accountInput.getText().toString();
                // An account passes only if it is non-empty, is not a valid phone number, and is 5
                // to 20 characters long. For example, "abc1" (4 characters), or any text
                // PhoneUtils accepts as a phone number, falls through to the format-error toast at
                // the end.
                if (!TextUtils.isEmpty(account) && !PhoneUtils.isValidPhoneNumber(account) && account.length() >= 5 && account.length() <= 20) {
                    // Rejects any character that is neither a digit nor a letter, so "user_01"
                    // fails on the underscore. Character.isLetter also accepts non-Latin letters.
                    for (int i = 0; i < account.length(); i++) {
                        if (!Character.isDigit(account.charAt(i)) && !Character.isLetter(account.charAt(i))) {
                            Toast.makeText(context, "账号格式错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    String password = passwordInput.getText().toString();
                    // The password is checked only after the account passes, and only a minimum of
                    // 6 characters is enforced here.
                    if (password.length() < 6) {
                        Toast.makeText(context, "密码不少于6位字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("account_name", account);
                    bundle.putString("account_pwd", password);
                    // The raw account, the password and account_type 4 go to the presenter
                    // together under action 102.
                    bundle.putInt("account_type", 4);
                    presenter.handleAction(102, bundle);
                    // Returning here keeps the trailing format-error toast for the case where the
                    // outer check fails.
                    return;
                }
                Toast.makeText(context, "账号格式错误", Toast.LENGTH_SHORT).show();
            }
        });
        return root;
    }

    @Override
    public void onResult(int action, Bundle extras) {
        // Only action 117 is handled. The toast reads error_code and error_message from extras, so
        // for this action extras is expected to be present; other actions are ignored.
        if (action == 117) {
            Toast.makeText(context, "登陆失败" + extras.getInt("error_code") + " " + extras.getString("error_message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultWithCode(int action, int code, Bundle extras) {

    }
}
