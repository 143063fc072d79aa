/*
 * Shows a real-name prompt that cannot be cancelled, with close, agree, wait and change-account
 * controls. Close and agree both dismiss it, finish the activity held by LimitUtils and kill the
 * app process. Wait sets the countdown text, starts the countdown, hides the close, agree and wait
 * controls, and notifies the reply listener. Change-account opens the user center while the dialog
 * stays open. The logo is hidden when the hide_logo config is "1".
 */
package com.braletor.limit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Process;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletor.limit.listener.OnRealNameReplyListener;
import com.evlato.sdk.drawable.UniformRoundDrawable;

public class RealNameDialog2 extends Dialog implements View.OnClickListener {
    public ImageView closeImage;
    public TextView agreeView;
    public TextView waitView;
    public TextView waitTimeView;
    public TextView changeAccountView;
    public SpannableString agreementText;
    public OnRealNameReplyListener replyListener;
    /**
     * Declared before countdownTimer, so the timer's field initializer receives a non-null
     * callback.
     */
    public final CountdownTimer.CountdownCallback countdownCallback = new CountdownTimer.CountdownCallback() {
    };
    public final CountdownTimer countdownTimer = new CountdownTimer(countdownCallback);

    public RealNameDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before finishing the activity keeps the dialog window from outliving it.
        // killProcess then ends the app, so nothing after it runs.
        if (view.getId() == R.id.img_close || view.getId() == R.id.tv_agreen) {
            dismiss();
            LimitUtils.getInstance().getActivity().finish();
            Process.killProcess(Process.myPid());    //获取PID
        } else if (view.getId() == R.id.tv_wait) {
            // The shown text and setDuration(10L) must be changed together. INVISIBLE keeps the
            // layout's space, and hiding waitView stops a second tap from restarting the
            // countdown.
            waitTimeView.setText("请稍等（10s）。");
            countdownTimer.setDuration(10L);
            countdownTimer.start();
            closeImage.setVisibility(View.INVISIBLE);
            agreeView.setVisibility(View.INVISIBLE);
            waitView.setVisibility(View.INVISIBLE);
            if (replyListener != null) {
                replyListener.onCallBack();
            }
        }else if(view.getId() == R.id.tv_changeAccount){
            LimitUtils.getInstance().startUserCenter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new UniformRoundDrawable(Color.WHITE, 30, 30, 30, 30));
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the outside-touch setting above, this leaves back presses and outside taps
        // unable to close the dialog.
        this.setCancelable(false);
        this.setContentView(R.layout.jk_dialog_real_authenty);
        closeImage = findViewById(R.id.img_close);
        agreeView = findViewById(R.id.tv_agreen);
        waitView = findViewById(R.id.tv_wait);
        waitTimeView = findViewById(R.id.tv_waitTime);
        closeImage.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        waitView.setOnClickListener(this);
        changeAccountView = findViewById(R.id.tv_changeAccount);
        changeAccountView.setOnClickListener(this);
        changeAccountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        String hideLogo = LimitConfig.getInstance().getConfig("hide_logo");
        // Any other value, including a missing one, leaves the logo shown.
        if("1".equals(hideLogo)){
            findViewById(R.id.img_logo).setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onStart(){
        super.onStart();
        /**
         * 当Activity中有全屏效果时，同时没有TitleBar，也就是没有标题栏时，可设置以下flag实现Dialog全屏。
         */
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Same immersive flags as the child privacy dialog, applied again on every start.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(params);
    }
}
