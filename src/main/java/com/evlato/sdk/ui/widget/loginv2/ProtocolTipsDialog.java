/*
 * Shows the agreement links between "请阅读并同意" and "后进入游戏" in a dialog that can't be cancelled.
 * Either button closes it first and then tells the optional listener whether the user agreed.
 */
package com.evlato.sdk.ui.widget.loginv2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evlato.sdk.utils.ResourceUtils;

/**
 * Asks to agree to the protocol before logging in; either button closes it.
 */
public class ProtocolTipsDialog extends Dialog {
    private ProtocolDialogListener listener;

    public ProtocolTipsDialog(Context context) {
        super(context, ResourceUtils.getResourceId(context, "ProtocolTipsDialog", "style"));
        setContentView(ResourceUtils.getResourceId(context, "layout_jk_hook_protocol_tips_dialog", "layout"));
        // Back and outside touches do nothing, so only the two buttons close the dialog.
        setCancelable(false);
        ViewGroup holder = (ViewGroup) findViewById(ResourceUtils.getResourceId(context, "fl_hook_protocol_tips", "id"));
        holder.addView(ProtocolTextView.linkText(context, "请阅读并同意", "后进入游戏"));
        findViewById(ResourceUtils.getResourceId(context, "jk_btn_hook_protocol_agree", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and a missing listener only
                // closes it.
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        findViewById(ResourceUtils.getResourceId(context, "jk_btn_hook_protocol_unagree", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }

    /**
     * Set this before a button can be pressed; a press made with no listener is not reported
     * later.
     */
    public void setListener(ProtocolDialogListener listener) {
        this.listener = listener;
    }

    public interface ProtocolDialogListener {
        void onAgree();

        void onDisagree();
    }
}
