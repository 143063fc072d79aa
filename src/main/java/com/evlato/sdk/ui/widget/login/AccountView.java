/*
 * Builds the account-name entry page of the login dialog: a logo, a borderless text field with a
 * divider line under it, a "next" button, and a footer link to registration. The button is enabled
 * only while the field holds text. The field's IME "done" action can submit through the same click
 * path as the button. refreshLayout rebuilds the positions for landscape (logo beside the form) or
 * portrait (logo above a wider form). onViewClick turns clicks into page callback requests by view
 * id.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.evlato.sdk.ui.widget.login2.InputFormatWatcher;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.BaseDialogView;
import com.evlato.sdk.widget.RoundedTextView;

/*
 * 账号输入页面控件
 */

public class AccountView extends BaseDialogView {
    /**
     * Parent of the logo and the input row. refreshLayout casts its params to
     * LinearLayout.LayoutParams, so the params set in addBody must keep that type.
     */
    private RelativeLayout container;
    private ImageView logoView;
    /**
     * Holds the field, divider and button; its position relative to the logo (id 1) is what
     * changes between orientations.
     */
    private RelativeLayout inputRow;
    private EditText accountInput;
    private View divider;
    private RoundedTextView nextButton;

    public AccountView(Context context) {
        super(context);
    }

    @Override
    protected void addBody() {
        super.addBody();

        container = new RelativeLayout(context);
        // Fixed 140dp height, matching the landscape branch of refreshLayout; portrait switches it
        // to WRAP_CONTENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 140));
        container.setLayoutParams(params);
        container.setPadding(0, DensityUtils.dp2px(context, 5), 0,
                DensityUtils.dp2px(context, 10));
        container.setGravity(Gravity.CENTER_VERTICAL);

        logoView = new ImageView(context);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Id 1 is the anchor for the input row's RIGHT_OF rule here and its BELOW rule in
        // portrait.
        logoView.setId(1);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.leftMargin = DensityUtils.dp2px(context, 23);
        logoView.setLayoutParams(params1);
        int resourceId = context.getResources()
                .getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(resourceId);
        // A config value of exactly "1" hides the logo; null, empty or any other value keeps it
        // visible.
        String hideIcon = ConfigManager.getInstance().getValue("hide_logo");
        if (!TextUtils.isEmpty(hideIcon) && hideIcon.equals("1")) {
            logoView.setVisibility(View.GONE);
        }
        container.addView(logoView);

        inputRow = new RelativeLayout(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the form to the right of the logo; with the logo GONE, refreshLayout centres the
        // row instead in landscape.
        params2.addRule(RelativeLayout.RIGHT_OF, 1);
        inputRow.setLayoutParams(params2);
        inputRow.setPadding(DensityUtils.dp2px(context, 29), 0,
                DensityUtils.dp2px(context, 29), 0);

        accountInput = new EditText(context);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        // Id 2 lets the divider be placed BELOW the field.
        accountInput.setId(2);
        accountInput.setLayoutParams(params3);
        accountInput.setHint("账号，5-20位英文或数字");
        accountInput.setTextSize(15);
        accountInput.setSingleLine(true);
        accountInput.setMaxLines(1);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountInput.addTextChangedListener(new InputFormatWatcher(accountInput, 1));
        accountInput.setTextColor(0xFFA3A3A3);
        // Dropping the EditText background also drops its default underline; the divider view
        // below draws the line instead.
        accountInput.setBackground(null);
        // Stops the keyboard from opening its full-screen extract editor, which would otherwise
        // cover the dialog in landscape.
        accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputRow.addView(accountInput);

        divider = new View(context);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));
        params4.addRule(RelativeLayout.BELOW, 2);
        // The -10dp top margin pulls the divider up into the bottom of the 40dp field, so the line
        // sits close under the text.
        params4.topMargin = DensityUtils.dp2px(context, -10);
        divider.setLayoutParams(params4);
        // Id 3 is the anchor for the button's BELOW rule.
        divider.setId(3);
        divider.setBackgroundColor(0xFFDEDEDE);
        inputRow.addView(divider);

