/*
 * Hosts the payment checkout page for the current order and, when asked, a scan-to-pay QR code
 * dialog. onCreate registers with EventBus2, picks landscape or portrait from a config value and
 * builds the PayPageHost page once. Later work arrives as EventBus2 posts to the @Subscribe2
 * methods: show or close the QR dialog, show or hide a loading spinner, start again, finish, or
 * change the window background. The order read in onCreate is shared by the page host, the QR
 * amount label and the QR close button. onDestroy unregisters from EventBus2 and releases the page
 * host and dialog, so posts stop reaching a destroyed instance.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.TrackGA;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.auth.OrderHandler;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.dialog.BaseDialog;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.model.order.PayOrder;
import com.evlato.sdk.ui.widget.payment.PayPageController;
import com.evlato.sdk.ui.widget.payment.PayPageHost;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.QrCodeUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.StatusBarUtils;
import com.evlato.sdk.utils.ToastUtils;

import java.text.DecimalFormat;

/**
 * 描述: 支付页面
 */
public class PayActivity extends Activity {

    /**
     * Released in onDestroy and given orientation updates in onConfigurationChanged, each time
     * only when non-null.
     */
    private PayPageController payWidget;
    private Activity activity;
    /**
     * Created on the first showQRCode and reused by later calls; both the close button and
     * closeQRCode dismiss it.
     */
    private BaseDialog qrDialog;
    /**
     * Read from OAuthManager in onCreate; the QR view takes its amount and order id from here, so
     * showQRCode depends on onCreate having run.
     */
    private PayOrder payOrder;
    /**
     * Null until showCashier builds it; the null check there keeps it to one instance per
     * activity.
     */
    private PayPageHost cashierView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LogUtils", "PayActivity -- onCreate");
        activity = this;

        // Paired with unregister in onDestroy, which bounds the span in which posts reach this
        // activity.
        EventBus2.getInstance().register(this);
        if (StatusBarUtils.needAdjust()) {
            StatusBarUtils.adjust(activity.getWindow());
        }
        // Must be read before showCashier, which hands it to the page host.
        payOrder = OAuthManager.getInstance(this).getCurrentOrder();

        // Only the exact string "1" selects landscape; any other value, including a missing one
        // (equals on null is false), gives portrait.
        if ("1".equals(ConfigManager.getInstance().getString("bradedex_payview_orientation"))) {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        showCashier();
    }

    /**
     * 显示收银台支付页面
     */
    private void showCashier(){
        // Guard stops the page from being built and shown twice if showCashier runs again.
        if(cashierView == null){
            cashierView = new PayPageHost(activity);
            cashierView.showPayPage(activity, payOrder);
        }
    }

