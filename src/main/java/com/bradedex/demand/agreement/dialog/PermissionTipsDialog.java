/*
 * Builds a dialog entirely in code: a centred title, a scrollable message and one button stacked
 * on a white panel with density-scaled padding. The caller passes optional HTML content, may
 * attach a listener through the chainable setter, and then shows the dialog. The views are created
 * in onCreate, so the listener can be set at any time before the button is pressed.
 */
package com.bradedex.demand.agreement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Explains, once, why the game asks for permissions. It can only be left with its button, which
 * closes it and calls onNext.
 */
public class PermissionTipsDialog extends Dialog {
    /**
     * Used when the content is null or empty; it is set as plain text, not parsed as HTML.
     */
    private static final String DEFAULT_CONTENT = "为了保障游戏正常运行，游戏将向您申请必要的权限，您可以在系统设置中随时管理这些权限。";

    private final String content;
    private OnClickListener listener;

    public PermissionTipsDialog(Context context, String content) {
        super(context);
        this.content = content;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so that construction, listener and show can be chained; with a null listener
     * the button only dismisses.
     */
    public PermissionTipsDialog setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features can't be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 16 dp to pixels, and the cast truncates: a density of 2.0 gives 32 px, and
        // 2.625 gives 42 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("权限申请说明");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(context);
        // Non-empty content is parsed as HTML so that its tags format the text; the scroll view
        // keeps a long message from pushing the button off screen.
        message.setText(TextUtils.isEmpty(content) ? DEFAULT_CONTENT : Html.fromHtml(content));
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, padding, 0, padding);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(message);
        root.addView(scroll);

        Button next = new Button(context);
        next.setText("下一步");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before onNext lets the listener open the next screen without this
                // dialog still on top.
                dismiss();
                if (listener != null) {
                    listener.onNext();
                }
            }
        });
        root.addView(next);
        setContentView(root);
    }

    public interface OnClickListener {
        void onNext();
    }
}
