/*
 * Shows a fixed notice that real-name verification is in progress, with a single button that
 * dismisses it. The whole layout is built in the constructor; onCreate gives the window a rounded
 * white background and onStart puts the window into sticky immersive mode. Back and outside
 * touches do not close it, so the button is the only way out.
 */
package com.evlato.sdk.ui.widget.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.drawable.UniformRoundDrawable;
import com.evlato.sdk.utils.DensityUtils;

/**
 * 实名认证提示界面
 */

public class RealNameDialog extends Dialog {

    private Context context;

    private TextView resultText;
    private TextView confirmButton;

    public RealNameDialog(Context context) {
        // A theme id of 0 lets Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    public RealNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        buildLayout();
    }

    /**
     * Builds a vertical stack: title, result text, a thin separator and the confirm button.
     */
    private void buildLayout() {
        LinearLayout mainView = new LinearLayout(context);
        mainView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context, 200), LinearLayout.LayoutParams.WRAP_CONTENT);
        mainView.setLayoutParams(layoutParams);

        TextView titleText = new TextView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        params1.topMargin = DensityUtils.dp2px(context, 10);
        titleText.setLayoutParams(params1);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText("实名认证中");
        titleText.setTextSize(16);
        titleText.setTextColor(0xFF5D5D5D);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        mainView.addView(titleText);

        resultText = new TextView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 65));
        params2.bottomMargin = DensityUtils.dp2px(context, 13);
        resultText.setLayoutParams(params2);
        resultText.setGravity(Gravity.CENTER);
        resultText.setText("最迟48小时内有结果，请稍后登录再试。");
        resultText.setTextColor(0xFF424242);
        resultText.setTextSize(14);
        resultText.setTypeface(Typeface.DEFAULT_BOLD);
        mainView.addView(resultText);

        View line = new View(context);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
        params3.leftMargin = DensityUtils.dp2px(context, 1f);
        params3.rightMargin = DensityUtils.dp2px(context, 1f);
        line.setLayoutParams(params3);
        line.setBackgroundColor(0xFFDEDEDE);
        mainView.addView(line);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50), 1f);
        confirmButton = new TextView(context);
        confirmButton.setLayoutParams(params4);
        confirmButton.setTextSize(16);
        confirmButton.setTextColor(0xFF469194);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("知道了");
        confirmButton.setTypeface(Typeface.DEFAULT_BOLD);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the only way to close, since cancelling is turned off in
                // buildLayout.
                dismiss();
            }
        });
        mainView.addView(confirmButton);

        // Must run before setContentView; requesting a window feature after content is set throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turns off both the back key and outside touches as ways to cancel.
        setCancelable(false);
        setContentView(mainView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);

        // The window background is replaced by this white drawable, so the dialog's visible shape
        // comes from it.
        getWindow().setBackgroundDrawable(new UniformRoundDrawable(0xFFFFFFFF, 30));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Runs on every start, so the status and navigation bars stay hidden each time the dialog
        // is shown; with IMMERSIVE_STICKY a swipe shows them only for a moment.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(params);
    }
}
