/*
 * Modal limit tips dialog with one confirm button whose current label decides what a press does.
 * setButtonText picks the label and the caller may preset limitMoneyValue and limitMoneyPeriod.
 * onClick then routes to one of: the before-login listener, channel verification, the ID card
 * view, saving the pending limit, or closing the whole app. The layout, with an optional
 * user-center link, is inflated in the constructor, so the views exist as soon as the dialog does.
 */
package com.braletor.limit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braletor.limit.listener.OnLimitBeforeLoginListener;
import com.evlato.sdk.drawable.UniformRoundDrawable;

public class LimitTipsDialog extends Dialog implements View.OnClickListener {
    public TextView contentTextView;
    public TextView confirmTextView;
    public TextView userCenterTextView;

    public static String content = "";

    public LimitTipsDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    /**
     * -1 marks unset; on the "确认" label, onClick passes the pair to setLimitMoney only when
     * neither is -1.
     */
    public int limitMoneyValue = -1;
    public int limitMoneyPeriod = -1;

    /**
     * The label set here is what onClick later matches. For "知道了" the user-center link is made
     * visible unless config "single" is "3". Returns this so calls can be chained.
     */
    public LimitTipsDialog setButtonText(String text) {
        confirmTextView.setText(text);
        if (text.equals("知道了")) {
            if (!"3".equals(LimitConfig.getInstance().getConfig("single"))) {
                userCenterTextView.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }


    /**
     * Reads the "isChannelVerfy" flag from LimitUtils' SharedPreferences; it is false when never
     * stored.
     */
    public final boolean isChannelVerify() {
        boolean isChannelVerfy = LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy", false);
        DebugLogger.e("LIBADS_LimitUtils_Tips", "是否走渠道实名 " + isChannelVerfy);
        return isChannelVerfy;
    }

    /**
     * Labels are compared after trim, so the text given to setButtonText is what selects a branch;
     * unknown labels only dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_yes_agreen) {
            if (confirmTextView.getText().toString().trim().equals("前往实名")) {
                // In before-login mode the registered listener takes over instead of real-name
                // verification; the dialog closes even when no listener is set.
                if (LimitUtils.getInstance().isLimitBeforeLoginOpen()) {
                    OnLimitBeforeLoginListener listener = LimitUtils.getInstance().getLimitTimeListener();
                    if (listener != null) {
                        listener.onClick();
                    } else {
                        DebugLogger.e("LIBADS_LimitUtils_Tips", "请设置回调 setLimitTimeListener");
                    }
                    dismiss();
                } else {
                    // Otherwise the stored flag picks either the channel's own verification
                    // callback or the built-in ID card view.
                    if (isChannelVerify()) { // 渠道实名--走
                        LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                        if (channelVerifyInterface != null) {
                            channelVerifyInterface.channelVerify();
                        } else {
                            DebugLogger.e("LIBADS_LimitUtils_Tips", "请设置回调 setChannelVerifyInterface");
                        }
                        dismiss();
                    } else { // 渠道实名--不走
                        LimitUtils.getInstance().showBradedexIDCardView();
                        dismiss();
                    }
                }

            } else if (confirmTextView.getText().toString().trim().equals("知道了")) {
                if (LimitUtils.getInstance().isLimitBeforeLoginOpen()) {
                    OnLimitBeforeLoginListener listener = LimitUtils.getInstance().getLimitTimeListener();
                    if (listener != null) {
                        listener.onClick();
                    } else {
                        DebugLogger.e("LIBADS_LimitUtils_Tips", "请设置回调 setLimitTimeListener");
                    }
                    dismiss();
                } else {
                    // Outside before-login mode "知道了" ends the app: the dialog is dismissed first
                    // while its activity still exists, then the activity finishes and the process
                    // is killed.
                    dismiss();
                    LimitUtils.getInstance().getActivity().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } else if (confirmTextView.getText().toString().trim().equals("确认")) {
                DebugLogger.e("LIBADS_LimitUtils_Tips", "请设置回调 充值的时候");
                if (limitMoneyValue != -1 && limitMoneyPeriod != -1) {
                    LimitUtils.getInstance().setLimitMoney(limitMoneyValue, limitMoneyPeriod);
                }
                dismiss();
            } else if (confirmTextView.getText().toString().trim().equals("退出游戏")) {
                dismiss();
                LimitUtils.getInstance().getActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.tv_usercenter) {
            // The user-center link reports CHANGE_CHILD_FORBID_SHOW before opening the user
            // center, and this dialog stays open.
            LimitHelper.EventName typeStatusCode = LimitHelper.EventName.CHANGE_CHILD_FORBID_SHOW;
            LimitHelper.sendEvent(typeStatusCode);
            //前往个人中心
            LimitUtils.getInstance().startUserCenter();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false); // 点击外部不关闭
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Writes the window attributes back unchanged; the rounded white drawable then replaces
        // the theme's window background.
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new UniformRoundDrawable(0xFFFFFFFF, 30, 30, 30, 30));
    }

    @Override
    public void onStart() {
        super.onStart();
        // 隐藏系统UI
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set in onStart so that every showing hides the status and navigation bars; sticky
        // immersive lets a swipe reveal them only briefly.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(params);
    }

    public final void initViews() {
        // Runs from the constructor: requestWindowFeature must come before setContentView or
        // Android throws, and setButtonText needs these views to exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
        setCancelable(false);
        setContentView(R.layout.jk_child_tips);
        contentTextView = findViewById(R.id.tv_jk_content);
        confirmTextView = findViewById(R.id.tv_yes_agreen);
        userCenterTextView = findViewById(R.id.tv_usercenter);
        // The user-center link is grey and underlined through its paint; its starting visibility
        // comes from the layout.
        userCenterTextView.setTextColor(Color.parseColor("#ffaaaaaa"));
        userCenterTextView.setText(R.string.jk_limit_user_center);
        userCenterTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userCenterTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);

        // "1" makes the logo INVISIBLE, so its space in the layout is kept.
        if ("1".equals(LimitConfig.getInstance().getConfig("hide_logo"))) {
            findViewById(R.id.img_jk_logo).setVisibility(View.INVISIBLE);
        }
    }

}
