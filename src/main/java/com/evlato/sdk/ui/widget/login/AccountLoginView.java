/*
 * Builds a dialog view where a user enters an account name and password, then checks them and
 * passes them to a page callback. addBody and addFooter build the views in code and give them
 * integer ids 1 to 9. RelativeLayout rules use those ids to stack the logo, the inputs, the error
 * texts, the dividers and the submit button. refreshLayout reads the view fields that addBody set,
 * so it can only run after addBody; it re-lays the same views for landscape or portrait. Text
 * watchers on both inputs turn the submit button on or off. onViewClick runs loadSettings on
 * submit and sends the trimmed values in a Bundle.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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
import com.evlato.sdk.ui.widget.login2.InputFormatWatcher;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.BaseDialogView;
import com.evlato.sdk.widget.PasswordEditText;
import com.evlato.sdk.widget.RoundedTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the BaseDialogView hooks for body, footer, orientation changes and clicks. The fields keep
 * the views that refreshLayout and the click handling touch again after construction.
 */
public class AccountLoginView extends BaseDialogView {

    /**
     * contentLayout holds the logo and inputLayout. inputLayout holds both fields, their error
     * texts and dividers, and the submit button.
     */
    private RelativeLayout contentLayout, inputLayout;
    private ImageView logoView;
    private EditText accountInput;
    private EditText passwordInput;
    private View accountDivider, passwordDivider;
    private RoundedTextView submitButton;
    /**
     * Both error texts start GONE. loadSettings hides them again on each submit and shows at most
     * one, with a message that fits the failed check.
     */
    private TextView passwordError, accountError;

    public AccountLoginView(Context context) {
        super(context);
    }

