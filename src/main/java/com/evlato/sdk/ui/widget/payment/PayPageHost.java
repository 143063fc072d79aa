/*
 * Shows the recharge options page as an extra content view over an activity and forwards the
 * user's choices to a PayPresenter. The constructor creates the presenter with this host as its
 * callback. showPayPage then builds a PayOptionsView for one order, adds it to the window and
 * starts the presenter. Loading and finish requests go out on EventBus2, and the ready, show and
 * hide hooks do nothing here.
 */
package com.evlato.sdk.ui.widget.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.login.PayPresenter;
import com.evlato.sdk.ui2.ActivityTracker;
import com.evlato.sdk.model.order.PayOrder;

/**
 * 功能描述：充值页面宿主
 */
public class PayPageHost implements ResultCallback, ActivityTracker.TrackerOps {
    private PayPresenter presenter;     //充值页面逻辑

    private PayOptionsView payView;     //充值渠道选择界面

    public PayPageHost(Activity activity) {
        setPresenter(new PayPresenter(activity, this));
    }

    /**
     * 展示充值选择页面
     *
     * @param order 订单信息
     */
    public void showPayPage(Activity activity, PayOrder order) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each call creates a new view, and the field then refers to the newest one.
        payView = new PayOptionsView(activity);
        payView.init(activity, order);
        payView.setPageCall(this);
        // The view fills the window and is added over the existing content rather than inside it.
        activity.getWindow().addContentView(payView, param);                  // 绑定PayView和PayHost
        presenter.start();
    }

    @Override
    public void onResult(int switchAction, Bundle params) {
        presenter.handleAction(switchAction, params);                         // 处理选项的回调
    }

    @Override
    public void onResultWithCode(int requestCode, int resultCode, Bundle _extra) {
        presenter.onActivityResult(requestCode, resultCode, _extra);          // 请求码，响应码，扩展数据
    }

    @Override
    public void showLoading() {
        EventBus2.getInstance().post("showLoading");
    }

    @Override
    public void dismissLoading() {
        EventBus2.getInstance().post("dismissLoading");
    }

    @Override
    public void finishPage() {
        EventBus2.getInstance().post("finishActivity");
    }

    @Override
    public void setReady(boolean visibleToUser) {
    }

    /**
     * 设置充值选择界面的可见性
     */
    @Override
    public View createPageView(int visibility) {
        // payView is assigned only in showPayPage, so that has to run before this method.
        payView.setVisibility(visibility);
        return payView;
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    public void release() {
        presenter.destroy();
    }

    public void setPresenter(ActivityTracker.TrackerListener _presenter) {
        // The parameter type is broader than the field, so whatever is passed in has to be a
        // PayPresenter or the cast throws ClassCastException.
        this.presenter = (PayPresenter) _presenter;
    }
}
