/*
 * A prompt dialog with a centred title, a message, an optional success icon and one red action
 * button, all built in code when it is constructed. The window is pinned to the bottom and lifted
 * by an offset worked out from the caller's screen height, so it sits in the vertical middle. The
 * state field picks between two layouts: 2 gives the compact 180dp text-only form, and any other
 * value gives a 290dp form with the icon and larger text. showForState shows the dialog first and
 * then applies the state. The button closes the dialog only when the network check reports a
 * connection.
 */
package com.evlato.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.drawable.PressStateDrawable;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.TypefaceUtils;

public class PromptDialog extends Dialog {
    /**
     * A pixel height supplied by the caller and used only to centre the window.
     */
    private int screenHeight;
    private TextView titleView;
    private TextView messageView;
    private RelativeLayout contentLayout;
    private ImageView iconView;
    private Button actionButton;
    private Context context;
    /**
     * Sizes are in dp and are converted to pixels when the window attributes are set; updateState
     * changes the height.
     */
    private int dialogWidth = 300;
    private int dialogHeight = 180;
    /**
     * Starts at 2 to match the compact layout built in the constructor, so switching to 2 first
     * has no effect.
     */
    private int state = 2;

    public PromptDialog(Context context, int screenHeight) {
        super(context);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(buildContentView());
        this.screenHeight = screenHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //隐藏底部虚拟按键
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        attributes.systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        attributes.alpha = 1.0f;
        // With bottom gravity, y is measured up from the bottom edge, so the offset from
        // computeTopOffset lifts the window to the centre.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = DensityUtils.dpToPx(context, dialogWidth);
        attributes.height = DensityUtils.dpToPx(context, dialogHeight);
        attributes.y = computeTopOffset();

        window.setAttributes(attributes);
        // Neither back nor outside touches close it; only the button can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private int computeTopOffset() {
        // Half of the space left over after the dialog's pixel height, e.g. a 1080px screen and
        // 180dp at density 2 (360px) gives (1080 - 360) / 2 = 360px.
        return (screenHeight - DensityUtils.dpToPx(context, dialogHeight)) / 2;
    }

    private View buildContentView() {

        contentLayout = new RelativeLayout(context);
        contentLayout.setPadding(0, DensityUtils.dpToPx(context, 20.0f), 0, 0);
        contentLayout.setBackground(new BorderDrawable(0xFFDEDEDE, DensityUtils.dpToPx(context, 1.0f), 0xFFFFFFFF));
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        iconView = new ImageView(context);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.topMargin = DensityUtils.dpToPx(context, 20.0f);
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconView.setLayoutParams(iconLayoutParams);
        // Ids 1 (icon) and 2 (title) are what the BELOW and ALIGN_LEFT rules refer to, here and in
        // updateState.
        iconView.setId(1);
        // The icon is looked up by name in the host app's package at run time; if no drawable has
        // that name the lookup returns 0 and the view gets no background.
        int iconId = context.getResources().getIdentifier("icon_succeed", "drawable", context.getPackageName());
        iconView.setBackgroundResource(iconId);
        iconView.setVisibility(View.GONE);
        contentLayout.addView(iconView);

        titleView = createTextView();
        titleView.setId(2);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLayoutParams.topMargin = DensityUtils.dpToPx(context, 20.0f);
        contentLayout.addView(titleView, titleLayoutParams);

        messageView = createTextView();
        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The message sits under the title and starts at its left edge.
        infoLayoutParams.addRule(RelativeLayout.BELOW, 2);
        infoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 2);
        infoLayoutParams.topMargin = DensityUtils.dpToPx(context, 5.0f);
        contentLayout.addView(messageView, infoLayoutParams);

