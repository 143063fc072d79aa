/*
 * Holds one history-account row and looks up its account text view once, by resource name, so each
 * bind can reuse it without searching the view tree.
 */
package com.evlato.sdk.ui.widget.loginv2.chooselist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.sdk.utils.ResourceUtils;

public class HistoryAccountViewHolder extends RecyclerView.ViewHolder {

    private final TextView accountTextView;

    public HistoryAccountViewHolder(Context context, View itemView) {
        super(itemView);
        // 初始化视图组件
        accountTextView = itemView.findViewById(ResourceUtils.getResourceId(context, "txt_jk_history_account","id"));
    }

    public TextView getAccountTextView() {
        return accountTextView;
    }
}
