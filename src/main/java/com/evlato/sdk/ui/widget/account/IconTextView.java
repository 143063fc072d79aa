/*
 * Builds a small widget that stacks an icon above a bold 15sp title in a vertical column centred
 * horizontally. Callers pick the icon by drawable resource name through setIvIconBg and set the
 * title text through setText.
 */
package com.evlato.sdk.ui.widget.account;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.utils.DensityUtils;

public class IconTextView extends LinearLayout {
    private Context context;
    private ImageView iconView;
    private TextView titleView;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // 设置Vertical 此Layout中的子view会自上而下排列
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // ImageView
        iconView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 顶部间距
        params.topMargin = DensityUtils.dpToPx(this.context, 24.0F);
        iconView.setLayoutParams(params);
        addView(iconView);

        // TextView
        titleView = new TextView(context);
        // A new params object is made because the icon keeps a reference to the first one, so
        // editing that object would also move the icon.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 顶部间距
        params.topMargin = DensityUtils.dpToPx(context, 12.0F);
        titleView.setLayoutParams(params);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(0xff469194);
        titleView.setTextSize(15);
        addView(titleView);
    }

    public void setIvIconBg(String resName) {
        // getIdentifier returns 0 when no drawable has this name in the package. Passing 0 to
        // setBackgroundResource clears the background instead of showing an icon.
        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        iconView.setBackgroundResource(resId);
    }

    public void setText(String text) {
        titleView.setText(text);
    }
}
