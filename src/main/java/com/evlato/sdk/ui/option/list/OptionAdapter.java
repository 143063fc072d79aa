/*
 * Holds the ordered option entries for the portrait grid. Each entry is a ResultInfo whose code
 * identifies the option, whose message names a drawable resource and whose data is the label.
 * addOption builds an entry from a code, updateRealNameOption rewrites the real-name entry in
 * place, and removeOption deletes by code. ItemHolder builds each cell in code, with the icon
 * above the label, and forwards clicks with the current adapter position to the ItemClickListener.
 */
package com.evlato.sdk.ui.option.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.sdk.ui.model.ResultInfo;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PreferenceUtils;

import java.util.ArrayList;

public class OptionAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept in insertion order; codes are unique because addOption returns early on a duplicate.
     */
    private ArrayList<ResultInfo> items;
    private OptionAdapter.ItemClickListener listener;

    public OptionAdapter(Context context) {
        this.context = context;

        items = new ArrayList<>();
    }

    public void addOption(int code) {
        // A code that is already present returns before anything changes or is notified.
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).code == code) {
                return;
            }
        }

        ResultInfo item = new ResultInfo();
        item.code = code;
        switch (code) {
            case 300:
                item.message = "icon_bangding";
                item.data = "绑定手机";
                break;
            case 301:
                item.message = "icon_password";
                item.data = "设置密码";
                break;
            case 302:
                item.message = "icon_password";
                item.data = "修改密码";
                break;
            case 303:
                // The real-name label comes from verify_state as stored at insertion time. Values
                // 1, 17 and 18 use the verified icon with a status label; any other value uses the
                // plain icon and the real-name title.
                int verify_state = PreferenceUtils.getInt2(context, "verify_state");
                if (verify_state == 1) {
                    item.message = "icon_realname_verify";
                    item.data = "认证中";
                } else if (verify_state == 17) {
                    item.message = "icon_realname_verify";
                    item.data = "已实名未成年";
                } else if (verify_state == 18) {
                    item.message = "icon_realname_verify";
                    item.data = "已实名成年";
                } else {
                    item.message = "icon_realname";
                    item.data = "实名认证";
                }
                break;
            case 304:
                item.message = "icon_list_assist";
                item.data = "帮助";
                break;
            case 305:
                item.message = "icon_list_setting";
                item.data = "设置";
                break;
            // An unknown code still gets an entry, with only code set and message and data left
            // unset.
            default:
                // ignored
                break;
        }
        items.add(item);
        // The new entry is appended last, so its position is the new size minus one; for example,
        // the third entry is inserted at 2.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Updates every entry with the given code, which is at most one because addOption rejects
     * duplicates. With enabled true and a verify_state other than 1, 17 or 18, only the icon
     * changes and the old label stays. The whole list is refreshed even when no entry matched.
     */
    public void updateRealNameOption(int code, boolean enabled, int verify_state) {
        for (int i = 0; i < getItemCount(); i ++) {
            if (items.get(i).code == code) {
                if (enabled) {
                    items.get(i).message = "icon_realname_verify";
                    if (verify_state == 1) {
                        items.get(i).data = "认证中";
                    } else if (verify_state == 17) {
                        items.get(i).data = "已实名未成年";
                    } else if (verify_state == 18) {
                        items.get(i).data = "已实名成年";
                    }
                } else {
                    items.get(i).message = "icon_realname";
                    items.get(i).data = "实名认证";
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry with the code. An absent code leaves both the list and the views
     * untouched.
     */
    public void removeOption(int code) {
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).code == code) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    public ResultInfo getItem(int position) {
        return items.get(position);
    }

    /**
     * Each cell root is a RelativeLayout with a 12 dp top margin; ItemHolder adds the icon and the
     * title into it.
     */
    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        RelativeLayout linearLayout = new RelativeLayout(context);
        RecyclerView.LayoutParams linearParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = DensityUtils.dpToPx(context, 12);
        linearLayout.setLayoutParams(linearParams);

        ItemHolder holder = new ItemHolder(linearLayout);
        return holder;
    }

    public void bindItem(ItemHolder holder, int position) {
        ResultInfo item = items.get(position);

        Resources resources = context.getResources();
        // The drawable is looked up by the name stored in message within the app's package.
        // getIdentifier returns 0 when there is no such drawable, and setBackgroundResource(0)
        // then leaves the icon without a background.
        int resId = resources.getIdentifier(item.message, "drawable", context.getPackageName());

        holder.icon.setBackgroundResource(resId);
        holder.title.setText(item.data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives the cell's current position, so clicks after
                        // inserts or removals resolve against the current list.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

            icon = new ImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(context, 48),
                    DensityUtils.dpToPx(context, 48));
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            icon.setLayoutParams(iconParams);
            // Id 1 lets the title below be placed with the RelativeLayout BELOW rule.
            icon.setId(1);
            ViewGroup viewGroup = (ViewGroup) itemView;
            viewGroup.addView(icon);

            title = new TextView(context);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textParams.addRule(RelativeLayout.BELOW, 1);
            textParams.topMargin = DensityUtils.dpToPx(context, 5);
            title.setLayoutParams(textParams);
            title.setTextColor(0xFF585757);
            title.setTextSize(12);
            viewGroup.addView(title);
        }
    }
}
