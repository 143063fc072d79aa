/*
 * Builds a centred column with a password field, a login button and a "forgot password" link under
 * the base dialog body. Clicks come back through onViewClick, which turns them into page results
 * on pageCall: a login result with the password, or a page switch carrying this page's number 13
 * as the source.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.widget.BaseDialogView;
import com.evlato.sdk.widget.RoundedTextView;

/**
 * Page 13: the password of an account the account page found. Login sends 101; "forgot password"
 * opens the customer service page 25; back returns to the account page 12.
 */
public class RegisterView extends BaseDialogView {
    private EditText passwordInput;

    public RegisterView(Context context) {
        super(context);
    }

    @Override
    protected void addBody() {
        super.addBody();
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is converted from dp, so spacing scales with screen density.
        body.setPadding(0, DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 10));

        passwordInput = new EditText(context);
        passwordInput.setHint("请输入密码");
        passwordInput.setTextSize(15);
        passwordInput.setSingleLine(true);
        // The password variation masks the characters as they are typed.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        body.addView(passwordInput, new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40)));

        RoundedTextView loginButton = new RoundedTextView(context);
        // Id 4 is the value onViewClick matches to send the login.
        loginButton.setId(4);
        loginButton.setText("登录");
        loginButton.setTextColor(0xFFFFFFFF);
        loginButton.setOnClickListener(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        buttonParams.topMargin = DensityUtils.dp2px(context, 20);
        body.addView(loginButton, buttonParams);

        TextView forgetText = new TextView(context);
        // Id 5 is the value onViewClick matches to open customer service.
        forgetText.setId(5);
        forgetText.setText("忘记密码");
        forgetText.setTextColor(0xFF808080);
        forgetText.setPadding(0, DensityUtils.dp2px(context, 10), 0, 0);
        forgetText.setOnClickListener(this);
        body.addView(forgetText);
        addView(body);
    }

    @Override
    protected void onViewClick(View v) {
        // With no pageCall set, every click is ignored.
        if (pageCall == null) {
            return;
        }
        switch (v.getId()) {
            // Id 1001 is not set in this view; it hides the soft keyboard and then switches to
            // page 12 with 13 as the source page and an empty bundle.
            case 1001:
                KeyboardUtils.hideSoftInput(context, v);
                pageCall.onResultWithCode(12, 13, new Bundle());
                break;
            case 4:
                Bundle data = new Bundle();
                // The password is trimmed, and it is not checked for length here; an empty field
                // sends an empty string.
                data.putString("account_pwd", passwordInput.getText().toString().trim());
                // Type 4 matches AccountStorage's account-name type.
                data.putInt("account_type", 4);
                pageCall.onResult(101, data);
                break;
            case 5:
                pageCall.onResultWithCode(25, 13, new Bundle());
                break;
        }
    }
}
