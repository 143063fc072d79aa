/*
 * Clickable span that calls RealNameActivity.openWebPage with its activity when tapped.
 */
package com.braletor.limit;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.braletor.limit.real.RealNameActivity;

public class RealNameLinkSpan2 extends ClickableSpan {
    public final RealNameActivity activity;
    public RealNameLinkSpan2(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RealNameActivity.openWebPage(this.activity);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Drawn in the paint's link color with no underline, overriding ClickableSpan's default
        // style.
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
    }
}
