/*
 * Shows saved login accounts in a RecyclerView list and reports taps back through
 * AccountActionListener. Stored AccountRecord entries are wrapped by HistoryAccount.fromRecords,
 * which fixes each row's display text up front. The adapter binds that text into a
 * HistoryAccountViewHolder whose layout and views are found by resource name through
 * ResourceUtils. Tapping a row's text reports a selection and tapping its delete button reports a
 * deletion; the adapter never changes the list itself.
 */
package com.evlato.sdk.ui.widget.loginv2.chooselist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.sdk.utils.AccountStorage;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryAccountAdapter extends RecyclerView.Adapter<HistoryAccountViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list only appear once the
     * adapter is notified of them.
     */
    private List<HistoryAccount> historyAccounts;
    private Context context;
    private AccountActionListener listener;

    public HistoryAccountAdapter(List<HistoryAccount> historyAccounts, Context context, AccountActionListener listener) {
        this.historyAccounts = historyAccounts;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public HistoryAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is resolved by name at runtime; attachToRoot is false because RecyclerView
        // attaches each item view itself.
        return new HistoryAccountViewHolder(context, LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(this.context, "layout_jk_history_account_item", "layout"), parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryAccountViewHolder holder, int position) {
        // 绑定数据
        TextView accountTextView = holder.getAccountTextView();
        // Each bind replaces both click listeners, so a recycled holder always reports the account
        // now at its position, captured here as a final local.
        final HistoryAccount account = historyAccounts.get(position);
        accountTextView.setText(account.getAccountName());
        accountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(account);
            }
        });

        // The delete button is looked up by resource name on every bind rather than cached in the
        // holder like the text view.
        holder.itemView.findViewById(ResourceUtils.getResourceId(context, "btn_jk_del_history", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDeleted(account);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 返回数据项的总数
        return historyAccounts.size();
    }

    public static class HistoryAccount extends AccountStorage.AccountRecord {
        private final String accountName;

        /**
         * Wraps records one by one, keeping their order; an empty input list gives an empty
         * result.
         */
        public static List<HistoryAccount> fromRecords(List<AccountStorage.AccountRecord> records) {
            List<HistoryAccount> accounts = new ArrayList<>(records.size());
            for (int i = 0; i < records.size(); i++) {
                accounts.add(new HistoryAccount(records.get(i)));
            }
            return accounts;
        }

        /**
         * The display name is worked out once here from the record's type and is final, so later
         * setAccount calls on this object do not change what the row shows.
         */
        public HistoryAccount(AccountStorage.AccountRecord record) {
            setType(record.getType());
            setAccount(record.getAccount());
            // 类型 2 的账号显示为脱敏形式
            if (record.getType() != 2 &&
                    record.getType() != 2) {
                this.accountName = record.getAccount();
            } else {
                this.accountName = PhoneUtils.maskPhone(record.getAccount());
            }
        }

        public String getAccountName() {
            return accountName;
        }

    }

    public interface AccountActionListener {
        void onItemSelected(HistoryAccount account);
        void onItemDeleted(HistoryAccount account);
    }
}
