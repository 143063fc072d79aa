/*
 * An EditText with a right-side eye icon: tapping the icon toggles between plain and masked text
 * and swaps the icon. An input filter rejects a typed single space. The field starts in the
 * visible state, with the show icon and no masking applied. Optional styling draws either a full
 * border drawable or a single line near the bottom. The focus and text-change listeners it
 * registers on itself only log.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.utils.ResourceUtils;

public class PasswordEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Context context;
    private Drawable rightIcon;
    private boolean focused;
    /**
     * Starts true to match the show icon and the initially unmasked text.
     */
    private boolean passwordVisible = true;
    private boolean singleBorder = false;

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    public PasswordEditText(Context context) {
        this(context, null);
        Log.i("LogUtils", "CustomEditText");
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    private void init(Context context) {
        this.context = context;
        Log.i("LogUtils", "init");
        setRightIcon("icon_pwd_show");
        setIconVisible(true);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        this.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A source equal to a single space is replaced by an empty string, which drops it.
                // Returning null keeps any other input unchanged, so longer text that contains
                // spaces still gets through.
                if (source.equals(" ")) {
                    // 如果是空格则不允许输入
                    return "";
                }
                return null;
            }
        }});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right-hand compound drawable; with none set, taps get no icon
            // handling.
            if (getCompoundDrawables()[2] != null) {
                // 如果点击了图标
                if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < (getWidth() - getPaddingRight())) {
                    // 切换密码可见状态
                    if (!passwordVisible) {
                        passwordVisible = true;
                        this.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示内容
                        setRightIcon("icon_pwd_show");
                        setIconVisible(true);
                    } else {
                        passwordVisible = false;
                        this.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 隐藏内容
                        setRightIcon("icon_pwd_hidden");
                        setIconVisible(true);
                    }
                    // Tapping the icon stops the keyboard opening on focus, and tapping anywhere
                    // else allows it again; either way the event still goes to the superclass
                    // afterwards.
                    setSoftInputWindow(false);
                } else {
                    setSoftInputWindow(true);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("LogUtils", "onTextChanged");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Swaps only the right drawable and keeps the other three. The icon can show because
     * setRightIcon gave it bounds, which setCompoundDrawables needs.
     */
    public void setIconVisible(boolean visible) {
        Drawable right = visible ? rightIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In single-border mode the background is removed on each draw and a 5 px black line is
        // drawn 20 px above the bottom before the text. For example, a height of 120 puts the line
        // at y 100.
        if (singleBorder) {
            setBackground(null);
            Paint linePaint = new Paint();
            linePaint.setColor(Color.BLACK);
            linePaint.setStrokeWidth(5f);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawLine(0, getHeight() - 20, getWidth(), getHeight() - 20, linePaint);
        }
        super.onDraw(canvas);
    }

    public void setBorderVisible(boolean visible) {
        if (visible) {
            this.setBackground(new BorderDrawable(Color.BLACK, 3));
        } else {
            this.setBackground(null);
        }
    }

    /**
     * Turning this off stops the line but leaves the background null; setBorderVisible can put a
     * border back.
     */
    public void setSingleBorderVisible(boolean visible) {
        this.singleBorder = visible;
        invalidate();
    }

    /**
     * Loads the named drawable and sizes it to its intrinsic bounds; it is not displayed until
     * setIconVisible(true) is called.
     */
    public void setRightIcon(String img) {
        rightIcon = getCompoundDrawables()[2];
        rightIcon = ResourceUtils.getDrawable2(context, img);
        rightIcon.setBounds(0, 0, rightIcon.getIntrinsicWidth(), rightIcon.getIntrinsicHeight());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        Log.i("LogUtils", "hasFocus===" + hasFocus);
    }

    private void setSoftInputWindow(boolean visible) {
        setShowSoftInputOnFocus(visible);
    }
}
