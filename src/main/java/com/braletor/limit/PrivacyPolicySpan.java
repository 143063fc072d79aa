/*
 * Clickable span that opens the privacy policy through ChildPrivacyDialog.openWebView, using
 * Initialization.getConfigUrl(2) or a fixed page when that is null or empty. It skips
 * super.updateDrawState and sets only the link color with no underline.
 */
package com.braletor.limit;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quanorix.Initialization;

/**
 * 自定义的隐私协议跳转显示
 */
public class PrivacyPolicySpan extends ClickableSpan {
    public final ChildPrivacyDialog host;

    public PrivacyPolicySpan(ChildPrivacyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        String url = Initialization.getConfigUrl(2);
        if (TextUtils.isEmpty(url)) {
            url = "https://cdn.example/privacy.html";
        }
        ChildPrivacyDialog.openWebView(host, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 使用链接色，去掉下划线
        ds.setColor( ds.linkColor);
        ds.setUnderlineText(false);
    }
}
