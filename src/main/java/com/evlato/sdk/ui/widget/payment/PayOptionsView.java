/*
 * Builds a recharge page for one order: a header with a back control and title, the goods name and
 * price, a prompt bar and up to four payment rows. It reports the user's choice through a
 * ResultCallback. ConfigManager values pick the compact layout, an optional top margin for the
 * header, and which app-payment rows appear. The caller constructs the view, calls init with the
 * order to build every child, and sets the callback. onClick maps the id of the tapped row or back
 * container to a result code.
 */
package com.evlato.sdk.ui.widget.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.model.order.PayOrder;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.TimeUtils2;

import java.text.DecimalFormat;

/**
 * 功能描述：充值选项界面
 */
public class PayOptionsView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private PayOrder orderInfo;
    private ResultCallback pageCallback;
    /**
     * Set once in the constructor; when true the separate goods-name line is left out and the
     * goods name moves into the price row.
     */
    private boolean compactMode = false;   // 是否为紧凑模式
    /**
     * The config value that turns compact mode on; any other value, or none, leaves compactMode
     * false.
     */
    private String orientationConfig = "1";    // 紧凑显示模式标识

    public PayOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        String orientation = ConfigManager.getInstance().getValue("bradedex_payview_orientation");
        // The comparison is made on the constant, so a null config value gives false rather than
        // an exception.
        compactMode = orientationConfig.equals(orientation);
    }

    public PayOptionsView(Context context) {
        this(context, null);
    }

    /**
     * 设置View和回调的关联关系
     * @param listener 页面回调
     */
    public void setPageCall(ResultCallback listener) {
        this.pageCallback = listener;
    }

    /**
     * Each call appends a full new set of children to this layout, so the page is built by calling
     * it once.
     */
    public void init(Context context, PayOrder order) {
        Log.i("LogUtils", "ScanPlane -- init");
        // The order is stored first because addHeader and addPriceRow read it while building.
        this.orderInfo = order;
        addHeader(context);
        addChannels(context);
    }

    /**
     * 添加充值标题和商品价格项
     */
    private void addHeader(Context context) {
        addRechargeHeader(context);

        //待充值的商品名称
        TextView goodsName = new TextView(context);
        Drawable drawable =ResourceUtils.getDrawable2(context, "icon_money");
        drawable.setBounds(0, 0, 12, 12);
        goodsName.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        goodsName.setCompoundDrawablePadding(DensityUtils.dp2px(this.context, 5));
        // With a null order the goods-name text stays empty.
        if (orderInfo != null) {
            goodsName.setText(orderInfo.getGoodsName());
        }
        goodsName.setTextSize(20);
        goodsName.setTextColor(Color.BLACK);
        goodsName.setGravity(Gravity.CENTER);
        goodsName.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams goodsNameParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goodsNameParam.setMargins(0, DensityUtils.dp2px(this.context, 40), 0, DensityUtils.dp2px(this.context, 20));
        goodsName.setLayoutParams(goodsNameParam);
        // The goods-name view is built in both modes but attached only outside compact mode; in
        // compact mode addPriceRow shows the goods name instead.
        if(!compactMode){
            this.addView(goodsName);
        }

        //分隔线
        this.addDivider(context, 1, 0xffc8c8c8);
        //商品单价
        addPriceRow();
    }

    /**
     * 添加通用的支付渠道：微信、支付宝
     */
    private void addChannels(Context context) {
        addTitleBar();
        // Only the exact value "1" hides rows, and a missing key keeps them. For example, with
        // neither flag set the rows are 1, 2, 3, 4; with hide_ali_wx_cpay = "1" only 3 and 4
        // remain; with only hide_ali_app_pay = "1" the rows are 1, 3 and 4.
        if(!"1".equals(ConfigManager.getInstance().getValue("hide_ali_wx_cpay"))){   //是否可以隐藏
            //微信支付
            addChannelRow(1);
            addDivider(context, 1, 0xffc8c8c8);

            // This check is nested, so the Alipay app row depends on both flags, while the WeChat
            // app row depends only on the outer one.
            if(!"1".equals(ConfigManager.getInstance().getValue("hide_ali_app_pay"))){   //是否可以隐藏
                addChannelRow(2);
                // The 10 dp lighter divider is added and dropped together with the Alipay app row;
                // without it only the 1 dp line after the WeChat row separates the app rows from
                // the QR rows.
                addDivider(context, 10, 0xffdedede);
            }
        }
        //微信二维码支付
        addChannelRow(3);
        addDivider(context, 1, 0xffc8c8c8);
        //支付宝二维码支付
        addChannelRow(4);
        addDivider(context, 1, 0xffc8c8c8);
    }

    /**
     * 充值中心页结构：[返回键(ImageButton)]  充值中心
     */
    private void addRechargeHeader(Context context) {
        RelativeLayout titleContainer = new RelativeLayout(context);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 40));
        // Only the value "1" gives the header a top margin, 60 dp unless a height is configured.
        if("1".equals(ConfigManager.getInstance().getValue("jk_pay_back_tomargin"))){
            String keyValue = ConfigManager.getInstance().getValue("jk_pay_back_tomargin_height");
            int corressValue = 60;
            if(!TextUtils.isEmpty(keyValue))
                corressValue = Integer.valueOf(keyValue);
            titleParams.topMargin = DensityUtils.dp2px(context, corressValue);
        }
        titleContainer.setLayoutParams(titleParams);
        titleContainer.setBackgroundColor(Color.WHITE);

        //返回按钮外层包一个点击控件，以便扩大点击范围
        LinearLayout backButtonContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 80), DensityUtils.dp2px(context, 40));
        buttonContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonContainer.setLayoutParams(buttonContainerParams);
        // onClick maps id 5 to the back result.
        backButtonContainer.setId(5);
        backButtonContainer.setBackgroundColor(Color.WHITE);
        backButtonContainer.setGravity(Gravity.CENTER_VERTICAL);
        backButtonContainer.setPadding(DensityUtils.dp2px(context, 10), 0, 0, 0);
        backButtonContainer.setOnClickListener(this);

        //返回按钮
        ImageButton backButton = new ImageButton(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        backButton.setPadding(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 10)
                , DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 10));
        // The icon is looked up by resource name in the app's own package at run time.
        backButton.setBackgroundResource(context.getResources().getIdentifier("icon_back",
                "drawable", PayOptionsView.this.context.getPackageName()));
        // With the image button not clickable, taps on it fall through to the container, which
        // holds the id and the listener.
        backButton.setClickable(false);
        backButtonContainer.addView(backButton, buttonParams);
        titleContainer.addView(backButtonContainer);

        TextView titleText = new TextView(context);
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // CENTER_IN_PARENT centres the title across the whole header, whatever the width of the
        // back container on its left.
        titleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParam.leftMargin = DensityUtils.dp2px(context, 10);
        titleText.setLayoutParams(titleParam);
        titleText.setText("充值中心");
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(20);
        titleText.setGravity(Gravity.CENTER);
        titleContainer.addView(titleText);
        addView(titleContainer);
    }

    /**
     * 商品价格项
     */
    private void addPriceRow() {
        RelativeLayout row = new RelativeLayout(context);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dp2px(context, 50));
        rowParams.addRule(RelativeLayout.START_OF);
        row.setLayoutParams(rowParams);
        int horPadding = DensityUtils.dp2px(context, 30);
        row.setPadding(horPadding, 0, horPadding, 0);

        //商品单价标题
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView priceLabel = new TextView(context);
        // In compact mode this label shows the goods name, and the "价格：" prefix moves into the
        // price text on the right.
        priceLabel.setText(compactMode?orderInfo.getGoodsName():"价格：");
        priceLabel.setTextSize(18);
        priceLabel.setTextColor(Color.BLACK);
        priceLabel.setLayoutParams(tipParams);
        row.addView(priceLabel);

        //商品单价
        RelativeLayout.LayoutParams priceContainerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView price = new TextView(context);
        // The amount is divided by 100 and always shown with two decimals: 650 gives "¥6.50" and 5
        // gives "¥0.05", or "价格：¥6.50" in compact mode.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        price.setText(compactMode?"价格：¥"+decimalFormat.format(orderInfo.getRealCurrencyAmount() / 100.0):
                "¥"+decimalFormat.format(orderInfo.getRealCurrencyAmount() / 100.0));
        price.setTextSize(18);
        price.setTextColor(0xfff64c4c);
        priceContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Right alignment puts the price at the right edge of the padded row, opposite the label.
        priceContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        price.setLayoutParams(priceContainerParams);
        row.addView(price);

        this.addView(row);
    }

    /**
     * 支付方式标题栏
     */
    private void addTitleBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 36)));
        bar.setBackgroundColor(0xffdedede);
        bar.setVisibility(View.VISIBLE);
        bar.setPadding(DensityUtils.dp2px(context, 30), 0, 0, 0);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;

        TextView text = new TextView(context);
        text.setText("请选择支付方式");
        text.setTextColor(0xff999999);
        text.setTextSize(14);
        text.setLayoutParams(textParams);
        bar.addView(text);

        addView(bar);
    }

    /**
     * 具体某个渠道项
     * @param methodId 充值模式
     */
    private void addChannelRow(int methodId) {
        RelativeLayout row = new RelativeLayout(context);
        // The row's id is the method number 1 to 4, and the whole row is the click target, so
        // onClick receives this value.
        row.setId(methodId);

        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dp2px(context, 50));
        rowParams.addRule(RelativeLayout.START_OF);
        row.setLayoutParams(rowParams);
        int horPadding = DensityUtils.dp2px(context, 30);
        row.setPadding(horPadding, 0, horPadding, 0);

        //标题
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView tipText = new TextView(context);
        Drawable tipDrawable = null;

        // A methodId outside 1 to 4 leaves the text empty and the icon null.
        switch (methodId) {
            case 1://微信支付
                tipText.setText("微信 APP支付");
                tipDrawable = ResourceUtils.getDrawable2(context,"icon_wx_pay");
                break;
            case 2://支付宝支付方式
                tipText.setText("支付宝 APP支付");
                tipDrawable = ResourceUtils.getDrawable2(context, "icon_ali_pay");
                break;
            case 3://微信二维码支付方式
                tipText.setText("微信 二维码支付");
                tipDrawable = ResourceUtils.getDrawable2(context, "icon_wx_pay");
                break;
            case 4://支付宝二维码支付方式
                tipText.setText("支付宝 二维码支付");
                tipDrawable = ResourceUtils.getDrawable2(context, "icon_ali_pay");
                break;
        }
        tipText.setTextSize(18);
        tipText.setTextColor(Color.BLACK);
        tipText.setLayoutParams(tipParams);
        if (tipDrawable != null) {
            // setCompoundDrawables uses the bounds already on the drawable, so this sets the icon
            // to a 28 dp square; the null check covers an unknown methodId.
            tipDrawable.setBounds(0, 0, DensityUtils.dp2px(context, 28), DensityUtils.dp2px(context, 28));
        }
        tipText.setCompoundDrawables(tipDrawable, null, null, null);
        tipText.setCompoundDrawablePadding(DensityUtils.dp2px(context, 10));
        row.addView(tipText);

        //右侧箭头
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView button = new ImageView(context);
        // The arrow is only an image; an ImageView is not clickable by default, so taps on it
        // reach the row's listener.
        button.setImageDrawable(ResourceUtils.getDrawable2(context, "icon_right"));
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(buttonParams);
        row.addView(button);
        row.setOnClickListener(this);

        this.addView(row);
    }

    /**
     * 分割线
     */
    private void addDivider(Context context, int height, int color) {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, height)
        ));
        divider.setBackgroundColor(color);
        this.addView(divider);
    }

    @Override
    public void onClick(View view) {
        // A click is dropped when this 500 ms interval check returns true, before the callback is
        // checked.
        if (TimeUtils2.isWithinInterval(500L)) {
            return;
        }
        if (pageCallback == null) {
            return;
        }
        // Ids 1 to 4 come from addChannelRow and 5 from the header's back container. Rows 1 and 2
        // give 33 and 34, the codes PayChannelView uses for the same channels, and the QR rows 3
        // and 4 give 36 and 37.
        int id = view.getId();
        switch (id) {
            case 2:      // 支付宝支付
                pageCallback.onResult(34, null);
                break;
            case 1:        // 微信APP支付
                pageCallback.onResult(33, null);
                break;
            case 4: // 支付宝二维码支付
                pageCallback.onResult(37, null);
                break;
            case 3:       // 微信二维码支付
                pageCallback.onResult(36, null);
                break;
            case 5:       // 返回
                pageCallback.onResult(10, null);
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }
}
