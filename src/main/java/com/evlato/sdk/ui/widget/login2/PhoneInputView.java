/*
 * Builds a phone-number entry page in code: a container holding a logo and an input row, where the
 * row stacks the number field, a thin divider and a "next" button. The views find each other
 * through the ids 1 to 4 set here, so RelativeLayout rules such as RIGHT_OF 1, BELOW 2 and BELOW 3
 * depend on those ids staying unchanged. Typing enables the button, and the keyboard's Done action
 * clicks it. A click sends the number with spaces removed to pageCall. onOrientationChanged
 * rearranges the same views: value 2 puts the logo beside the input row, and any other value
 * stacks them.
 */
package com.evlato.sdk.ui.widget.login2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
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
import com.evlato.sdk.utils.DisplayUtils;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.RoundedTextView;
import com.evlato.sdk.widget.BasePageLayout;

/**
 * Holds the child views so onOrientationChanged can re-lay them out after initViews has created
 * them.
 */
public class PhoneInputView extends BasePageLayout {

    private RelativeLayout container;
    private ImageView logo;
    private RelativeLayout inputRow;
    private EditText phoneInput;
    private View divider;
    private RoundedTextView submitButton;

    public PhoneInputView(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The container starts in the side-by-side layout with a fixed height of 140dp, which
        // matches the paramInt == 2 branch of onOrientationChanged.
        this.container = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams paramA = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this.context, 140.0F));
        this.container.setLayoutParams(paramA);
        this.container.setPadding(0, DisplayUtils.dip2px(this.context, 10.0F), 0, DisplayUtils.dip2px(this.context, 15.0F));
        this.container.setGravity(Gravity.CENTER_VERTICAL);

        this.logo = new ImageView(this.context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Id 1 is the anchor for the input row's RIGHT_OF rule here and for the BELOW rule in the
        // stacked layout.
        this.logo.setId(1);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.leftMargin = DisplayUtils.dip2px(this.context, 27.0F);
        this.logo.setLayoutParams(logoParams);
        int logonId =context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        this.logo.setBackgroundResource(logonId);
        String hideLogo = ConfigManager.getInstance().getValue("hide_logo");
        // The isEmpty check guards against a null config value. Only the exact string "1" hides
        // the logo.
        if (!TextUtils.isEmpty(hideLogo)&&hideLogo.equals("1")){
            this.logo.setVisibility(View.GONE);
        }
        this.container.addView(this.logo);
        RelativeLayout.LayoutParams phoneRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.inputRow = new RelativeLayout(this.context);
        phoneRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the row to the right of the logo. The hidden-logo case is handled only in
        // onOrientationChanged, which centres the row instead.
        phoneRowParams.addRule(RelativeLayout.RIGHT_OF, 1);
        this.inputRow.setLayoutParams(phoneRowParams);
        this.inputRow.setPadding(DisplayUtils.dip2px(this.context, 29.0F), 0, DisplayUtils.dip2px(this.context, 29.0F), 0);

        RelativeLayout.LayoutParams phoneInputParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(this.context, 200.0F), DisplayUtils.dip2px(this.context, 40.0F));
        this.phoneInput = new EditText(this.context);
        this.phoneInput.setId(2);
        this.phoneInput.setLayoutParams(phoneInputParams);
        this.phoneInput.setHint("请输入手机号码");
        this.phoneInput.setTextSize(15.0F);
        this.phoneInput.setSingleLine(true);
        this.phoneInput.setMaxLines(1);
        this.phoneInput.setTextColor(-6052957);
        //输入类型为手机号码
        this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        //设置输入字符 0-9
        this.phoneInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.phoneInput.setBackground(null);
        // Stops the keyboard from opening its fullscreen extract editor, which in landscape would
        // otherwise cover the page.
        this.phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.inputRow.addView(phoneInput);

        this.divider = new View(this.context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(this.context, 200.0F), DisplayUtils.dip2px(this.context, 1.0F));
        dividerParams.addRule(RelativeLayout.BELOW, 2);
        // The negative top margin pulls the divider up by 10dp so it sits inside the bottom of the
        // 40dp field rather than below it.
        dividerParams.topMargin = DisplayUtils.dip2px(this.context, -10.0F);
        this.divider.setLayoutParams(dividerParams);
        this.divider.setId(3);
        this.divider.setBackgroundColor(-2171170);
        this.inputRow.addView(this.divider);

        this.submitButton = new RoundedTextView(this.context);
        // The button starts disabled because the field starts empty. The text watcher below is the
        // only code here that enables it.
        this.submitButton.setEnabled(false);
        this.submitButton.setBackgroundColor(-414548);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(this.context, 200.0F), DisplayUtils.dip2px(this.context, 40.0F));
        submitParams.addRule(RelativeLayout.BELOW, 3);
        submitParams.topMargin = DisplayUtils.dip2px(this.context, 20.0F);
        this.submitButton.setId(4);
        this.submitButton.setLayoutParams(submitParams);
        this.submitButton.setText("下一步");
        this.submitButton.setTextColor(-1);
        // Clicks go to this page as listener, and onViewClick then routes them by view id, where
        // id 4 is this button.
        this.submitButton.setOnClickListener(this);

        this.phoneInput.addTextChangedListener(new InputFormatWatcher(this.phoneInput, 0){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The button is reset to disabled first and enabled again only when the text is
                // non-empty. Clearing the field, for example from "138" to "", therefore disables
                // it again.
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(-414548);
                if (!TextUtils.isEmpty(s)) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(-38805);
                }
            }
        });
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // callOnClick runs the click listener directly, so this path reaches
                    // onViewClick without a touch event.
                    submitButton.callOnClick();

                }
                // Returning false lets TextView still run its own default handling for the action.
                return false;
            }
        });
        this.inputRow.addView(this.submitButton);
        this.container.addView(this.inputRow);
        addView(this.container);
    }

    @Override
    public void onOrientationChanged(int paramInt) {
        super.onOrientationChanged(paramInt);
        // This cast requires the container's parent to have given it LinearLayout params, and it
        // throws ClassCastException otherwise.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) this.container.getLayoutParams();
        // The copy constructor takes only width and height from the old params, so each call
        // starts with no rules or margins. This keeps, for example, the landscape RIGHT_OF rule
        // from surviving into the stacked layout. The input, divider and button params are reused
        // instead, so their BELOW rules set in initViews stay in place.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(this.logo.getLayoutParams());
        RelativeLayout.LayoutParams inputRowParams = new RelativeLayout.LayoutParams(this.inputRow.getLayoutParams());;
        RelativeLayout.LayoutParams phoneInputParams = (RelativeLayout.LayoutParams) this.phoneInput.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) this.divider.getLayoutParams();
        RelativeLayout.LayoutParams submitParams = (RelativeLayout.LayoutParams) this.submitButton.getLayoutParams();
        if (paramInt == 2) {//横屏
            containerParams.height = DisplayUtils.dip2px(this.context, 140.0F);
            this.container.setPadding(0, DisplayUtils.dip2px(this.context, 10.0F), 0, DisplayUtils.dip2px(this.context, 15.0F));
            this.container.setGravity(Gravity.CENTER_VERTICAL);
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DisplayUtils.dip2px(this.context, 27.0F);;
            logoParams.topMargin = 0;
            int logonId =context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            this.logo.setBackgroundResource(logonId);
            inputRowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            String hideLogo = ConfigManager.getInstance().getValue("hide_logo");
            // When the logo is hidden, the row is centred in the container instead of being
            // anchored to the right of the logo.
            if (!TextUtils.isEmpty(hideLogo)&&hideLogo.equals("1")){
                inputRowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }else {
                inputRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
                inputRowParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            this.inputRow.setPadding(DisplayUtils.dip2px(this.context, 29.0F), 0, DisplayUtils.dip2px(this.context, 29.0F), 0);

            // The field, divider and button share one width so that their left and right edges
            // line up.
            int inputWidth = DisplayUtils.dip2px(this.context, 200.0F);
            phoneInputParams.width = inputWidth;
            phoneInputParams.topMargin = 0;
            // Removes the phone icon that the stacked layout adds, so the field does not keep it
            // after switching back.
            this.phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            this.phoneInput.setCompoundDrawablePadding(0);

            dividerParams.width = inputWidth;
            submitParams.width = inputWidth;
            submitParams.topMargin = DisplayUtils.dip2px(this.context, 20.0F);
        } else {//竖屏
            containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.container.setGravity(Gravity.CENTER_HORIZONTAL);
            this.container.setPadding(0, 0, 0, DisplayUtils.dip2px(this.context, 20.0F));
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.leftMargin = 0;;
            logoParams.topMargin = DisplayUtils.dip2px(this.context, 5.0F);;
            // The stacked layout uses a different drawable name from the side-by-side one.
            int logonId =context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            this.logo.setBackgroundResource(logonId);
            // A fixed 240dp row with zero padding, combined with the children's width of -1
            // (MATCH_PARENT) below, makes the field, divider and button all 240dp wide.
            inputRowParams.width = DisplayUtils.dip2px(this.context, 240.0F);
            inputRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            inputRowParams.addRule(RelativeLayout.BELOW, 1);
            this.inputRow.setPadding(0, 0, 0, 0);

            phoneInputParams.width = -1;
            phoneInputParams.topMargin = DisplayUtils.dip2px(this.context, 40.0F);

            Drawable phoneIcon = ResourceUtils.getDrawable2(this.context,"phone");
            this.phoneInput.setCompoundDrawablesWithIntrinsicBounds(phoneIcon,null, null, null);
            this.phoneInput.setCompoundDrawablePadding(DisplayUtils.dip2px(this.context, 8.0F));

            dividerParams.width = -1;
            submitParams.width = -1;
            submitParams.topMargin = DisplayUtils.dip2px(this.context, 36.0F);
        }
        // Setting the params again is needed for the two freshly built copies, and it also
        // requests a new layout for the params that were changed in place.
        this.container.setLayoutParams(containerParams);
        this.logo.setLayoutParams(logoParams);
        this.inputRow.setLayoutParams(inputRowParams);
        this.phoneInput.setLayoutParams(phoneInputParams);
        this.divider.setLayoutParams(dividerParams);
        this.submitButton.setLayoutParams(submitParams);
    }

    @Override
    protected void onViewClick(View paramView) {
        // Cases are matched by view id. Id 4 is the submit button from initViews, and 1001 is not
        // assigned anywhere in this class.
        switch (paramView.getId()) {
            case 1001:
                if (this.pageCall != null) {
                    // The keyboard is hidden before the result is sent, and only when a callback
                    // exists to receive it.
                    KeyboardUtils.hideSoftInput(context, paramView);

                    this.pageCall.onResultWithCode(11, 17, new Bundle());
                }
                break;
            case 4:
                Bundle pageCall = new Bundle();
                // Spaces are removed before sending, so a value such as "138 0013 8000" is sent as
                // "13800138000". The Bundle is sent even if the number is empty.
                pageCall.putString("phone_number", this.phoneInput.getText().toString().replace(" ","").trim());
                pageCall.putInt("account_type", 2);
                if (this.pageCall != null)
                    this.pageCall.onResult(105, pageCall);
                break;
        }
    }


}