        actionButton = new Button(context);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the network check fails, the click does nothing and the dialog stays open.
                if (NetWorkTools.getSingleCase(context).isNetWork()) {
                    dismiss();
                }
            }
        });
        actionButton.setBackground(new PressStateDrawable(DensityUtils.dpToPx(context, 3.0f), 0xFFEE494D, 0xFFFC6A6D));
        actionButton.setTextColor(0xFFFFFFFF);
        actionButton.setTextSize(12);
        actionButton.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 120.0f), DensityUtils.dpToPx(context, 30.0f));
        actionLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This chained assignment sets both the button's bottom margin and the title's top margin
        // to 20dp.
        actionLayoutParams.bottomMargin = titleLayoutParams.topMargin = DensityUtils.dpToPx(context, 20.0f);
        contentLayout.addView(actionButton, actionLayoutParams);
        return contentLayout;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setTextSize(12);
        textView.setTextColor(0xFF808080);
        textView.setTypeface(TypefaceUtils.getDefaultTypeface(context));
        return textView;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

    public void setButtonText(String text) {
        actionButton.setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        attributes.systemUiVisibility = uiOptions;
        window.setAttributes(attributes);
    }

    /**
     * Showing first runs onCreate, so its window sizing is in place before the state layout
     * replaces it.
     */
    public void showForState(int state, int screenHeight) {
        super.show();
        updateState(state, screenHeight, false);
    }

    public void updateState(int state, int screenHeight, boolean isWritable) {
        // Work is skipped when the state is unchanged, unless isWritable forces a relayout, for
        // example when only the screen height has changed.
        if (isWritable || (state != this.state)) {
            this.screenHeight = screenHeight;
            this.state = state;
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();

            // These constructors copy only width and height from the current params, so each
            // branch below must add all its rules and margins again.
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(titleView.getLayoutParams());
            RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(messageView.getLayoutParams());
            // The button's params are changed in place, so its centring and bottom rules carry
            // over between states.
            RelativeLayout.LayoutParams actionLayoutParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();

            PressStateDrawable stateDrawable;
            if (state == 2) {
                dialogHeight = 180;
                iconView.setVisibility(View.GONE);
                titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titleLayoutParams.topMargin = DensityUtils.dpToPx(context, 20.0f);
                titleView.setTextSize(12);

                infoLayoutParams.addRule(RelativeLayout.BELOW, 2);
                infoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 2);
                infoLayoutParams.topMargin = DensityUtils.dpToPx(context, 5.0f);
                messageView.setTextSize(12);
                messageView.setTextColor(0xFF808080);

                actionLayoutParams.width = DensityUtils.dpToPx(context, 120.0f);
                actionLayoutParams.height = DensityUtils.dpToPx(context, 30.0f);
                stateDrawable = new PressStateDrawable(DensityUtils.dpToPx(context, 3.0f), 0xFFEE494D, 0xFFFC6A6D);
                actionButton.setTextSize(12);
            } else {
                dialogHeight = 290;
                iconView.setVisibility(View.VISIBLE);
                titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // In the tall layout the title sits below the icon (id 1) instead of at the top.
                titleLayoutParams.addRule(RelativeLayout.BELOW, 1);
                titleLayoutParams.topMargin = DensityUtils.dpToPx(context, 16.0f);
                titleView.setTextSize(15);

                infoLayoutParams.addRule(RelativeLayout.BELOW, 2);
                infoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                infoLayoutParams.topMargin = DensityUtils.dpToPx(context, 16.0f);
                messageView.setTextSize(15);
                messageView.setTextColor(0xFF469194);

                actionLayoutParams.width = DensityUtils.dpToPx(context, 240.0f);
                actionLayoutParams.height = DensityUtils.dpToPx(context, 40.0f);
                stateDrawable = new PressStateDrawable(DensityUtils.dpToPx(context, 20.0f), 0xFFEE494D, 0xFFFC6A6D);

                actionButton.setTextSize(15);
            }
            attributes.height = DensityUtils.dpToPx(context, dialogHeight);
            // The offset is worked out again because the dialog height has just changed.
            attributes.y = computeTopOffset();

            window.setAttributes(attributes);
            // Setting the params again makes the views lay out with the new rules.
            titleView.setLayoutParams(titleLayoutParams);
            messageView.setLayoutParams(infoLayoutParams);
            actionButton.setLayoutParams(actionLayoutParams);
            actionButton.setBackground(stateDrawable);
        }
    }
}
