/*
 * Styles a single-line text field with a 1 dp grey border, the default typeface and fixed colors;
 * it hides the soft keyboard when the field loses focus and lets callers set a left icon beside
 * any existing right drawable, adjusting gravity and padding to match.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.TypefaceUtils;

public class IconEditText extends PasswordEditText {

    private InputMethodManager inputMethodManager;
    private Context context2;

    public IconEditText(Context context) {
        this(context, null);
    }

    public IconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context2) {
        this.context2 = context2;
        setIconVisible(false);
        Typeface defaultTypeface = TypefaceUtils.getDefaultTypeface(this.context2);
        setTypeface(defaultTypeface);
        setTextColor(0xFF808080);
        setHintTextColor(0xFFE4E4E4);
        setSingleLine(true);
        setMaxLines(1);
        // Keeps the full-screen extract editor from appearing, such as in landscape.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setTextSize(15);
        setBackground(new BorderDrawable(0xFFDEDEDE, DensityUtils.dp2px(this.context2, 1)));
        // Fetched from the application context once in init and reused by onFocusChanged.
        inputMethodManager = (InputMethodManager) context2.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Acts only on focus loss; a null token means the view is not attached, so there is no
        // keyboard to hide.
        if (!focused) { // 输入法隐藏
            IBinder token = getWindowToken();
            if (token == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(token, 0);
        }
    }

    @Override
    public void setBorderVisible(boolean visible) {
        if (visible) {
            // Same 1 dp border as the one init sets, so hiding and showing the border returns the
            // original look.
            setBackground(new BorderDrawable(0xFFDEDEDE, DensityUtils.dp2px(this.context2, 1)));
        } else {
            setBackground(null);
        }
    }

    public void applyPlainBackground() {
        setBackground(new BorderDrawable(0xFFDEDEDE, DensityUtils.dp2px(this.context2, 1), true));
    }

    /**
     * Keeps the drawable in the right slot (index 2 of getCompoundDrawables) and replaces the left
     * one: with an empty resName the left icon is removed, otherwise the named drawable is loaded.
     * Only CENTER and LEFT change gravity and padding, and LEFT is combined with CENTER_VERTICAL.
     */
    public void setIconAndGravity(int gravity, String resName) {
        if (gravity == Gravity.CENTER) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        Drawable compoundDrawable = getCompoundDrawables()[2];
        if (TextUtils.isEmpty(resName)) {
            if (gravity == Gravity.LEFT) {
                gravity = gravity | Gravity.CENTER_VERTICAL;
                setPadding(DensityUtils.dp2px(this.context2, 12), 0, 0, 0);
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawable, null);
            setGravity(gravity);
        } else {
            Drawable drawable = ResourceUtils.getDrawable2(this.context2, resName);
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, compoundDrawable, null);
            if (gravity == Gravity.CENTER) {
                // Right padding is 45 dp when there is no right drawable and 10 dp when there is
                // one.
                setPadding(DensityUtils.dp2px(this.context2, 10), 0, DensityUtils.dp2px(this.context2, compoundDrawable == null ? 45 : 10), 0);
                setGravity(gravity);
            } else if (gravity == Gravity.LEFT) {
                gravity = gravity | Gravity.CENTER_VERTICAL;
                setGravity(gravity);
                setPadding(DensityUtils.dp2px(this.context2, 10), 0, 0, 0);
            }
            setCompoundDrawablePadding(DensityUtils.dp2px(this.context2, 6));
        }
    }

    public void setPasswordInputType() {
        // The visible-password variation shows the typed characters instead of masking them.
        setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    public void setTextInputType() {
        setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
