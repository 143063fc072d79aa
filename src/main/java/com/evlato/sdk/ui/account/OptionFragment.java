/*
 * Builds an account options panel with two alternative layouts stacked in one FrameLayout: a
 * two-column ColumnLayout of RealNameItemView tiles, and a "personal center" list backed by a
 * three-column RecyclerView whose OptionAdapter holds one entry per visible option code.
 * onOrientationChanged shows one layout and hides the other. The visibility setters only store
 * their value until buildView has run; after that they update both the tile and the adapter entry.
 * Clicks report an integer option code (300 to 305) through the ResultCallback.
 */
package com.evlato.sdk.ui.account;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.ui.BaseFragment;
import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.ui.option.list.OptionAdapter;
import com.evlato.sdk.ui.option.list.OptionLayoutListener;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.ColumnLayout;
import com.evlato.sdk.widget.RealNameItemView;

public class OptionFragment extends BaseFragment {
    /**
     * Set at the end of buildView. Before that, the visibility setters only record values, because
     * the tiles and the adapter do not exist yet.
     */
    private boolean built = false;

    private ResultCallback listener;

    /**
     * Pending visibilities applied when the views are built. Bind phone, change password and set
     * password start hidden; real name, help and settings start visible.
     */
    private int bindPhoneVisibility = View.GONE;
    private int changePwdVisibility = View.GONE;
    private int setPwdVisibility = View.GONE;
    private int realNameVisibility = View.VISIBLE;

    private int helpVisibility = View.VISIBLE;
    private int settingVisibility = View.VISIBLE;

    private ColumnLayout gridView;
    private RealNameItemView bindPhoneItem;
    private RealNameItemView changePwdItem;
    private RealNameItemView setPwdItem;
    private RealNameItemView realNameItem;
    private RealNameItemView helpItem;
    private RealNameItemView settingItem;

    private LinearLayout personalLayout;
    private OptionAdapter adapter;

