/*
 * Builds the body of a dialog that tells a user their account details are incomplete and asks for
 * a login password, then reports the user's choice to the page callback. addBody creates a logo
 * plus a form (tip text, password field, underline divider, two buttons) whose RelativeLayout
 * rules point at one another through the integer ids 1, 2, 4, 5, 6 and 7. refreshLayout rearranges
 * the same views for the given orientation: side by side in landscape, stacked and centered
 * otherwise. Typing in the password field enables the confirm button, and onViewClick turns clicks
 * into result codes carrying a bundle.
 */
package com.evlato.sdk.ui.widget.login2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.BaseDialogView;
import com.evlato.sdk.widget.PasswordEditText;
import com.evlato.sdk.widget.RoundedTextView;

public class AccountSafetyView extends BaseDialogView {

    private RelativeLayout contentLayout;
    private ImageView logoView;
    private RelativeLayout formLayout;
    /**
     * Created when the object is built, so setPhoneNumber can write to it whether or not addBody
     * has already placed it in the form.
     */
    TextView accountTipText=new TextView(context);
    private EditText passwordInput;
    private View divider;
    private RoundedTextView laterButton;
    private RoundedTextView confirmButton;
    /**
     * Starts as an empty string, so the tip text built in addBody has a non-null number to format
     * until setPhoneNumber is called.
     */
    private String phoneNumber="";

    public AccountSafetyView(Context context) {
        super(context);

    }

