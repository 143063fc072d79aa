/*
 * Presenter for a payment page that turns a channel code into an action, drives the view's
 * loading, visibility and finishing, and talks to order creation through EventBus2. Launch methods
 * hide the page, show loading and post the channel name under the "createOrder" tag. Results come
 * back on the main thread through the subscriber methods. The constructor registers on the bus and
 * destroy unregisters, so destroy must run when the page goes away.
 */
package com.evlato.sdk.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.model.order.PayTypeInfo;
import com.evlato.sdk.ui2.ActivityTracker.TrackerListener;
import com.evlato.sdk.ui2.ActivityTracker.TrackerOps;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.utils.PhoneUtils;

public class PayPresenter implements TrackerListener {

    private final Context context;

    private final TrackerOps view;

    private final OAuthManager paymentManager;

    /**
     * Stays -1 until handleAction runs, and is overwritten even for codes that trigger nothing.
     */
    private int payChannel = -1;

    /**
     * Cached so the success toast is created and shown at most once per presenter.
     */
    private Toast toast;


    public PayPresenter(Context context, TrackerOps view) {
        this.context = context;
        this.view = view;
        paymentManager = OAuthManager.getInstance(context);
        EventBus2.getDefault().register(this);
    }

    /**
     * Only codes 33, 34, 36, 37 and 10 do anything. For example, 37 hides the page and posts
     * "ali_scan_pay", and any other code is ignored.
     */
    public void handleAction(int payChannel, Bundle data) {
        this.payChannel = payChannel;
        switch (payChannel) {
            case 34: // 支付宝网页
                launchAliH5Pay();
                break;
            case 33: // 微信网页
                launchWeChatH5Pay();
                break;
            case 37: // 支付宝扫码
                launchAliScanPay();
                break;
            case 36: // 微信扫码
                launchWeChatScanPay();
                break;
            case 10: // 取消
                cancelPay();
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        view.setReady(true);
        view.createPageView(0);
    }

    @Override
    public void destroy() {
        EventBus2.getDefault().unregister(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }


    private void cancelPay() {
        // Needs a current order, because its IAP id and goods name go into the cancel result that
        // the "payListener" subscriber receives.
        EventBus2.getDefault()
                .post(
                        new PayTypeInfo(
                                -1,
                                -1,
                                com.evlato.sdk.auth.OrderHandler.getInstance(this.context)
                                        .buildPayResult(paymentManager.getCurrentOrder().getIapId(),
                                                "",
                                                -1,
                                                "支付取消",
                                                0,
                                                paymentManager.getCurrentOrder().getGoodsName(), "")),
                        "payListener");

        view.dismissLoading();
        view.onPageHide();
        view.finishPage();
    }

    private void launchWeChatH5Pay() {
        // If WeChat is missing, the page stays visible and nothing is posted.
        if (!PhoneUtils.isAppInstalled(context, "com.tencent.mm")) {
            ToastUtils.showToast(context, "微信客户端未安装，请安装后支付");
            return;
        }
        view.onPageHide();
        view.showLoading();
        // The posted string is the same name that createOrderSuccess checks.
        EventBus2.getDefault().post("we_chat_h5_pay", "createOrder");
    }

    private void launchWeChatScanPay() {
        view.onPageHide();
        view.showLoading();
        EventBus2.getDefault().post("we_chat_scan_pay", "createOrder");
    }

    private void launchAliH5Pay() {
        view.onPageHide();
        view.showLoading();
        EventBus2.getDefault().post("ali_h5_pay", "createOrder");
    }

    private void launchAliScanPay() {
        view.onPageHide();
        view.showLoading();
        EventBus2.getDefault().post("ali_scan_pay", "createOrder");
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void createOrderSuccess(String name) {
        view.dismissLoading();
        view.onPageHide();
        if (name.equals("we_chat_h5_pay")) {
            view.finishPage();
        } else if (name.equals("ali_h5_pay")) {
            view.finishPage();
        }
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void createOrderFail(Bundle error) {
        view.dismissLoading();
        view.onPageShow();
        ToastUtils.showToast(context, "支付失败");
    }

    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void scanPaySuccess() {
        if (view != null) {
            if (toast == null) {
                toast = Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT);
                toast.show();
            }
            // 3秒后关闭
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.finishPage();
                }
            }, 3000);
        }
    }

}