    @Override
    public void onOrientationChanged(int orientation) {
        // The grid is used in landscape, or whenever config key game_orientation_landscape is "1"
        // whatever the real orientation; otherwise the portrait list is shown. Dereferences both
        // layouts, so it must run after buildView.
        Log.i("LogUtils", "OptionFragment refreshView : " + orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || "1".equals(ConfigManager.getInstance().getValue("game_orientation_landscape"))) {
            gridView.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            personalLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createContentView() {
        return buildView();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setBindPhoneVisibility(int visibility) {
        // After the build, both the grid tile and the adapter entry for code 300 change, so the
        // two layouts stay in sync. Before the build, the value is only stored and buildView
        // applies it.
        if (built) {
            bindPhoneItem.setVisibility(visibility);
            updateItemVisibility(300, visibility);
        } else {
            bindPhoneVisibility = visibility;
        }
    }

    public void setChangePwdVisibility(int visibility) {
        // Same pattern as above, with code 302, which is also the code this tile reports on click.
        if (built) {
            changePwdItem.setVisibility(visibility);
            updateItemVisibility(302, visibility);
        } else {
            changePwdVisibility = visibility;
        }
    }

    public void setSetPwdVisibility(int visibility) {
        // Code 301 here matches the set-password click code and the adapter label for 301.
        if (built) {
            setPwdItem.setVisibility(visibility);
            updateItemVisibility(301, visibility);
        } else {
            setPwdVisibility = visibility;
        }
    }

    public void setRealNameVisibility(int visibility) {
        // Code 303 is the real-name entry that setRealNameVerify later relabels.
        if (built) {
            realNameItem.setVisibility(visibility);
            updateItemVisibility(303, visibility);
        } else {
            realNameVisibility = visibility;
        }
    }

    /**
     * Creates both layouts once, applying the stored visibilities, then sets built so later setter
     * calls act on the views directly.
     */
    private View buildView() {
        FrameLayout contentView = new FrameLayout(hostContext);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The stored verify_state chooses the real-name tile's second line: 1 means verification
        // in progress, 17 a verified minor and 18 a verified adult; any other value hides that
        // line.
        int verify_state = PreferenceUtils.getInt2(hostContext, "verify_state");

        gridView = new ColumnLayout(hostContext);
        gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Two columns with 2 dp gaps. OptionLayoutListener gets the same column count so it can
        // tell which tiles sit in the last column.
        gridView.setColumn(2);
        gridView.setColumnDivideSize(DensityUtils.dpToPx(hostContext, 2));
        gridView.setRowDivideSize(DensityUtils.dpToPx(hostContext, 2));
        gridView.setPadding(DensityUtils.dpToPx(hostContext, 3), DensityUtils.dpToPx(hostContext, 3), DensityUtils.dpToPx(hostContext, 3), 0);
        // getActivity() may return null here; OptionLayoutListener then falls back to a config
        // without a notch.
        gridView.setLayoutChildrenListener(new OptionLayoutListener(2, getActivity()));

        bindPhoneItem = new RealNameItemView(hostContext);
        bindPhoneItem.setVisibility(bindPhoneVisibility);
        bindPhoneItem.setText("绑定手机");
        bindPhoneItem.setIcon("phone");
        bindPhoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(300, null);
            }
        });
        gridView.addView(bindPhoneItem, createItemParams());

        changePwdItem = new RealNameItemView(hostContext);
        changePwdItem.setVisibility(changePwdVisibility);
        changePwdItem.setText("修改密码");
        changePwdItem.setIcon("pwd");
        changePwdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(302, null);
            }
        });
        gridView.addView(changePwdItem, createItemParams());

        setPwdItem = new RealNameItemView(hostContext);
        setPwdItem.setVisibility(setPwdVisibility);
        setPwdItem.setText("设置密码");
        setPwdItem.setIcon("pwd");
        setPwdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(301, null);
            }
        });
        gridView.addView(setPwdItem, createItemParams());

        realNameItem = new RealNameItemView(hostContext);
        realNameItem.setVisibility(realNameVisibility);
        realNameItem.setText("实名认证");
        if (verify_state == 1) {
            realNameItem.setVerifyVisibility(true);
            realNameItem.setTextView2Str("认证中");
        } else if (verify_state == 17) {
            realNameItem.setVerifyVisibility(true);
            realNameItem.setTextView2Str("已实名未成年");
        } else if (verify_state == 18) {
            realNameItem.setVerifyVisibility(true);
            realNameItem.setTextView2Str("已实名成年");
        } else {
            realNameItem.setVerifyVisibility(false);
        }
        realNameItem.setIcon("icon_real_name");
        realNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(303, null);
            }
        });
        gridView.addView(realNameItem, createItemParams());

        helpItem = new RealNameItemView(hostContext);
        helpItem.setVisibility(helpVisibility);
        helpItem.setText("帮助");
        helpItem.setIcon("assist");
        helpItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(304, null);
            }
        });

        settingItem = new RealNameItemView(hostContext);
        settingItem.setVisibility(settingVisibility);
        settingItem.setText("设置");
        settingItem.setIcon("setting");
        settingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(305, null);
                }
            }
        });

        // In single mode the settings tile is left out of the grid, and further down code 305 is
        // likewise kept out of the list.
        if (!TrackSDK.isSingleMode()) {
            gridView.addView(settingItem, createItemParams());
        }
        contentView.addView(gridView);

        // Portrait alternative: an optional title and divider above the option list.
        personalLayout = new LinearLayout(hostContext);
        personalLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        personalLayout.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(hostContext);
        titleView.setText("个人中心");
        titleView.setTextSize(15);
        titleView.setTextColor(0xFF2D2D2D);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(DensityUtils.dpToPx(hostContext, 20), DensityUtils.dpToPx(hostContext, 16), 0, DensityUtils.dpToPx(hostContext, 16));
        Drawable drawable = ResourceUtils.getDrawable2(hostContext, "icon_menu");
        // setCompoundDrawables uses the drawable's current bounds, so without explicit 20 dp
        // bounds the icon would not be drawn at a usable size.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(hostContext, 20), DensityUtils.dpToPx(hostContext, 20));
        titleView.setCompoundDrawables(drawable, null, null, null);
        titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(hostContext, 6));

        View divideView = new View(hostContext);
        LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(hostContext, 350), DensityUtils.dpToPx(hostContext, 1));
        divideParams.gravity = Gravity.CENTER_HORIZONTAL;
        divideParams.bottomMargin = DensityUtils.dpToPx(hostContext, 12);
        divideView.setBackgroundColor(0xFFDEDEDE);

        // The title and the divider appear only outside single mode; the list is added either way.
        if (!TrackSDK.isSingleMode()) {
            personalLayout.addView(titleView);
            personalLayout.addView(divideView, divideParams);
        }

        RecyclerView recyclerView = new RecyclerView(hostContext);
        LinearLayout.LayoutParams recyclerViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GridLayoutManager manager = new GridLayoutManager(hostContext, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        adapter = new OptionAdapter(hostContext);
        // A click maps the adapter position to the stored ResultInfo.code, so the reported code
        // follows the current list order, not a fixed position.
        adapter.setListener(new OptionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onResult(adapter.getItem(position).code, null);
            }
        });
        recyclerView.setAdapter(adapter);
        personalLayout.addView(recyclerView, recyclerViewParams);

        // The adapter starts empty, and these calls add the codes whose stored visibility is
        // VISIBLE, in this order. With the defaults, 300, 302 and 301 are GONE and their removals
        // do nothing, so the list ends up as 303, then 305 outside single mode. These calls need
        // the adapter, which is why the setters wait for built.
        updateItemVisibility(300, bindPhoneVisibility);
        updateItemVisibility(302, changePwdVisibility);
        updateItemVisibility(301, setPwdVisibility);
        updateItemVisibility(303, realNameVisibility);

        if (!TrackSDK.isSingleMode()) {
            updateItemVisibility(305, settingVisibility);
        }

        // The portrait list starts hidden until onOrientationChanged picks a layout.
        personalLayout.setVisibility(View.GONE);
        contentView.addView(personalLayout);
        built = true;
        return contentView;
    }

    /**
     * Each grid tile is full width with a fixed 60 dp height.
     */
    private ViewGroup.LayoutParams createItemParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(hostContext, 60));
    }

    /**
     * Only VISIBLE adds the code; INVISIBLE and GONE both remove it, because the list has no
     * placeholder cells. addOption ignores duplicates and removeOption ignores absent codes, so
     * repeated calls leave the list unchanged.
     */
    private void updateItemVisibility(int code, int visibility) {
        if (visibility == View.VISIBLE) {
            adapter.addOption(code);
        } else {
            adapter.removeOption(code);
        }
    }

    /**
     * Landscape, or the grid forced by config, updates the grid item; otherwise portrait updates
     * the adapter entry. The other layout keeps its old label until it is rebuilt.
     */
    public void setRealNameVerify(boolean enabled, int verify_state) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || "1".equals(ConfigManager.getInstance().getValue("game_orientation_landscape"))) {
            // Grid path: the tile is made clickable and its status line shown or hidden per
            // enabled. For a verify_state other than 1, 17 or 18, the previous status text stays.
            realNameItem.setClickable(true);
            realNameItem.setVerifyVisibility(enabled);
            if (verify_state == 1) {
                realNameItem.setTextView2Str("认证中");
            } else if (verify_state == 17) {
                realNameItem.setTextView2Str("已实名未成年");
            } else if (verify_state == 18) {
                realNameItem.setTextView2Str("已实名成年");
            }
        } else {
            // Portrait path: the adapter entry for code 303 is rewritten; with enabled false it
            // goes back to the plain real-name icon and title.
            adapter.updateRealNameOption(303, enabled, verify_state);
        }
    }
}
