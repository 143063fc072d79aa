/*
 * Clickable span that opens the children's privacy page through ChildPrivacyDialog.openWebView,
 * using Initialization.getConfigUrl(3) or a fixed page when that is null or empty; it keeps the
 * default link style but clears the underline.
 */
package com.braletor.limit;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quanorix.Initialization;

/**
 * 自定义的儿童隐私协议跳转显示
 */
public class ChildrenPrivacySpan extends ClickableSpan {
    public final ChildPrivacyDialog host;

    public ChildrenPrivacySpan(ChildPrivacyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        String url = Initialization.getConfigUrl(3);
        if (TextUtils.isEmpty(url)) {
            url = "https://cdn.example/childrenPrivacy.html";
        }
        ChildPrivacyDialog.openWebView(host, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