        nextButton = new RoundedTextView(context);
        // Starts disabled with the pale colour; the text watcher below switches the state on every
        // edit.
        nextButton.setEnabled(false);
        nextButton.setBackgroundColor(0xFFF9ACAC);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        params5.addRule(RelativeLayout.BELOW, 3);
        params5.topMargin = DensityUtils.dp2px(context, 20);
        // Id 4 is the case in onViewClick that submits the account name.
        nextButton.setId(4);
        nextButton.setLayoutParams(params5);
        nextButton.setText("下一步");
        nextButton.setTextColor(0xFFFFFFFF);
        nextButton.setOnClickListener(this);
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets to the disabled state first, then re-enables only for non-empty text, so
                // every edit leaves the button in a state that matches the current text.
                nextButton.setEnabled(false);
                nextButton.setBackgroundColor(0xFFF9ACAC);
                if (!TextUtils.isEmpty(s)) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(0xFFFF686B);
                }
            }
        });
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // callOnClick goes through the listener even when the button is disabled, so DONE
                // submits only while the button is enabled, never an empty name.
                if (actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled()) {
                    nextButton.callOnClick();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of the key still runs.
                return false;
            }
        });
        inputRow.addView(nextButton);

        container.addView(inputRow);
        this.addView(container);
    }

    @Override
    protected void addFooter() {
        super.addFooter();

        // The footer holds only the registration link and a short underline beneath it.
        RelativeLayout footer = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);

        TextView registerButton = new TextView(context);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        registerButton.setLayoutParams(params1);
        registerButton.setText("帐号注册");
        registerButton.setTextSize(15);
        // Id 6 is both the onViewClick case for registration and the anchor that places the
        // underline below the link and lined up with its left edge.
        registerButton.setId(6);
        registerButton.setOnClickListener(this);
        footer.addView(registerButton);

        View line = new View(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 1));
        params2.addRule(RelativeLayout.BELOW, 6);
        params2.addRule(RelativeLayout.ALIGN_LEFT, 6);
        line.setLayoutParams(params2);
        line.setBackgroundColor(0xFFDEDEDE);
        footer.addView(line);


        this.addView(footer);
    }

    @Override
    public void refreshLayout(int orientation) {
        super.refreshLayout(orientation);

        // The container, field, divider and button params are edited in place, so their existing
        // rules carry over from one call to the next.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Copied through the ViewGroup.LayoutParams constructor, because getLayoutParams returns
        // that type, so only width and height carry over and margins and rules start empty. This
        // is what stops CENTER_VERTICAL and CENTER_HORIZONTAL from piling up across orientation
        // changes.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams
                (logoView.getLayoutParams());
        RelativeLayout.LayoutParams lr = new RelativeLayout.LayoutParams
                (inputRow.getLayoutParams());
        RelativeLayout.LayoutParams le = (RelativeLayout.LayoutParams) accountInput
                .getLayoutParams();
        RelativeLayout.LayoutParams ld = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        RelativeLayout.LayoutParams lb = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = DensityUtils.dp2px(context, 140);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setPadding(0, DensityUtils.dp2px(context, 5), 0,
                    DensityUtils.dp2px(context, 10));
            ll.addRule(RelativeLayout.CENTER_VERTICAL);
            ll.leftMargin = DensityUtils.dp2px(context, 23);
            ll.topMargin = 0;
            // Landscape uses the icon_logo1 drawable and portrait uses icon_logo; a missing name
            // makes getIdentifier return 0.
            int resourceId = context.getResources()
                    .getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resourceId);
            lr.width = LayoutParams.WRAP_CONTENT;
            String hideIcon = ConfigManager.getInstance().getValue("hide_logo");
            if (!TextUtils.isEmpty(hideIcon) && hideIcon.equals("1")) {
                // With the logo hidden there is nothing to sit beside, so the row centres in the
                // container.
                lr.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                lr.addRule(RelativeLayout.CENTER_VERTICAL);
                lr.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            inputRow.setPadding(DensityUtils.dp2px(context, 29), 0,
                    DensityUtils.dp2px(context, 29), 0);
            // The field, divider and button all share this 200dp width so their edges line up.
            int ew = DensityUtils.dp2px(context, 200);
            le.width = ew;
            le.topMargin = 0;

            // Clears the icon that portrait adds to the field.
            accountInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            accountInput.setCompoundDrawablePadding(0);
            ld.width = ew;
            lb.width = ew;
            lb.topMargin = DensityUtils.dp2px(context, 20);
        } else {
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setPadding(0, 0, 0, DensityUtils.dp2px(context, 20));
            ll.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ll.leftMargin = 0;
            ll.topMargin = DensityUtils.dp2px(context, 5);
            int resourceId = context.getResources()
                    .getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resourceId);
            // In portrait the row is 240dp wide and its children switch to MATCH_PARENT, so all
            // three fill the row.
            lr.width = DensityUtils.dp2px(context, 240);
            lr.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lr.addRule(RelativeLayout.BELOW, 1);
            inputRow.setPadding(0, 0, 0, 0);
            le.width = ViewGroup.LayoutParams.MATCH_PARENT;
            le.topMargin = DensityUtils.dp2px(context, 40);

            // Portrait puts the icon_real_name drawable at the start of the field with 8dp of
            // padding.
            Drawable icon = ResourceUtils.getDrawable2(context, "icon_real_name");
            accountInput.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            accountInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));

            ld.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lb.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lb.topMargin = DensityUtils.dp2px(context, 36);
        }
        // Each param object is set back onto its view, so the new copies take effect and the views
        // request a new layout for the edited ones.
        container.setLayoutParams(lp);
        logoView.setLayoutParams(ll);
        inputRow.setLayoutParams(lr);
        accountInput.setLayoutParams(le);
        divider.setLayoutParams(ld);
        nextButton.setLayoutParams(lb);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // Id 1001 hides the soft keyboard, then asks for page switch 11 toward page 12 with an
            // empty bundle.
            case 1001:
                if (pageCall != null) {
                    KeyboardUtils.hideSoftInput(context, v);
                    pageCall.onResultWithCode(11, 12,
                            new Bundle());
                }
                break;
            case 4:
                Bundle data = new Bundle();
                // Removes every space, not only the outer ones, before trimming; for example "ab
                // c12 " becomes "abc12".
                data.putString("account_name", accountInput.getText().toString().replace(" ", "")
                        .trim());
                if (pageCall != null) {
                    // Request 100 carries the name under the "account_name" key; nothing is sent
                    // when no page callback is set.
                    pageCall.onResult(100, data);
                }
                break;
            case 6:
                if (pageCall != null) {
                    // The registration switch passes a null bundle, unlike the id 1001 case, which
                    // passes an empty one.
                    pageCall.onResultWithCode(14,
                            12, null);
                }
                break;
        }
    }

}