    /**
     * 显示二维码
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void showQRCode(Bundle bundle) {
        Log.i("LogUtils", "PayActivity -- showQRCode");
        // A null bundle, or an empty or missing pay_url, leaves the dialog untouched; pay_type is
        // not checked here and goes straight to createQRCodeView.
        if (bundle == null) {
            return;
        }
        String payType = bundle.getString("pay_type");
        String codeUrl = bundle.getString("pay_url");
        if (TextUtils.isEmpty(codeUrl)) {
            return;
        }


        // Set up as non-cancelable and not closed by an outside touch, so only the close button or
        // a closeQRCode post dismisses it.
        if (qrDialog == null) {
            qrDialog = new BaseDialog(activity);
            qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            qrDialog.setCancelable(false);
            qrDialog.setCanceledOnTouchOutside(false);
        }

        View view = createQRCodeView(payType, codeUrl);

        // Content is sized 240 by 300 dp, converted to pixels for this screen's density.
        qrDialog.addContentView(view, new ViewGroup.LayoutParams(DensityUtils.dp2px(activity, 240), DensityUtils.dp2px(activity, 300)));
        qrDialog.show();
    }

    /**
     * 创建二维码布局
     */
    private View createQRCodeView(String payType, String codeUrl) {
        LinearLayout rootView = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
        rootView.setBackgroundColor(Color.WHITE);
        // 10 dp of padding on every side of the white card that holds the title row, amount and QR
        // image.
        int padding = DensityUtils.dp2px(activity, 10f);
        rootView.setPadding(padding, padding, padding, padding);
        rootView.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(activity);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLp.addRule(RelativeLayout.CENTER_VERTICAL);
        textLp.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView textView = new TextView(this);
        Drawable payLogoDrawable;
        // The type string we_chat_scan_pay gets its own title and the icon_wx_pay logo; every
        // other type falls to the second title and icon_ali_pay.
        if (payType.equals("we_chat_scan_pay")) {
            textView.setText("微信扫码支付");
            payLogoDrawable = ResourceUtils.getDrawable2(this, "icon_wx_pay");
        } else {
            textView.setText("支付宝扫码支付");
            payLogoDrawable = ResourceUtils.getDrawable2(this, "icon_ali_pay");
        }
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(textLp);
        // A compound drawable draws nothing without bounds, so the logo is set to 16 dp square
        // first, then placed left of the title with 6 dp spacing; if the resource is missing the
        // title shows with no logo.
        if (payLogoDrawable != null) {
            payLogoDrawable.setBounds(0, 0, DensityUtils.dp2px(activity, 16f), DensityUtils.dp2px(activity, 16f));
            textView.setCompoundDrawables(payLogoDrawable, null, null, null);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(activity, 6f));

        }
        titleLayout.addView(textView);

        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView closeView = new ImageView(this);
        Drawable closeDrawable = ResourceUtils.getDrawable2(activity, "icon_close");
        closeView.setImageDrawable(closeDrawable);
        closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Puts the close icon at the right edge of the title row while the title stays centered.
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeView.setLayoutParams(closeLp);
        closeView.setPadding(3, 3, 3, 3);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qrDialog != null) {
                    // Records the current order id as closed in OrderHandler before dismissing;
                    // closeQRCode dismisses without making this call.
                    OrderHandler.getInstance(activity).setClosedOrder(payOrder.getOrderId());
                    qrDialog.dismiss();
                }
            }
        });
        titleLayout.addView(closeView);

        rootView.addView(titleLayout);

        LinearLayout.LayoutParams moneyLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        moneyLp.gravity = Gravity.CENTER;
        moneyLp.setMargins(0, DensityUtils.dp2px(activity, 20), 0, 0);
        TextView moneyTv = new TextView(activity);
        // The amount is divided by 100 and printed with two decimals, e.g. 650 shows ¥6.50 and 5
        // shows ¥0.05.
        moneyTv.setText("¥" + new DecimalFormat("0.00").format(payOrder.getRealCurrencyAmount() / 100d));
        moneyTv.setTextSize(30);
        moneyTv.setTextColor(Color.BLACK);
        moneyTv.setLayoutParams(moneyLp);
        rootView.addView(moneyTv);

        ImageView qrImageView = new ImageView(activity);
        // The QR bitmap is rendered at 800 by 800 pixels, then scaled by the ImageView to fill the
        // space below the amount.
        qrImageView.setImageBitmap(QrCodeUtils.createQrCode(codeUrl, 800, 800));
        LinearLayout.LayoutParams qrLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        qrLP.gravity = Gravity.CENTER;
        qrImageView.setLayoutParams(qrLP);
        rootView.addView(qrImageView);
        return rootView;
    }

    /**
     * 关闭二维码
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void closeQRCode(){
        Log.i("LogUtils", "PayActivity -- closeQRCode");
        // The dialog is dismissed and the expired-code toast shown only while it is showing, so
        // repeated posts give at most one toast per showing.
        if(qrDialog != null && qrDialog.isShowing()){
            qrDialog.dismiss();
            ToastUtils.showToast(activity, "二维码已失效，请重新支付");
        }
    }

    /**
     * Launches by class name inside the caller's own package, with no intent flags added.
     */
    public static void start(Context context) {
        Log.i("LogUtils", "PayActivity -- isSingle:" + TrackSDK.getIsSingle());
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), PayActivity.class.getName());
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("LogUtils", "PayActivity--onActivityResult");
    }

    @Override
    public void onBackPressed() {
        Log.i("LogUtils", "onBackPressed");
        // Back does not call super, so the key alone never finishes the activity; it only passes
        // code 10 to the page host, and does nothing before the host exists.
        if (cashierView != null) {
            cashierView.onResult(10, null);
        }
    }

    //============================================================================
    //loading
    private ProgressBar progressBar;

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void showLoading() {
        if (StatusBarUtils.needAdjust()) {
            StatusBarUtils.adjust(activity.getWindow());
        }
        // The first call adds a 30 dp spinner centered over the window content; later calls make
        // that same spinner visible again rather than adding another.
        if (progressBar == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 30));
            layoutParams.gravity = Gravity.CENTER;
            progressBar = new ProgressBar(this);
            getWindow().addContentView(progressBar, layoutParams);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void dismissLoading() {
        // Hides with GONE; does nothing if showLoading has never run.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 切换账号即重启该 Activity
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void switchAccount() {
        // Starts PayActivity again with this activity as context; this instance is not finished
        // here.
        start(this);
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void finishActivity() {
        // Sets the window background to transparent before finishing, so no opaque background is
        // drawn while the activity closes.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finish();
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void setWebBrowsActivityWindowBgColor(Integer bgcolor) {
        // The color arrives as a boxed Integer from the event post and is unboxed into the
        // ColorDrawable.
        getWindow().setBackgroundDrawable(new ColorDrawable(bgcolor));
    }


    //****************************************************CALL BACK*************************************************
    @Override
    public void onStart() {
        super.onStart();
        Log.i("LogUtils", "PayActivity -- onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here is paired with TrackGA.onPageEnd in onPause.
        TrackGA.onPageStart(activity, activity.getClass().getSimpleName());
        Log.i("LogUtils", "PayActivity -- onResume");
        // Sends the resume action as a broadcast with an empty bundle; onPause sends the matching
        // pause action.
        TrackSDK.postBroadcast(activity, "com.bradedex.action.onResume", new Bundle());
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackGA.onPageEnd();
        Log.i("LogUtils", "PayActivity -- onPause");
        TrackSDK.postBroadcast(activity, "com.bradedex.action.onPause", new Bundle());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LogUtils", "PayActivity -- onStop");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i("LogUtils", "PayActivity -- onRestart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LogUtils", "PayActivity -- onDestroy");
        // Unregistered before views and dialog are released, so no post can reach them afterwards.
        EventBus2.getInstance().unregister(this);
        if (payWidget != null) {
            payWidget.release();
        }
        if(cashierView != null){
            cashierView.release();
        }
        // Dismissed here so the dialog window does not stay attached to the destroyed activity.
        if(qrDialog != null){
            qrDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("LogUtils", "onConfigurationChanged: >>" + newConfig.orientation);
        // This callback runs only when the activity handles the change itself instead of being
        // recreated; the new orientation is passed on to payWidget.
        if (payWidget != null) {
            payWidget.refreshOrientation(newConfig.orientation);
        }
    }
}
