/*
 * Builds a bordered horizontal row for entering a phone verification code. The row holds an
 * IconEditText that takes the spare width, a thin grey divider, and a fixed-width
 * CountdownTextView for requesting the code. init creates the children once, and the getters
 * expose them, so callers read the typed code and drive the countdown on those views directly.
 * setBorder replaces the row background with a new BorderDrawable whose visibility flag the caller
 * chooses.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.utils.DisplayUtils;

public class PhoneCodeInputView extends LinearLayout {

    private IconEditText inputView;
    private CountdownTextView countDownView;

    private Context context;

    public PhoneCodeInputView(Context context) {
        this(context, null);
    }

    public PhoneCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = new BorderDrawable(0xFFDEDEDE, DisplayUtils.dp2px(context, 1));
        setBackground(drawable);
        // The input is built with the host context from TrackSDK rather than the context passed
        // in, unlike the divider and the countdown view.
        inputView = new IconEditText(TrackSDK.getHostContext());
        // The input's own border is hidden because the row's background already draws one around
        // all three children.
        inputView.setBorderVisible(false);
        inputView.setHint("请输入手机验证码");
        inputView.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        inputView.setIconAndGravity(Gravity.LEFT, null);
        // A width of 0 with weight 1 gives the input all the width left after the 2dp divider and
        // the 100dp countdown view. The input is 40dp tall.
        LayoutParams layoutParams = new LayoutParams(0, DisplayUtils.dp2px(context, 40));
        layoutParams.weight = 1;
        addView(inputView, layoutParams);

        View line = new View(context);
        line.setBackgroundColor(0xFFE4E4E4);
        addView(line, new LayoutParams(DisplayUtils.dp2px(context, 2), DisplayUtils.dp2px(context, 20)));

        countDownView = new CountdownTextView(context);
        countDownView.setOriginText("获取验证码");
        // The countdown view keeps a fixed 100dp width and takes the row's full height, so the
        // input's weight absorbs any change in row width.
        LayoutParams layoutParams1 = new LayoutParams(DisplayUtils.dp2px(context, 100), LayoutParams.MATCH_PARENT);
        addView(countDownView, layoutParams1);
    }


    public IconEditText getInputView() {
        return inputView;
    }

    public CountdownTextView getCountDownView() {
        return countDownView;
    }

    /**
     * Builds a new drawable on every call rather than toggling the existing one. The 0xFFDEDEDE
     * colour and 1dp width match the border set in init.
     */
    public void setBorder(boolean visible) {
        Drawable drawable = new BorderDrawable(0xFFDEDEDE, DisplayUtils.dp2px(this.context, 1), visible);
        setBackground(drawable);
    }

}
