/*
 * Builds a dialog body that asks the user to pick a payment channel. It shows a title prompt above
 * a list holding an Alipay button and a WeChat Pay button, and turns clicks on them into result
 * codes for the page callback. The screen orientation read in the constructor sets the top margins
 * while the body is built, and refreshLayout later rewrites the same margins for a new
 * orientation. onViewClick reads the view ids given to the buttons when they are created.
 */
package com.evlato.sdk.ui.widget.payment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.BaseDialogView;
import com.evlato.sdk.widget.ColumnLayout;

/**
 * 功能描述：支付渠道列表
 */

public class PayChannelView extends BaseDialogView {
    // 创建时的屏幕方向
    private final int orientation2;

    private TextView titleView;
    /**
     * Kept as a field so refreshLayout can change the top margin on the same params object the
     * title view holds.
     */
    private LinearLayout.LayoutParams titleParams;
    private ColumnLayout channelList;
    /**
     * Kept for the same reason as titleParams: refreshLayout changes its topMargin in place.
     */
    private LinearLayout.LayoutParams channelListParams;
    private TextView aliPayButton;
    private TextView wxPayButton;

    public PayChannelView(Context context) {
        this(context, null);
    }

    public PayChannelView(Context context, AttributeSet attrs) {
        super(context,attrs);
        setShowCloseBtn(true);
        setShowBackBtn(false);
        setShowBradedexLogo(true);
        // Read once at construction, so the body is built for this orientation; a later rotation
        // only reaches the margins through refreshLayout.
        orientation2 = context.getResources().getConfiguration().orientation;
    }

    @Override
    protected void addBody() {
        loadSettings();
        addChannelList(); // 添加渠道列表
    }

    /**
     * 添加标题
     */
    private void loadSettings() {
        titleView = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Portrait gives the title 20 dp of top margin and landscape 10 dp; refreshLayout applies
        // the same pair, so a change here has to be made there too.
        if (orientation2 == Configuration.ORIENTATION_PORTRAIT) {
            titleParams.topMargin = DensityUtils.dp2px(context, 20);
        } else {
            titleParams.topMargin = DensityUtils.dp2px(context, 10);
        }
        titleView.setLayoutParams(titleParams);
        titleView.setText("请选择支付方式");
        titleView.setTextSize(12);
        titleView.setTextColor(0xff979595);
        addView(titleView);
    }

    /**
     * 添加渠道列表
     */
    private void addChannelList() {
        channelList = new ColumnLayout(context);
        channelListParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Portrait gives 30 dp and landscape 8 dp; refreshLayout repeats both values.
        if (orientation2 == Configuration.ORIENTATION_PORTRAIT) {
            channelListParams.topMargin = DensityUtils.dp2px(context, 30);
        } else {
            channelListParams.topMargin = DensityUtils.dp2px(context, 8);
        }
        channelList.setLayoutParams(channelListParams);
        channelList.setPadding(DensityUtils.dp2px(context, 16), 0, DensityUtils.dp2px(context, 16), 0);
        channelList.setColumn(2);

        // The third argument becomes the view id: 2 for Alipay here and 1 for WeChat Pay below,
        // the ids onViewClick switches on.
        aliPayButton = createChannelButton("使用支付宝支付", "icon_ali_pay", 2);
        aliPayButton.setOnClickListener(this);
        channelList.addView(aliPayButton);

        wxPayButton = createChannelButton("使用微信支付", "icon_wx_pay", 1);
        wxPayButton.setOnClickListener(this);
        channelList.addView(wxPayButton);

        addView(channelList);
    }

    /**
     * 创建渠道按钮
     *
     * @param text       按钮文字
     * @param drawableId 按钮图标资源名
     * @param id         按钮id
     * @return TextView  按钮对象
     */
    private TextView createChannelButton(String text, String drawableId, int id) {
        TextView channelButton = new TextView(context);
        channelButton.setId(id);
        // The icon goes above the text at its intrinsic size.
        channelButton.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtils.getDrawable2(context, drawableId), null, null);
        channelButton.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10));
        channelButton.setText(text);
        channelButton.setTextSize(13);
        channelButton.setTextColor(0xff3d3c3c);
        channelButton.setGravity(Gravity.CENTER);
        channelButton.setBackgroundColor(Color.WHITE);
        channelButton.setLayoutParams(createButtonParams());
        return channelButton;
    }

    private ViewGroup.LayoutParams createButtonParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void refreshLayout(int orientation) {
        // Only the title and list margins change here, and both params fields are set only while
        // the body is built, so this has to run after addBody.
        super.refreshLayout(orientation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleParams.topMargin = DensityUtils.dp2px(context, 20);
            channelListParams.topMargin = DensityUtils.dp2px(context, 30);
        } else {
            titleParams.topMargin = DensityUtils.dp2px(context, 10);
            channelListParams.topMargin = DensityUtils.dp2px(context, 8);
        }
    }

    @Override
    protected void onViewClick(View v) {
        // With no page callback set, every click is ignored.
        if (pageCall == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            // Id 1002 maps to result 10, the same code PayOptionsView sends for its back control.
            case 1002:   // 返回
                pageCall.onResult(10, null);
                break;
            // Ids 2 and 1 give 34 and 33, the same codes PayOptionsView sends for its Alipay and
            // WeChat app rows, so the presenter gets one code per channel from either view.
            case 2:      // 支付宝支付
                pageCall.onResult(34, null);
                break;
            case 1:      // 微信支付
                pageCall.onResult(33, null);
                break;
        }
    }
}
