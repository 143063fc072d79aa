/*
 * Builds a white confirmation panel that asks whether to switch accounts. Its children are a
 * title, a divider, a message, a second divider and a two-column row holding a cancel button and a
 * confirm button. Because this is a vertical LinearLayout, the order in which setupViews adds the
 * children is their top-to-bottom order on screen. A click on either button comes to onClick,
 * which turns the button's view id into the option code passed to the registered OptionListener.
 * With no listener set, clicks are ignored.
 */
package com.evlato.sdk.ui.widget.account;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.widget.ColumnLayout;
import com.evlato.sdk.widget.RoundedTextView;

public class SwitchAccountConfirmView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private TextView messageView;
    private View divider;
    private RoundedTextView cancelButton;
    private RoundedTextView confirmButton;
    private ColumnLayout buttonGrid;
    private FrameLayout.LayoutParams buttonsParams;
    /**
     * This sets the grid's column count and must match the number of buttons added in addButtons,
     * which is two.
     */
    private final int buttonCount = 2;
    private OptionListener listener;

    public SwitchAccountConfirmView(Context context) {
        this(context, null);
    }

    public SwitchAccountConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchAccountConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // This must run after the context field is set, because every builder method creates its
        // views from that field.
        setupViews();
    }

    private void setupViews() {
        addTitle();
        addMessage();
        addButtons();
    }

    private void addTitle() {
        titleView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.topMargin = DensityUtils.dpToPx(context, 10.0F);
        titleView.setLayoutParams(params);
        titleView.setText("提示");
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        this.addView(titleView);
        // The divider under the title sits 10dp below it. The divider under the message uses 28dp.
        this.addDivider(10);
    }

    private void addMessage() {
        messageView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtils.dpToPx(context, 30.0F);
        messageView.setLayoutParams(params);
        messageView.setText("是否要切换账号？");
        messageView.setTextSize(18);
        messageView.setTextColor(0xffa3a3a3);
        this.addView(messageView);
        this.addDivider(28);
    }

    private void addButtons() {
        buttonGrid = new ColumnLayout(context);
        buttonsParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 50.0F));

        // Orientation is read only once, at construction. In portrait the button row gets 3dp top
        // and bottom margins; in landscape it gets none. Rotating later does not change these
        // margins unless the view is built again.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            buttonsParams.topMargin = DensityUtils.dpToPx(context, 3.0F);
            buttonsParams.bottomMargin = DensityUtils.dpToPx(context, 3.0F);
        }

        buttonGrid.setLayoutParams(buttonsParams);
        buttonGrid.setColumn(buttonCount);
        buttonGrid.setColumnDivideSize(DensityUtils.dpToPx(context, 1.0F));
        buttonGrid.setBackgroundColor(0xffdedede);

        cancelButton = new RoundedTextView(context);
        // onClick switches on ids 1 and 2 and passes the same numbers to the listener, so 1 means
        // cancel and 2 means confirm. Changing an id here changes the option that is reported.
        cancelButton.setId(1);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText("暂不用");
        cancelButton.setBackgroundColor(Color.WHITE);
        cancelButton.setOnClickListener(this);
        buttonGrid.addView(cancelButton, createButtonParams());

        confirmButton = new RoundedTextView(context);
        confirmButton.setId(2);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("是，切换");
        confirmButton.setBackgroundColor(Color.WHITE);
        confirmButton.setOnClickListener(this);
        buttonGrid.addView(confirmButton, createButtonParams());
        addView(buttonGrid);
    }

    private ViewGroup.LayoutParams createButtonParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each call adds a 1dp full-width grey line, inset 2dp on each side, with the given dp value
     * as its top margin. The divider field is overwritten on every call, so it only holds the last
     * line added.
     */
    private void addDivider(int topMarginDp) {
        divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1.0F));
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtils.dpToPx(context, topMarginDp);
        params.leftMargin = DensityUtils.dpToPx(context, 2.0F);
        params.rightMargin = DensityUtils.dpToPx(context, 2.0F);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(0xffdedede);
        addView(divider);
    }

    @Override
    public void onClick(View v) {
        // A view with any other id falls through the switch without a callback.
        switch (v.getId()) {
            case 1:
                if (listener != null) listener.onOptionSelected(1);
                break;
            case 2:
                if (listener != null) listener.onOptionSelected(2);
                break;
        }
    }

    /**
     * This replaces any earlier listener. Passing null turns the button callbacks off.
     */
    public void setExitCallback(OptionListener callback) {
        this.listener = callback;
    }

    public interface OptionListener {
        void onOptionSelected(int type);
    }
}