    /**
     * Stores the number and rebuilds the whole tip sentence (your account, the formatted number,
     * then a request to complete the account details for safety); the text set in addBody uses
     * whatever number was stored at that time.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        accountTipText.setText("你的帐号： " + PhoneUtils.formatPhone(phoneNumber)+"信息尚未完整，请尽快补充完整以保证帐号安全");
    }

    @Override
    protected void addBody() {
        super.addBody();

        {//layout
            contentLayout=new RelativeLayout(context);
            // The fixed 150dp height suits the landscape arrangement; refreshLayout switches it to
            // WRAP_CONTENT for portrait.
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context,150));
            contentLayout.setLayoutParams(lp);

            contentLayout.setPadding(0,DensityUtils.dp2px(context,5),0,DensityUtils.dp2px(context,10));
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);

            //logo
            {
                logoView = new ImageView(context);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Id 1 is the anchor that formLayout's RIGHT_OF rule here and its BELOW rule in
                // portrait refer to, so it must not change without updating those rules.
                logoView.setId(1);
                lp1.addRule(RelativeLayout.CENTER_VERTICAL);
                lp1.leftMargin = DensityUtils.dp2px(context, 23);
                logoView.setLayoutParams(lp1);

                int resId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
                logoView.setBackgroundResource(resId);

                String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
                // The logo is hidden only when the config value is exactly "1"; a missing or empty
                // value keeps it visible.
                if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
                    logoView.setVisibility(GONE);
                }

                contentLayout.addView(logoView);
            }

            //form
            {
                formLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp1.addRule(RelativeLayout.CENTER_VERTICAL);
                // Places the form to the right of the logo; refreshLayout replaces this with
                // CENTER_IN_PARENT in landscape when the logo is hidden by config.
                lp1.addRule(RelativeLayout.RIGHT_OF,1);


                formLayout.setLayoutParams(lp1);

                formLayout.setPadding(DensityUtils.dp2px(context,29f),0, DensityUtils.dp2px(context,29f), 0);

             //layouts
                {
                    //textview
                    {

                        RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,200),ViewGroup.LayoutParams.WRAP_CONTENT);
                        accountTipText.setLayoutParams(lp2);
                        accountTipText.setText("你的帐号： " + PhoneUtils.formatPhone(phoneNumber)+"信息尚未完整，请尽快补充完整以保证帐号安全");
                        accountTipText.setTextSize(12);
                        accountTipText.setTextColor(0xFF5D5D5D);
                        // Id 2 is referenced by the password field's BELOW rule.
                        accountTipText.setId(2);
                        formLayout.addView(accountTipText);
                    }

                    passwordInput=new PasswordEditText(context);
                    {

                        RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,200), DensityUtils.dp2px(context,40));
                        lp2.addRule(RelativeLayout.BELOW,2);
                        lp2.topMargin=DensityUtils.dp2px(context,10);
                        // Id 4 anchors the divider's BELOW rule.
                        passwordInput.setId(4);
                        passwordInput.setLayoutParams(lp2);
                        passwordInput.setHint("请输入登录密码");
                        passwordInput.setSingleLine(true);
                        passwordInput.setMaxLines(1);
                        // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the characters as typed; the
                        // typeface is reset to DEFAULT on the next line so the text does not
                        // switch to a monospace font.
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        passwordInput.setTypeface(Typeface.DEFAULT);
                        passwordInput.setTextSize(12);
                        passwordInput.setTextColor(0xFFA3A3A3);
                        passwordInput.setBackground(null);
                        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its full-screen
                        // edit box, which matters in landscape where this form sits beside the
                        // logo.
                        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);



                        formLayout.addView(passwordInput);
                    }

                    {

                        divider = new View(context);
                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));

                        lp2.addRule(RelativeLayout.BELOW,4);
                        // The negative top margin pulls the 1dp divider up by 10dp into the bottom
                        // of the 40dp password field, so it reads as an underline under the text
                        // rather than a line below the field.
                        lp2.topMargin=DensityUtils.dp2px(context, -10);

                        divider.setLayoutParams(lp2);
                        divider.setId(5);
                        divider.setBackgroundColor(0xFFDEDEDE);

                        formLayout.addView(divider);
                    }
                    {
                        // Id 6 is set below so that the confirm button's RIGHT_OF rule can place
                        // it beside this button and onViewClick can recognize a click on it.
                        laterButton=new RoundedTextView(context);
                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 95), DensityUtils.dp2px(context, 40));
                        lp2.addRule(RelativeLayout.BELOW, 5);
                        lp2.topMargin=DensityUtils.dp2px(context,10);

                        laterButton.setId(6);
                        laterButton.setLayoutParams(lp2);
                        laterButton.setText("下次再说");
                        laterButton.setTextSize(12);
                        laterButton.setTextColor(0xFFFFFFFF);

                        laterButton.setOnClickListener(this);
                        formLayout.addView(laterButton);
                    }
                    {
                        confirmButton=new RoundedTextView(context);
                        // The confirm button starts disabled with a pale color and stays that way
                        // until the password field holds at least one character.
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundColor(0xFFF9ACAC);
                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 95), DensityUtils.dp2px(context, 40));
                        lp2.addRule(RelativeLayout.BELOW, 5);
                        lp2.addRule(RelativeLayout.RIGHT_OF,6);
                        lp2.leftMargin=DensityUtils.dp2px(context,10);
                        lp2.topMargin=DensityUtils.dp2px(context,10);
                        confirmButton.setLayoutParams(lp2);
                        confirmButton.setText("确认并登录");
                        // Id 7 is both the click id that onViewClick treats as confirmation and
                        // the only reference to this button's identity.
                        confirmButton.setId(7);
                        confirmButton.setTextSize(12);
                        confirmButton.setTextColor(0xFFFFFFFF);
                        confirmButton.setOnClickListener(this);
                        passwordInput.addTextChangedListener(new InputFormatWatcher(passwordInput,2) {
                            @Override
                            public void afterTextChanged(Editable s) {
                                confirmButton.setEnabled(false);
                                confirmButton.setBackgroundColor(0xFFF9ACAC);
                                if (!TextUtils.isEmpty(s)) {
                                    confirmButton.setEnabled(true);
                                    confirmButton.setBackgroundColor(0xFFFF686B);
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                        });
                        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Pressing the keyboard's done key performs the same action as
                                // tapping the confirm button.
                                if(actionId==EditorInfo.IME_ACTION_DONE){
                                    confirmButton.callOnClick();
                                }
                                // Returning false leaves the editor action unconsumed, so the
                                // system's default handling of the key still runs after the click.
                                return false;
                            }
                        });


                        formLayout.addView(confirmButton);
                    }


                }



                contentLayout.addView(formLayout);




            }

            addView(contentLayout);
        }


    }

    @Override
    public void refreshLayout(int orientation) {
        super.refreshLayout(orientation);

        LinearLayout.LayoutParams cl=(LinearLayout.LayoutParams)contentLayout.getLayoutParams();

        // The copy constructor taking plain ViewGroup.LayoutParams keeps only width and height, so
        // the logo and form start with no rules or margins; without this, landscape rules such as
        // RIGHT_OF would linger when switching to portrait and combine with the portrait rules.
        RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(formLayout.getLayoutParams());
        // The form's children are cast rather than copied, so their existing BELOW and RIGHT_OF
        // rules survive and only widths and margins are overwritten below.
        RelativeLayout.LayoutParams lp21=(RelativeLayout.LayoutParams)accountTipText.getLayoutParams();
        RelativeLayout.LayoutParams lp22=(RelativeLayout.LayoutParams)passwordInput.getLayoutParams();
        RelativeLayout.LayoutParams lp23=(RelativeLayout.LayoutParams)divider.getLayoutParams();
        RelativeLayout.LayoutParams lp24=(RelativeLayout.LayoutParams)laterButton.getLayoutParams();
        RelativeLayout.LayoutParams lp25=(RelativeLayout.LayoutParams)confirmButton.getLayoutParams();




        if(orientation==Configuration.ORIENTATION_LANDSCAPE){

            // Landscape restores the 150dp row height and a 5dp bottom padding, overriding the
            // 10dp bottom padding set in addBody.
            cl.height=DensityUtils.dp2px(context,150);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.setPadding(0,DensityUtils.dp2px(context,5),0,DensityUtils.dp2px(context,5));

            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            lp1.leftMargin=DensityUtils.dp2px(context,23);
            lp1.topMargin=0;

            // Landscape shows the icon_logo1 drawable while portrait uses icon_logo; each branch
            // sets the matching image.
            int resId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resId);

            lp2.width= ViewGroup.LayoutParams.WRAP_CONTENT;
            String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
            // With the logo hidden there is nothing to sit beside, so the form is centered in the
            // whole row instead.
            if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            else{
                lp2.addRule(RelativeLayout.CENTER_VERTICAL);
                lp2.addRule(RelativeLayout.RIGHT_OF, 1);
            }


            formLayout.setPadding(DensityUtils.dp2px(context,29f),0, DensityUtils.dp2px(context,29f), 0);

            {

                // Every full-width element of the landscape form shares this 200dp width, keeping
                // the text, field and divider aligned; the two buttons are 95dp each plus a 10dp
                // gap.
                int width=DensityUtils.dp2px(context,200);
                lp21.width=width;
                accountTipText.setLineSpacing(0.0f,1.0f);
                accountTipText.setPadding(0,0,0,0);
                accountTipText.setTypeface(Typeface.DEFAULT);

                lp22.width=width;lp22.topMargin=DensityUtils.dp2px(context,10);
                // Index 2 of getCompoundDrawables is the right drawable, so this keeps whatever
                // the password field shows on its right while clearing the left icon added in
                // portrait.
                passwordInput.setCompoundDrawablesWithIntrinsicBounds(null,null,passwordInput.getCompoundDrawables()[2],null);//去掉竖屏时设置的左侧图标
                lp23.width=width;
                lp24.width=DensityUtils.dp2px(context,95);lp24.topMargin=DensityUtils.dp2px(context,10);
                lp25.width=DensityUtils.dp2px(context,95);lp25.topMargin=DensityUtils.dp2px(context,10);lp25.leftMargin=DensityUtils.dp2px(context,10);


            }


        }
        else
        {
            // Portrait lets the content grow to fit the stacked logo and form instead of the fixed
            // landscape height.
            cl.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            contentLayout.setPadding(0, 0, 0, DensityUtils.dp2px(context, 20));

            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp1.leftMargin=0;
            lp1.topMargin=DensityUtils.dp2px(context,5);

            int resId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resId);

            // The form is 240dp wide and centered under the logo; children set to MATCH_PARENT
            // fill that width.
            lp2.width=DensityUtils.dp2px(context,240);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp2.addRule(RelativeLayout.BELOW,1);
            formLayout.setPadding(0, DensityUtils.dp2px(context, 32), 0, 0);
            {
                lp21.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // setLineSpacing adds the 6dp converted to pixels as extra space between lines and
                // keeps the multiplier at 1.0; the landscape branch restores 0 and 1.0.
                accountTipText.setLineSpacing(DensityUtils.dp2px(context,  6), 1.0f); //设置行间距 6dp
                accountTipText.setPadding(DensityUtils.dp2px(context,15),0,DensityUtils.dp2px(context,15),0);
                accountTipText.setTypeface(Typeface.DEFAULT_BOLD);

                lp22.width=ViewGroup.LayoutParams.MATCH_PARENT;lp22.topMargin=DensityUtils.dp2px(context,20);
                Drawable leftDrawable = ResourceUtils.getDrawable2(context, "pwd");
                // Adds the "pwd" icon on the left while keeping the existing right drawable at
                // index 2, with an 8dp gap between the icon and the text.
                passwordInput.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, passwordInput.getCompoundDrawables()[2], null);
                passwordInput.setCompoundDrawablePadding(DensityUtils.dp2px(context,8));

                lp23.width=ViewGroup.LayoutParams.MATCH_PARENT;
                // Portrait buttons grow to 110dp with a 20dp gap and 20dp top spacing, compared
                // with 95dp and 10dp in landscape.
                lp24.width=DensityUtils.dp2px(context,110);lp24.topMargin=DensityUtils.dp2px(context,20);
                lp25.width=DensityUtils.dp2px(context,110);lp25.topMargin=DensityUtils.dp2px(context,20);lp25.leftMargin=DensityUtils.dp2px(context,20);
            }

        }


        // Layout params are applied back at the end because lp1 and lp2 are new objects that the
        // views do not yet hold, and reassigning the others makes each view request a new layout
        // with the changed values.
        contentLayout.setLayoutParams(cl);

        logoView.setLayoutParams(lp1);
        formLayout.setLayoutParams(lp2);
        accountTipText.setLayoutParams(lp21);
        passwordInput.setLayoutParams(lp22);
        divider.setLayoutParams(lp23);
        laterButton.setLayoutParams(lp24);
        confirmButton.setLayoutParams(lp25);

    }

    @Override
    protected void onViewClick(View v) {
        int id=v.getId();
        // For id 1001, the soft keyboard is hidden before reporting codes 19 and 20 with an empty
        // bundle; nothing happens when no callback is set.
        if(id==1001){
            if (pageCall != null) {
                KeyboardUtils.hideSoftInput(context,v);
                pageCall.onResultWithCode(19, 20,new Bundle());
            }
        }
        else if(id==7){

            Bundle bundle = new Bundle();
            // The password is trimmed before sending, so "  abc " is reported as "abc", and
            // account_type 2 is sent with it under result code 109.
            bundle.putString("phone_password", passwordInput.getText().toString().trim());
            bundle.putInt("account_type",2);

            if (pageCall != null) {
                pageCall.onResult(109, bundle);
            }
        }
       else if(id==6){
            if (pageCall != null) {
                pageCall.onResult(108, null);
            }
        }
    }
}
