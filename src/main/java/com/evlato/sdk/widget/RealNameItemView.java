/*
 * A bordered row showing a title with an optional left icon, a forward arrow pinned to the right,
 * and a hidden status label just left of the arrow that can be shown on demand. init builds the
 * three children in that order. The label positions itself through the arrow's id, so the arrow
 * must carry that id before the label's rules are resolved. The two limit methods widen the row's
 * own padding to a given pixel amount, unless the row already sits far enough from the matching
 * edge.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.utils.DisplayUtils;
import com.evlato.sdk.utils.TypefaceUtils;
import com.evlato.sdk.utils.ResourceUtils;

public class RealNameItemView extends RelativeLayout {

    private Context context;

    private TextView titleView;
    private TextView verifiedView;
    private ImageView arrowView;

    public RealNameItemView(Context context) {
        this(context, null);
    }

    public RealNameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Drawable drawable = new BorderDrawable(0xFFDEDEDE, DisplayUtils.dp2px(this.context, 1), 0xFFf7f7f7);
        setBackground(drawable);
        setPadding(DisplayUtils.dp2px(this.context, 10), DisplayUtils.dp2px(this.context, 15), DisplayUtils.dp2px(this.context, 10), DisplayUtils.dp2px(this.context, 15));
        // The title spans the whole row, so the arrow and the label added after it overlap its
        // right end. The title's text stays at the left through its gravity.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL);
        titleView = new TextView(this.context);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(15);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setTextColor(0xFF808080);
        titleView.setTypeface(TypefaceUtils.getDefaultTypeface(this.context));
        addView(titleView);

        LayoutParams arrowParams = new LayoutParams(DisplayUtils.dp2px(context, 14), DisplayUtils.dp2px(context, 14));
        arrowParams.addRule(ALIGN_PARENT_RIGHT);
        arrowParams.addRule(CENTER_VERTICAL);
        arrowView = new ImageView(this.context);
        // Id 4 is the anchor that the label's LEFT_OF rule refers to. Changing one without the
        // other detaches the label from the arrow.
        arrowView.setId(4);
        Drawable arrowDrawable = ResourceUtils.getDrawable2(context, "icon_arrow_forward");
        arrowView.setImageDrawable(arrowDrawable);
        arrowView.setLayoutParams(arrowParams);
        addView(arrowView);

        final LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(LEFT_OF, 4);
        layoutParams2.addRule(CENTER_VERTICAL);
        layoutParams2.rightMargin = DisplayUtils.dp2px(context, 5);
        verifiedView = new TextView(this.context);
        // The label starts GONE so that it takes no space. setVerifyVisibility switches it between
        // VISIBLE and GONE.
        verifiedView.setVisibility(View.GONE);
        verifiedView.setLayoutParams(layoutParams2);
        verifiedView.setText("已实名");
        verifiedView.setTextSize(15);
        verifiedView.setGravity(Gravity.CENTER);
        verifiedView.setTextColor(0xFF808080);
        Drawable verifiedDrawable = ResourceUtils.getDrawable2(this.context, "icon_check");
        verifiedDrawable.setBounds(0, 0, DisplayUtils.dp2px(this.context, 6), DisplayUtils.dp2px(this.context, 6));
        verifiedView.setCompoundDrawablesWithIntrinsicBounds(null, null, verifiedDrawable, null);
        addView(verifiedView);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    /**
     * The icon goes on the title's left side and replaces any icon set before.
     */
    public void setIcon(String resName) {
        Drawable drawable = ResourceUtils.getDrawable2(context, resName);
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setVerifyVisibility(boolean visible) {
        verifiedView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Overwrites the status label's text, which starts out as the verified text set in init.
     */
    public void setTextView2Str(String text) {
        verifiedView.setText(text);
    }

    /**
     * Sets the left padding to x only when the row's left edge plus 10dp does not exceed x. For
     * example, with left 0 and 10dp = 30px: x = 40 gives 30 <= 40, so the left padding becomes 40;
     * x = 20 gives 30 > 20, so nothing changes.
     */
    public void limitLeftPadding(int x) {
        if (this.getLeft() + DisplayUtils.dp2px(context, 10) > x) {
            return;
        }
        this.setPadding(x, this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
    }

    /**
     * The row must be attached to a ViewGroup parent, since getParent is cast and dereferenced.
     * The gap is parent.getRight() minus this.getRight(), plus 10dp. If that gap is at most x, the
     * right padding becomes 2x. For example, a gap of 0 plus 30px with x = 50 sets the right
     * padding to 100.
     */
    public void limitRightPadding(int x) {
        final ViewGroup parent = (ViewGroup) this.getParent();
        if (parent.getRight() - this.getRight() + DisplayUtils.dp2px(context, 10) > x) {
            return;
        }
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), x + x, this.getPaddingBottom());
    }
}
