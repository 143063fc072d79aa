/*
 * A text view styled as a tappable settings row, with grey 15sp text centred vertically, a
 * light-grey bordered background and fixed padding, all applied in init by both constructors.
 * setIcon then puts a drawable looked up by resource name on the left and a forward-arrow drawable
 * on the right.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.utils.DisplayUtils;
import com.evlato.sdk.utils.TypefaceUtils;
import com.evlato.sdk.utils.ResourceUtils;

public class IconTextView extends TextView {

    /**
     * Kept from init so that setIcon can look up drawables after construction.
     */
    private Context context;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(15);
        setTextColor(0xFF808080);
        setTypeface(TypefaceUtils.getDefaultTypeface(this.context));
        Drawable drawable = new BorderDrawable(0xFFDEDEDE, DisplayUtils.dp2px(this.context, 1), 0xFFf7f7f7);
        setBackground(drawable);
        setPadding(DisplayUtils.dp2px(this.context, 10), DisplayUtils.dp2px(this.context, 15), DisplayUtils.dp2px(this.context, 10), DisplayUtils.dp2px(this.context, 15));
    }

    public void setIcon(String resName) {
        final Drawable arrowDrawable = ResourceUtils.getDrawable2(context, "icon_arrow_forward");
        Drawable drawable = ResourceUtils.getDrawable2(context, resName);
        // Intrinsic bounds show each drawable at its own size. A null drawable leaves that side
        // empty.
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, arrowDrawable, null);
    }

}
