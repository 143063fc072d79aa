/*
 * Builds the real-name verification panel shown inside a dialog: a notice line with a tappable
 * "details" link, a name field, an ID-number field and a confirm button, stacked with
 * RelativeLayout BELOW rules that chain numeric view IDs. addBody creates all the views and stores
 * them in fields. refreshLayout later reads those same fields to widen the column and add icons
 * for the current orientation, so it depends on addBody having run first. Text watchers keep the
 * confirm button enabled only while both fields hold text. Taps on the link or the button are
 * turned into result codes sent through pageCall, with the entered name and ID in a Bundle for the
 * confirm case.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.ui.widget.loginv2.LoginEventUtil;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.BaseDialogView;
import com.evlato.sdk.widget.RoundedTextView;

/**
 * “实名认证”界面布局
 */
public class RealNameVerifyPlane extends BaseDialogView {

    /**
     * The layout and views below are created in addBody and re-sized in refreshLayout; they stay
     * null until addBody has run.
     */
    private RelativeLayout rootLayout;
    private RelativeLayout inputLayout;
    private EditText nameInput;
    private View nameDivider;
    private EditText idInput;
    private View idDivider;
    private RoundedTextView confirmButton;

    public RealNameVerifyPlane(Context context) {
        super(context);
        setShowCloseBtn(true);
        String data = ConfigManager.getInstance().getValue("hide_logo");
        // Only the exact value "1" hides the logo; a missing, empty or any other value keeps it
        // shown.
        if (TextUtils.isEmpty(data) || !data.equals("1")) {
            setShowBradedexLogo(true);
        } else {
            setShowBradedexLogo(false);
        }
        setShowBackBtn(false);
    }


    @Override
    public void show() {
        // The plane code is set before super.show(), so it is already in place when the base class
        // shows the dialog.
        setCurrentPlane(35);
        super.show();
    }

