/*
 * Shows a white, rounded dialog that cannot be cancelled and asks a minor and their guardian to
 * read three agreements before use. Each of the three agreement titles is turned into a blue span
 * built from this dialog. The agree and refuse buttons report through a ChildPrivacyListener, and
 * the change-account link reports an event and opens the user center. openWebView is static and
 * takes the dialog, so span classes can reach its context to start the RealNameWebView activity
 * with a URL.
 */
package com.braletor.limit;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evlato.sdk.drawable.UniformRoundDrawable;

public class ChildPrivacyDialog extends Dialog implements View.OnClickListener{
    public TextView notAgreeView;
    public TextView agreeView;
    public TextView contentView;
    public ChildPrivacyListener listener;
    /**
     * Lead text. The three titles appended in onCreate start at its length, so every span offset
     * depends on this string.
     */
    public String privacyText = "根据相关法律法规规定，不满14周岁未成年人，在使用服务前，应取得父母或其他监护人的同意。\n" +
            "请您和您的监护人仔细阅读";
    public Context context;
    public ChildPrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Starts the activity by class name with the URL under the WebViewUrl extra; any exception
     * from building or launching the intent is ignored.
     */
    public static void openWebView(ChildPrivacyDialog dialog, String url){
        try{
            Intent intent=new Intent();
            intent.setComponent(new ComponentName(dialog.context, "com.braletor.limit.real.RealNameWebView"));
            intent.putExtra("WebViewUrl",url);
            dialog.context.startActivity(intent);
        }catch (Exception e){
        }
    }

    @Override
    public void onClick(View view) {
        // Refusal notifies the listener if one is set and always dismisses. Agreement dismisses
        // only when a listener exists, so without one the dialog stays up. The change-account link
        // leaves the dialog open.
        if (view.getId() == R.id.tv_not_agreen) {
            if (listener != null) listener.onNotAgreen();
            dismiss();
        } else if (view.getId() == R.id.tv_yes_agreen) {
            if (listener != null) {
                listener.onAgreen();
                dismiss();
            }
        }else if(view.getId() == R.id.tv_changeAccount){
            LimitHelper.sendEvent(LimitHelper.EventName.CHANGE_CHIDL_PRIVACE_SHOW);
            LimitUtils.getInstance().startUserCenter();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; only the buttons act on it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new UniformRoundDrawable(Color.WHITE, 30, 30, 30, 30));
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.jk_dialog_child_privacy);
        notAgreeView = findViewById(R.id.tv_not_agreen);
        agreeView = findViewById(R.id.tv_yes_agreen);
        contentView = findViewById(R.id.tv_content);
        notAgreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        TextView changeAccount = findViewById(R.id.tv_changeAccount);
        changeAccount.setOnClickListener(this);
        changeAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // "2".equals also copes with a missing config value, which hides the link.
        String single = LimitConfig.getInstance().getConfig("single");
        if("2".equals(single)){
            changeAccount.setVisibility(View.VISIBLE);
        }else{
            changeAccount.setVisibility(View.GONE);
        }
        // Offsets count characters. 《用户协议》 and 《隐私政策》 are six each and 《儿童隐私保护声明》 is ten, so with
        // L = privacyText.length() the titles cover [L, L+6), [L+6, L+12) and [L+12, L+22).
        // Changing any title text means updating these numbers.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(privacyText + "《用户协议》《隐私政策》《儿童隐私保护声明》并同意后再开始使用。");
        ssb.setSpan(new UserAgreementSpan(this), privacyText.length(), privacyText.length() + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), privacyText.length(), privacyText.length() + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new PrivacyPolicySpan(this), privacyText.length() + 6, privacyText.length() + 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), privacyText.length() + 6, privacyText.length() + 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ChildrenPrivacySpan(this), privacyText.length() + 12, privacyText.length() + 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), privacyText.length() + 12, privacyText.length() + 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, clickable spans in the text do not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(ssb);
    }
    @Override
    public void onStart(){
        // The flags hide the status and navigation bars in sticky immersive mode, and they are
        // applied again each time the dialog starts.
        super.onStart();
        /**
         * 当Activity中有全屏效果时，同时没有TitleBar，也就是没有标题栏时，可设置以下flag实现Dialog全屏。
         */
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(params);
    }

    /**
     * Receives the user's choice: onNotAgreen on refusal and onAgreen on acceptance, each called
     * before the dialog dismisses.
     */
    public interface ChildPrivacyListener {
        void onNotAgreen();
        void onAgreen();
    }
}
