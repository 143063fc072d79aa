/*
 * Real-name verification dialog built entirely in code rather than from a layout resource. The
 * constructor builds a centered card with an optional logo, a bold title, a scrollable message and
 * two alternative button areas: a cancel/confirm pair and a single channel button, both hidden at
 * first. Callers set the texts, reveal one area and may preset a spending limit. onClick then uses
 * the view id and the button label to choose between saving that limit, opening the user center,
 * starting channel or ID-card verification, and closing the app.
 */
package com.braletor.limit;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.drawable.UniformRoundDrawable;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to build views in initLayout and for display density in dpToPx; its configuration also
     * decides landscape sizing.
     */
    public Context context;

    /** 按钮文字 */
    public String cancelText = "取消";
    /**
     * These texts are read only once, when initLayout labels the buttons; changing them afterwards
     * does not relabel anything.
     */
    public String realNameText = "前往实名";

    public RelativeLayout rootLayout;
    public DialogButton confirmButton;
    public DialogButton cancelButton;

    public TextView titleView;
    public TextView messageView;

    public RelativeLayout buttonLayout;
    public DialogButton channelButton; // 渠道实名按钮

    /**
     * -1 means unset; the cancel branch of onClick saves the pair through setLimitMoney only when
     * both were set.
     */
    public int limitMoneyValue = -1;
    public int limitMoneyPeriod = -1;

    public RealNameDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;

        // All views are built here, so fields such as titleView and messageView can be used right
        // after construction.
        initLayout();
    }

    public final void initLayout() {
        rootLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootLayout.setLayoutParams(params);

        // Hierarchy: rootLayout fills the window and centers dialogLayout. dialogLayout holds the
        // logo and, to its right, textLayout with the title, the message and bottomLayout.
        // bottomLayout places buttonLayout and channelButton at the same bottom-center spot.
        RelativeLayout dialogLayout = new RelativeLayout(context);

        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Orientation is read once at construction: landscape gives a 300dp card with a 160dp
        // message, portrait gives 380dp and 250dp.
        int hei = isLandscape ? 300 : 380;
        int messageHei = isLandscape ? 160 : 250;

        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
                dpToPx(350),
                dpToPx(hei)
        );
        dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogLayout.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(30));
        dialogLayout.setBackgroundResource(R.drawable.shape_dialogbg);
        dialogLayout.setLayoutParams(dialogParams);

        // 添加Logo Begin

        ImageView logo = new ImageView(context);
        String hide_logo = LimitConfig.getInstance().getConfig("hide_logo");
        if ("1".equals(hide_logo)) {
            logo.setVisibility(View.INVISIBLE);
        } else {
            logo.setVisibility(View.VISIBLE);
        }
        // Id 5 lets textLayout be placed RIGHT_OF the logo further down.
        logo.setId(5);
        int resId;
        Drawable drawable = null;
        try {
            String packageName = context.getPackageName();
            Resources resources = context.getResources();

            // getIdentifier returns 0 when no icon_logo1 drawable exists. getDrawable(0) then
            // throws Resources.NotFoundException, which is caught, so the logo stays empty instead
            // of crashing.
            resId = resources.getIdentifier("icon_logo1", "drawable", packageName);
            drawable = resources.getDrawable(resId);
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
            Log.e("LIBADS_LimitUtils_Tips", "drawable:icon_logo1" + "not found");
        }

        logo.setImageDrawable(drawable);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logo.setLayoutParams(logoParams);

        dialogLayout.addView(logo);

        // 添加Logo End

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 5);
        layoutParams.leftMargin = dpToPx(10);
        textLayout.setLayoutParams(layoutParams);

        // 标题
        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // setTextSize takes sp here, so the title follows the user's font scale.
        titleView.setTextSize(18);
        titleView.setLayoutParams(titleParams);
        textLayout.addView(titleView);

        // 消息
        messageView = new TextView(context);
        messageView.setId(6);
        //添加滚动手势
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(messageHei));
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextSize(16);
        messageParams.topMargin = dpToPx(10);
        messageView.setLayoutParams(messageParams);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textLayout.addView(messageView);

        RelativeLayout bottomLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bottomLayoutParams.addRule(RelativeLayout.BELOW, 6);
        bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        // 按钮组
        buttonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonLayout.setLayoutParams(buttonLayoutParams);

        // 取消按钮
        cancelButton = new DialogButton(context);
        // Cancel gets id 1 and confirm gets id 2 with RIGHT_OF 1, which puts them side by side;
        // onClick dispatches on these ids.
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(dpToPx(110), dpToPx(40));
        cancelParams.rightMargin = dpToPx(6);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setId(1);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(this);
        buttonLayout.addView(cancelButton);

        // 确认按钮
        confirmButton = new DialogButton(context);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(dpToPx(110), dpToPx(40));
        confirmParams.leftMargin = dpToPx(1);
        confirmParams.addRule(RelativeLayout.RIGHT_OF, 1);
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setId(2);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setText(realNameText);
        confirmButton.setOnClickListener(this);
        buttonLayout.addView(confirmButton);

        // Both button areas start GONE and this class never makes either visible. The code that
        // shows the dialog must reveal one, or the non-cancelable dialog has nothing to press.
        buttonLayout.setVisibility(View.GONE);
        bottomLayout.addView(buttonLayout);

        // 渠道实名
        channelButton = new DialogButton(context);
        // The 200dp channel button shares buttonLayout's bottom-center spot, so only one of the
        // two should be shown at a time.
        RelativeLayout.LayoutParams channelButtonParams = new RelativeLayout.LayoutParams(DpUtils.dpToPx(context, 200.0F), DpUtils.dpToPx(context, 40.0F));
        channelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        channelButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        channelButton.setLayoutParams(channelButtonParams);
        channelButton.setId(3);
        channelButton.setTextColor(Color.WHITE);
        channelButton.setOnClickListener(this);
        channelButton.setVisibility(View.GONE);
        bottomLayout.addView(channelButton);

        textLayout.addView(bottomLayout);

        dialogLayout.addView(textLayout);

        rootLayout.addView(dialogLayout);
        // requestWindowFeature must precede setContentView. With setCancelable(false) the back key
        // does not close the dialog; only the buttons do.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
        setCancelable(false);
        setContentView(rootLayout);
    }

    /**
     * Same SharedPreferences flag as in LimitTipsDialog; it is false when never stored.
     */
    public final boolean isChannelVerify() {
        boolean isChannelVerfy = LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy", false);
        Log.e("LIBADS_LimitUtils_Tips", "是否走渠道实名 " + isChannelVerfy);
        return isChannelVerfy;
    }

    @Override
    public void onClick(View v) {
        // Id 1 is cancel; no view here is given id 4. The pending limit is saved before closing,
        // if both values were set.
        if (v.getId() == 1 || v.getId() == 4) {

            if (limitMoneyValue != -1 && limitMoneyPeriod != -1) {
                LimitUtils.getInstance().setLimitMoney(limitMoneyValue, limitMoneyPeriod);
            }

            dismiss();

        } else if (v.getId() == 2) { // 前往实名

            // Confirm labelled "前往绑定" opens the user center. Any other label runs real-name
            // verification, through the channel callback or the built-in ID card view depending on
            // the stored flag.
            if (confirmButton.getText().toString().trim().equals("前往绑定")) {
                LimitUtils.getInstance().startUserCenter();
                dismiss();
            } else {

                if (isChannelVerify()) { // 渠道实名--走
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if (channelVerifyInterface != null) {
                        channelVerifyInterface.channelVerify();
                    } else {
                        Log.e("LIBADS_LimitUtils_Tips", "请设置回调 setChannelVerifyInterface");
                    }
                    dismiss();
                } else { // 渠道实名--不走
                    LimitUtils.getInstance().showBradedexIDCardView();
                    dismiss();
                }

            }

        } else if (v.getId() == 3) { // 渠道实名

            // The channel button's behavior depends on its label, which callers must set because
            // initLayout gives it none.
            if (channelButton.getText().toString().trim().equals("前往实名")) {
                if (isChannelVerify()) { // 渠道实名--走
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if (channelVerifyInterface != null) {
                        channelVerifyInterface.channelVerify();
                    } else {
                        Log.e("LIBADS_LimitUtils_Tips", "请设置回调 setChannelVerifyInterface");
                    }
                    dismiss();
                } else { // 渠道实名--不走
                    LimitUtils.getInstance().showBradedexIDCardView();
                    dismiss();
                }
            } else if (channelButton.getText().toString().trim().equals("知道了")) {
                // "知道了" closes the app: the dialog is dismissed first while the activity exists,
                // then the activity finishes and the process is killed.
                dismiss();
                LimitUtils.getInstance().getActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else if (channelButton.getText().toString().trim().equals("确认")) {
                dismiss();
            } else {
                dismiss();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false); // 点击外部不关闭
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Attributes are written back unchanged; the UniformRoundDrawable then replaces the
        // theme's window background.
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new UniformRoundDrawable(0xFFFFFFFF, 30, 30, 30, 30));
    }

    @Override
    public void onStart() {
        super.onStart();
        // 隐藏系统UI
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Runs on every showing, so the bars are hidden again each time; sticky immersive lets a
        // swipe reveal them only briefly.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(params);
    }

    public final int dpToPx(int dp) {
        // The int cast rounds down. At density 1.5, 350dp gives 525px and 30dp gives 45px. At
        // 1.75, 16dp gives 28px and 10dp gives 17.5, cast to 17.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }
}