    @Override
    protected void addBody() {
        super.addBody();

        contentLayout = new RelativeLayout(context);
        // The fixed 140dp height matches the landscape branch of refreshLayout. The portrait
        // branch switches it to WRAP_CONTENT.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 140.0F));
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setPadding(0, 0, 0, DensityUtils.dp2px(context, 5.0F));
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        {
            logoView = new ImageView(context);
            RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Id 1 is the anchor for inputLayout's RIGHT_OF rule, and in portrait for its BELOW
            // rule, so it must stay unique among contentLayout's children.
            logoView.setId(1);
            logoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoViewParams.leftMargin = DensityUtils.dp2px(context, 23);
            logoView.setLayoutParams(logoViewParams);
            // getIdentifier resolves the drawable by name at runtime and returns 0 when no such
            // resource exists. Passing 0 to setBackgroundResource leaves the logo with no
            // background.
            int logoResId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(logoResId);
            // Only the exact value "1" hides the logo. A null, empty or other value keeps it
            // visible.
            String hideLogo = ConfigManager.getInstance().getValue("hide_logo");
            if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
                logoView.setVisibility(GONE);
            }
            contentLayout.addView(logoView);
        }
        {
            inputLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Places the input block to the right of the logo (id 1) for the initial side-by-side
            // layout.
            itemLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
            inputLayout.setLayoutParams(itemLayoutParams);
            inputLayout.setPadding(DensityUtils.dp2px(context, 29.0F), 0, DensityUtils.dp2px(context, 29.0F), 0);
            {
                //account textinput
                accountInput = new EditText(context);
                RelativeLayout.LayoutParams accountInputParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
                accountInputParams.topMargin = DensityUtils.dp2px(context, 5.0F);
                // Id 2 anchors both the account error text and the account divider below this
                // field.
                accountInput.setId(2);
                accountInput.setLayoutParams(accountInputParams);
                accountInput.setHint("账号，5-20位英文或数字");
                accountInput.setTextSize(15.0F);
                accountInput.setSingleLine(true);
                accountInput.setMaxLines(1);
                accountInput.setTextColor(0xffa3a3a3);
                accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
                // The submit-button watcher added further down is a second listener on this same
                // field, alongside this format watcher.
                accountInput.addTextChangedListener(new InputFormatWatcher(accountInput, 1));
                // Removing the default background leaves the separate divider views as the field's
                // only underline.
                accountInput.setBackground(null);
                accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                inputLayout.addView(accountInput);

                //account error
                RelativeLayout.LayoutParams accountErrorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The negative top margin pulls the error text up into the lower part of the 40dp
                // input, so it sits close to the field.
                accountErrorParams.topMargin = DensityUtils.dp2px(context, -8.0F);
                accountErrorParams.leftMargin = DensityUtils.dp2px(context, 42);
                accountErrorParams.addRule(RelativeLayout.BELOW, 2);
                accountError = new TextView(context);
                accountError.setVisibility(GONE);
                accountError.setText("账号长度不能少于5位");
                accountError.setTextSize(12.0F);
                accountError.setTextColor(0xffdf0515);
                accountError.setLayoutParams(accountErrorParams);
                inputLayout.addView(accountError);
                //account divider line
                accountDivider = new View(context);
                RelativeLayout.LayoutParams accountDividerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));
                accountDividerParams.addRule(RelativeLayout.BELOW, 2);
                // The -10dp margin pulls the 1dp line up over the bottom of the 40dp field, so it
                // reads as the field's underline.
                accountDividerParams.topMargin = DensityUtils.dp2px(context, -10.0F);
                accountDivider.setLayoutParams(accountDividerParams);
                // Id 3 is the anchor that places the password field below the account divider.
                accountDivider.setId(3);
                accountDivider.setBackgroundColor(0xffdedede);
                inputLayout.addView(accountDivider);
            }
            {
                //password textinput
                passwordInput = new PasswordEditText(context);
                RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
                passwordInputParams.addRule(RelativeLayout.BELOW, 3);
                passwordInputParams.topMargin = DensityUtils.dp2px(context, 5.0F);
                passwordInput.setId(4);
                passwordInput.setLayoutParams(passwordInputParams);
                passwordInput.setHint("请输入密码");
                passwordInput.setTextSize(15.0F);
                passwordInput.setSingleLine(true);
                passwordInput.setMaxLines(1);
                passwordInput.setTextColor(0xffa3a3a3);
                // TextView.setInputType switches to a monospace typeface for password variations.
                // Setting Typeface.DEFAULT afterwards restores the normal face.
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordInput.setTypeface(Typeface.DEFAULT);
                final InputFilter filter = new InputFilter() {
                    // A span that is exactly one space is dropped by returning an empty string.
                    // Any other span returns null, which keeps the typed text unchanged.
                    public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int i, int i1) {

                        if (source.equals(" ")) {//禁止输入空格
                            return "";
                        }
                        return null;
                    }
                };
                // setFilters replaces the field's whole filter array, so this filter is the only
                // one on the password input.
                passwordInput.setFilters(new InputFilter[]{filter});
                passwordInput.setBackground(null);
                passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                inputLayout.addView(passwordInput);

                RelativeLayout.LayoutParams passwordErrorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                passwordErrorParams.addRule(RelativeLayout.BELOW, 4);
                passwordErrorParams.topMargin = DensityUtils.dp2px(context, -8.0F);
                passwordErrorParams.leftMargin = DensityUtils.dp2px(context, 42);
                passwordError = new TextView(context);
                passwordError.setVisibility(GONE);
                // Id 9 is referenced only by refreshLayout's landscape branch, which anchors the
                // submit button below this error text.
                passwordError.setId(9);
                passwordError.setText("密码长度不能少于5位");
                passwordError.setTextSize(12.0F);
                passwordError.setTextColor(0xffdf0515);
                passwordError.setLayoutParams(passwordErrorParams);
                inputLayout.addView(passwordError);
                //password divider line
                passwordDivider = new View(context);
                RelativeLayout.LayoutParams passwordDividerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));
                passwordDividerParams.addRule(RelativeLayout.BELOW, 4);
                passwordDividerParams.topMargin = DensityUtils.dp2px(context, -10.0F);
                passwordDivider.setLayoutParams(passwordDividerParams);
                // Id 5 anchors the submit button below the password divider, both here and in
                // portrait.
                passwordDivider.setId(5);
                passwordDivider.setBackgroundColor(0xffdedede);

                inputLayout.addView(passwordDivider);
            }
            {
                //login button
                submitButton = new RoundedTextView(context);
                // The button starts disabled and light pink. Each watcher below first resets it to
                // this state, then enables it and switches to the stronger red only when its
                // condition holds.
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(0xfff9acac);
                RelativeLayout.LayoutParams submitButtonParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
                submitButtonParams.addRule(RelativeLayout.BELOW, 5);
                submitButtonParams.topMargin = DensityUtils.dp2px(context, 5.0F);
                submitButton.setId(6);
                submitButton.setLayoutParams(submitButtonParams);
                submitButton.setText("注册并登录");
                submitButton.setTextColor(0xffffffff);
                submitButton.setOnClickListener(this);
                // Re-checks the button on every account edit. Here any non-empty account counts,
                // provided the trimmed password is not empty too.
                accountInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Resetting before testing means every edit re-evaluates from the disabled
                        // state, so clearing a field always disables the button.
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundColor(0xfff9acac);
                        // Typing "a" with the password "secret" enables the button. Typing "a"
                        // with the password "   " does not, because the password is trimmed to
                        // empty.
                        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                            submitButton.setEnabled(true);
                            submitButton.setBackgroundColor(0xffff686b);
                        }
                    }
                });

                passwordInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Unlike the account watcher, this one also requires the trimmed account
                        // to be at least 5 characters. Password "x" with account "abcd" keeps the
                        // button disabled; with account "abcde" it enables it.
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundColor(0xfff9acac);
                        if (!TextUtils.isEmpty(editable)) {
                            String account = accountInput.getText().toString().trim();
                            if (!TextUtils.isEmpty(account) && account.length() >= 5) {
                                submitButton.setEnabled(true);
                                submitButton.setBackgroundColor(0xffff686b);
                            }
                        }
                    }

                });
                // Pressing the keyboard's Done action on the password field acts like tapping
                // submit, but only while the watchers have the button enabled.
                passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                        if (i == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
                            submitButton.callOnClick();
                        }
                        // Returning false leaves the editor action unconsumed, so the default
                        // handling for the action still runs.
                        return false;
                    }
                });
                inputLayout.addView(submitButton);
            }

            contentLayout.addView(inputLayout);
        }

        addView(contentLayout);


    }

    @Override
    protected void addFooter() {
        super.addFooter();

        // The footer is a centered text link with a short underline. It is added to this view
        // after the body.
        RelativeLayout footerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footerLayout.setLayoutParams(footerLayoutParams);
        {
            TextView withAccount = new TextView(context);
            RelativeLayout.LayoutParams withAccountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            withAccountParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            withAccount.setLayoutParams(withAccountParams);
            withAccount.setText("返回首页");
            withAccount.setTextSize(15.0F);
            // Id 7 identifies the link in onViewClick, and the footer underline below anchors to
            // it.
            withAccount.setId(7);
            withAccount.setOnClickListener(this);
            footerLayout.addView(withAccount);
            {
                View divider = new View(context);
                RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 1));
                // The 60dp line sits directly under the link and starts at the link's left edge.
                dividerParams.addRule(RelativeLayout.BELOW, 7);
                dividerParams.addRule(RelativeLayout.ALIGN_LEFT, 7);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(0xffdedede);
                footerLayout.addView(divider);
            }

        }


        addView(footerLayout);
    }


    @Override
    public void refreshLayout(int mode) {
        super.refreshLayout(mode);
        // The cast requires the parent of contentLayout to hold its params as
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Params built from a plain ViewGroup.LayoutParams keep only width and height. Rules and
        // margins from the previous layout are dropped, so each branch below sets the logo's and
        // input block's rules from scratch.
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(inputLayout.getLayoutParams());
        // These params are the views' own objects, changed in place, so rules added in one
        // orientation stay until another call replaces them.
        RelativeLayout.LayoutParams accountInputParams = (RelativeLayout.LayoutParams) accountInput.getLayoutParams();
        RelativeLayout.LayoutParams accountDividerParams = (RelativeLayout.LayoutParams) accountDivider.getLayoutParams();
        RelativeLayout.LayoutParams passInputParams = (RelativeLayout.LayoutParams) passwordInput.getLayoutParams();
        RelativeLayout.LayoutParams passDividerParams = (RelativeLayout.LayoutParams) passwordDivider.getLayoutParams();
        RelativeLayout.LayoutParams submitButtonParams = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
        RelativeLayout.LayoutParams accountErrorParams = (RelativeLayout.LayoutParams) accountError.getLayoutParams();
        RelativeLayout.LayoutParams passwordErrorParams = (RelativeLayout.LayoutParams) passwordError.getLayoutParams();

        // Landscape gets the side-by-side layout. Every other mode value, including portrait, gets
        // the stacked layout in the else branch.
        if (mode == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayoutParams.height = DensityUtils.dp2px(context, 140.0F);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoLayoutParams.leftMargin = DensityUtils.dp2px(context, 23);
            logoLayoutParams.topMargin = 0;
            int logoResId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(logoResId);

            itemLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With the logo hidden, the input block is centered in contentLayout instead of being
            // placed right of the GONE logo.
            String hideLogo = ConfigManager.getInstance().getValue("hide_logo");
            if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
                itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                itemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                itemLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            inputLayout.setPadding(DensityUtils.dp2px(context, 29.0F), 0, DensityUtils.dp2px(context, 29.0F), 0);

            int width = DensityUtils.dp2px(context, 200);

            accountInputParams.width = width;
            // In landscape the account field is pulled up by 8dp. Portrait gives it a 24dp top
            // margin instead.
            accountInputParams.topMargin = DensityUtils.dp2px(context, -8);

            // Landscape removes the icon that portrait puts on the left of the account field.
            accountInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            accountInput.setCompoundDrawablePadding(0);
            accountDividerParams.width = width;

            accountErrorParams.leftMargin = DensityUtils.dp2px(context, 5);
            passInputParams.width = width;
            passInputParams.topMargin = DensityUtils.dp2px(context, 10);
            // Index 2 of getCompoundDrawables is the right-hand drawable. Passing it back keeps
            // whatever the password field already shows there while the left slot is cleared.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            passDividerParams.width = width;

            passwordErrorParams.leftMargin = DensityUtils.dp2px(context, 5);
            submitButtonParams.width = width;
            // addRule with BELOW replaces any earlier BELOW anchor. In landscape the button
            // follows the password error text (id 9), and portrait resets it to the divider (id
            // 5).
            submitButtonParams.addRule(RelativeLayout.BELOW, 9);
            submitButtonParams.topMargin = DensityUtils.dp2px(context, 5);

        } else {
            contentLayoutParams.height = LayoutParams.WRAP_CONTENT;
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            contentLayout.setPadding(0, 0, 0, DensityUtils.dp2px(context, 16));
            logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoLayoutParams.leftMargin = 0;
            logoLayoutParams.topMargin = DensityUtils.dp2px(context, 5.0F);
            // Portrait looks up a different logo drawable by name than landscape. As in addBody, a
            // missing name yields 0 and no background.
            int logoResId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(logoResId);

            itemLayoutParams.width = DensityUtils.dp2px(context, 240);
            itemLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Stacks the 240dp input block under the logo (id 1), centered horizontally.
            itemLayoutParams.addRule(RelativeLayout.BELOW, 1);
            inputLayout.setPadding(0, 0, 0, 0);

            accountInputParams.width = LayoutParams.MATCH_PARENT;
            accountInputParams.topMargin = DensityUtils.dp2px(context, 24);

            // Portrait adds left-hand icons loaded by name to both fields, with 8dp between icon
            // and text.
            Drawable accountDrawable = ResourceUtils.getDrawable2(context, "icon_real_name");
            accountInput.setCompoundDrawablesWithIntrinsicBounds(accountDrawable, null, null, null);
            accountInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            accountDividerParams.width = LayoutParams.MATCH_PARENT;
            accountErrorParams.leftMargin = DensityUtils.dp2px(context, 40);
            passInputParams.width = LayoutParams.MATCH_PARENT;
            passInputParams.topMargin = DensityUtils.dp2px(context, 12);

            Drawable passDrawable = ResourceUtils.getDrawable2(context, "pwd");
            // Keeps the password field's existing right drawable while adding the left icon.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(passDrawable, null, passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            passDividerParams.width = LayoutParams.MATCH_PARENT;
            passwordErrorParams.leftMargin = DensityUtils.dp2px(context, 40);

            submitButtonParams.addRule(RelativeLayout.BELOW, 5);
            submitButtonParams.width = LayoutParams.MATCH_PARENT;
            submitButtonParams.topMargin = DensityUtils.dp2px(context, 24);
        }

        // Applying every params object again is needed because the logo and input block received
        // new objects. Reapplying the changed ones also requests a new layout pass.
        contentLayout.setLayoutParams(contentLayoutParams);
        logoView.setLayoutParams(logoLayoutParams);
        inputLayout.setLayoutParams(itemLayoutParams);
        accountInput.setLayoutParams(accountInputParams);
        accountDivider.setLayoutParams(accountDividerParams);
        passwordInput.setLayoutParams(passInputParams);
        passwordDivider.setLayoutParams(passDividerParams);
        submitButton.setLayoutParams(submitButtonParams);
        accountError.setLayoutParams(accountErrorParams);
        passwordError.setLayoutParams(passwordErrorParams);
    }

    @Override
    protected void onViewClick(View v) {
        // Clicks arrive here by view id: 7 is the footer link, 6 is submit, and 1001 is handled
        // the same way as the footer but with a different first code.
        switch (v.getId()) {
            case 7:
                if (pageCall != null) {
                    KeyboardUtils.hideSoftInput(context, v);
                    // The keyboard is hidden before the callback, and only when a callback is set.
                    // With a null pageCall the click does nothing.
                    pageCall.onResultWithCode(11, 14, new Bundle());
                }
                break;
            case 6:
                // Nothing is sent unless loadSettings passes. On failure its error text stays
                // visible until the next submit.
                if (loadSettings()) {
                    Bundle bundle = new Bundle();
                    // The Bundle carries trimmed values under fixed keys, plus a fixed
                    // account_type of 4, and is sent with result code 102.
                    bundle.putString("account_name", accountInput.getText().toString().trim());
                    bundle.putString("account_pwd", passwordInput.getText().toString().trim());
                    bundle.putInt("account_type", 4);
                    if (pageCall != null) {
                        KeyboardUtils.hideSoftInput(context, v);
                        pageCall.onResult(102, bundle);
                    }
                }
                break;
            // Same flow as case 7, but it reports code 12 instead of 11.
            case 1001:
                if (pageCall != null) {
                    KeyboardUtils.hideSoftInput(context, v);
                    pageCall.onResultWithCode(12, 14, new Bundle());

                }
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing its message. Account checks
     * run before password checks, so at most one error text is visible at a time. Lengths are
     * measured on the untrimmed text.
     */
    private boolean loadSettings() {
        // Hiding both texts first clears a message left by a previous failed submit.
        accountError.setVisibility(GONE);
        passwordError.setVisibility(GONE);
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Examples: "abc" (3) fails as too short, a 21-character name fails as too long, and
        // "user01" (6) passes these length checks.
        if (account.length() < 5) {
            accountError.setVisibility(VISIBLE);
            accountError.setText("账号长度不能少于5位");
            return false;
        } else if (account.length() > 20) {
            accountError.setVisibility(VISIBLE);
            accountError.setText("账号长度不能超过20位");
            return false;
        } else if (account.length() == 11) {
            String regex = "[0-9]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(account);
            if (matcher.matches()) {
                accountError.setVisibility(VISIBLE);
                accountError.setText("账号不能是11位纯数字");
                return false;
            }
        }
        // The password must be 6 to 48 characters inclusive. "12345" fails as too short; "123456"
        // passes.
        if (password.length() < 6) {
            passwordError.setVisibility(VISIBLE);
            passwordError.setText("密码长度不能少于6位");
            return false;
        } else if (password.length() > 48) {
            passwordError.setVisibility(VISIBLE);
            passwordError.setText("密码长度不能超过48位");
            return false;
        }

        // Reached only when every account and password check has passed.
        return true;
    }
}