    @Override
    protected void addBody() {
        super.addBody();
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setPadding(0, 0, 0, DensityUtils.dip2px(context, 5));
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The clickable and coloured spans below cover indexes 17 to 22 of this 22-character text,
        // which is the two spaces plus the trailing details link; rewording the text means
        // recomputing both ranges.
        SpannableStringBuilder text = new SpannableStringBuilder(
                "应政策要求，游戏用户须进行实名认证  详情>");
        text.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View v) {
                // A link tap reports result 115 with no data; nothing happens if no pageCall is
                // attached.
                if (pageCall != null) {
                    pageCall.onResult(115, null);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the paint's link colour and turns off the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 17, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new ForegroundColorSpan(0xffdf0615), 17, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView infoTextView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.topMargin = DensityUtils.dip2px(context, 5);
        infoTextView.setLayoutParams(textParams);
        infoTextView.setPadding(0, DensityUtils.dip2px(context, 5), 0, DensityUtils.dip2px(context, 5));
        infoTextView.setTextSize(13);
        // ID 7 is the anchor for inputLayout's BELOW rule, so it must stay unique among the views
        // in rootLayout.
        infoTextView.setId(7);
        infoTextView.setTextColor(0xff5d5d5d);
        infoTextView.setTypeface(Typeface.DEFAULT_BOLD);
        infoTextView.setOnClickListener(this);
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it the details
        // link would not respond.
        infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        infoTextView.setText(text);
        rootLayout.addView(infoTextView);

        inputLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relaParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the input column under the notice text, which carries ID 7.
        relaParams.addRule(RelativeLayout.BELOW, 7);
        inputLayout.setLayoutParams(relaParams);
        inputLayout.setPadding(DensityUtils.dip2px(context, 29), 0, DensityUtils.dip2px(context, 29), 0);

        nameInput = new EditText(context);
        RelativeLayout.LayoutParams nameParam = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 40));
        nameParam.topMargin = DensityUtils.dip2px(context, 25);
        // IDs 2, 3, 4, 5 and 1 form a BELOW chain: name, its divider, ID field, its divider, then
        // the button. Each rule names the previous ID, so the numbers have to stay in step.
        nameInput.setId(2);
        nameInput.setLayoutParams(nameParam);
        nameInput.setHint("请输入真实姓名");
        nameInput.setTextSize(15);
        nameInput.setSingleLine(true);
        nameInput.setMaxLines(1);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        nameInput.setTextColor(0xffa3a3a3);
        nameInput.setBackground(null);
        nameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(nameInput);
        nameDivider = new View(context);
        RelativeLayout.LayoutParams divParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 1));
        divParams.addRule(RelativeLayout.BELOW, 2);
        // The negative top margin pulls the 1dp divider up into the bottom of the 40dp field above
        // it, so it reads as an underline.
        divParams.topMargin = DensityUtils.dip2px(context, -10);
        nameDivider.setLayoutParams(divParams);
        nameDivider.setId(3);
        nameDivider.setBackgroundColor(0xffdedede);
        inputLayout.addView(nameDivider);

        idInput = new EditText(context);
        RelativeLayout.LayoutParams idParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 40));
        idParams.addRule(RelativeLayout.BELOW, 3);
        idParams.topMargin = DensityUtils.dip2px(context, 25);
        idInput.setId(4);
        idInput.setLayoutParams(idParams);
        idInput.setHint("请输入身份证号码");
        idInput.setTextSize(15);
        idInput.setSingleLine(true);
        idInput.setMaxLines(1);
        idInput.setTextColor(0xffa3a3a3);
        idInput.setTypeface(Typeface.DEFAULT);
        // Caps input at 18 characters; pasted text longer than that is cut down to 18.
        idInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // Typed characters are limited to the digits and x or X.
        idInput.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] data = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};
                return data;
            }

            @Override
            public int getInputType() {
                // Reporting plain text input keeps a full keyboard, where the letter X is
                // available, instead of a numeric pad.
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        idInput.setBackground(null);
        idInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(idInput);
        idDivider = new View(context);
        RelativeLayout.LayoutParams dividParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 1));
        dividParams.addRule(RelativeLayout.BELOW, 4);
        dividParams.topMargin = DensityUtils.dip2px(context, -10);
        idDivider.setLayoutParams(dividParams);
        idDivider.setId(5);
        idDivider.setBackgroundColor(0xffdedede);
        inputLayout.addView(idDivider);
        confirmButton = new RoundedTextView(context);
        //未输入内容之前按钮不可用
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(0xfff9acac);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 40));
        btnParams.addRule(RelativeLayout.BELOW, 5);
        btnParams.topMargin = DensityUtils.dip2px(context, 25);
        confirmButton.setId(1);
        confirmButton.setLayoutParams(btnParams);
        confirmButton.setText("确认");
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setOnClickListener(this);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets to disabled on every edit and re-enables only if both fields pass, so
                // clearing either field turns the button off again. The edited field is checked as
                // it stands and the other field after trimming.
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(0xfff9acac);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(idInput.getText().toString().trim())) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(0xffff686b);
                }
            }
        });
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the name watcher with the roles swapped, so the button state is correct
                // whichever field is edited last.
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(0xfff9acac);
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(0xffff686b);
                }
            }
        });
        idInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action with the button already enabled submits. callOnClick runs
                // the same listener a tap on the button would.
                if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                    confirmButton.callOnClick();
                }
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });
        inputLayout.addView(confirmButton);

        rootLayout.addView(inputLayout);
        addView(rootLayout);
    }

    @Override
    protected void addFooter() {
        super.addFooter();
    }

    @Override
    public void refreshLayout(int orientation) {
        super.refreshLayout(orientation);
        Log.i("LogUtils", "VerificationPlane: >>orientation:" + orientation);
        // The cast holds only if rootLayout's params are LinearLayout.LayoutParams by the time
        // this runs; otherwise it throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // Built from the current params through the ViewGroup.LayoutParams constructor, which
        // copies only width and height. Rules and margins set in addBody, such as BELOW the notice
        // text, are not carried over; only the centring rule added below applies.
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(inputLayout.getLayoutParams());
        RelativeLayout.LayoutParams nameParam = (RelativeLayout.LayoutParams) nameInput.getLayoutParams();
        RelativeLayout.LayoutParams divParams = (RelativeLayout.LayoutParams) nameDivider.getLayoutParams();
        RelativeLayout.LayoutParams idParams = (RelativeLayout.LayoutParams) idInput.getLayoutParams();
        RelativeLayout.LayoutParams dividParams = (RelativeLayout.LayoutParams) idDivider.getLayoutParams();
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        // The two branches differ only in column width, 290dp in landscape and 240dp otherwise,
        // replacing the 200dp set in addBody. Every field, divider and the button share that width
        // so they line up.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.setPadding(0, 0, 0, DensityUtils.dip2px(context, 5));
            relaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            relaParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            String data = ConfigManager.getInstance().getValue("hide_logo");
            if (TextUtils.isEmpty(data) || !data.equals("1")) {
                // With the logo shown the column is centred vertically only; with it hidden it is
                // centred both ways.
                relaParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                relaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            inputLayout.setPadding(DensityUtils.dip2px(context, 29), 0, DensityUtils.dip2px(context, 29), 0);
            nameParam.width = DensityUtils.dip2px(context, 290);
            Drawable drawable = ResourceUtils.getDrawable2(context, "icon_real_name");
            // Passing null for the other sides leaves the name field with only a left icon,
            // replacing any earlier compound drawables.
            nameInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            nameInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            divParams.width = DensityUtils.dip2px(context, 290);
            idParams.width = DensityUtils.dip2px(context, 290);
            drawable = ResourceUtils.getDrawable2(context, "icon_identity");
            // Replaces the left icon but keeps whatever right-side drawable the ID field already
            // has (index 2 of getCompoundDrawables is the right side).
            idInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, idInput.getCompoundDrawables()[2], null);
            idInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            dividParams.width = DensityUtils.dip2px(context, 290);
            btnParams.width = DensityUtils.dip2px(context, 290);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.setPadding(0, 0, 0, DensityUtils.dip2px(context, 5));
            relaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            relaParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            String data = ConfigManager.getInstance().getValue("hide_logo");
            if (TextUtils.isEmpty(data) || !data.equals("1")) {
                relaParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                relaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            inputLayout.setPadding(DensityUtils.dip2px(context, 29), 0, DensityUtils.dip2px(context, 29), 0);
            nameParam.width = DensityUtils.dip2px(context, 240);
            Drawable drawable = ResourceUtils.getDrawable2(context, "icon_real_name");
            nameInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            nameInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            divParams.width = DensityUtils.dip2px(context, 240);
            idParams.width = DensityUtils.dip2px(context, 240);
            drawable = ResourceUtils.getDrawable2(context, "icon_identity");
            idInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, idInput.getCompoundDrawables()[2], null);
            idInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            dividParams.width = DensityUtils.dip2px(context, 240);
            btnParams.width = DensityUtils.dip2px(context, 240);
        }
        // The edited params are set back on each view so that the new sizes and rules take effect.
        // The new params object made for inputLayout in particular has no effect until it is set
        // here.
        rootLayout.setLayoutParams(layoutParams);
        inputLayout.setLayoutParams(relaParams);
        nameInput.setLayoutParams(nameParam);
        nameDivider.setLayoutParams(divParams);
        idInput.setLayoutParams(idParams);
        idDivider.setLayoutParams(dividParams);
        confirmButton.setLayoutParams(btnParams);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        switch (id) {
            // Confirm sends result 112 with the trimmed name under "real_name" and the trimmed ID
            // under "identification_number", after reporting the submit event. The submit event is
            // reported even when no pageCall is attached.
            case 1:
                // 确认
                LoginEventUtil.reportEvent(LoginEventUtil.Eve.REALNAME_SUBMIT);
                Bundle bundle = new Bundle();
                bundle.putString("real_name", nameInput.getText().toString().trim());
                bundle.putString("identification_number", idInput.getText().toString().trim());
                if (pageCall != null) {
                    pageCall.onResult(112, bundle);
                }
                break;
            // ID 1002 is not given to any view created here. A click carrying it sends result 10
            // with no data. Clicks from any other ID, including the notice text's ID 7, fall
            // through with no action.
            case 1002:
                pageCall.onResult(10, null);
                break;
        }
    }
}
