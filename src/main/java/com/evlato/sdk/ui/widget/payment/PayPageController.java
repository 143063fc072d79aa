/*
 * Hosts the channel-selection dialog page in a fragment and forwards the user's choices to a
 * PayPresenter. init has to run first, because it creates the presenter that onResult,
 * onResultWithCode and release call. createPageView creates the PayChannelView on its first call
 * and may switch the current page to type 32. refreshOrientation maps type 32 to that view and
 * refits it when its orientation differs from the stored one. Loading and finish requests go out
 * on EventBus2 as string events.
 */
package com.evlato.sdk.ui.widget.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.login.PayPresenter;
import com.evlato.sdk.ui2.ActivityTracker;
import com.evlato.sdk.ui.widget.login.BasePayFragment;
import com.evlato.sdk.widget.BaseDialogView;

/**
 * 功能描述：充值页面控制器
 */
public class PayPageController extends BasePayFragment implements ResultCallback, ActivityTracker.TrackerOps {
    private PayPresenter presenter; // 充值Presenter
    private PayChannelView channelView; // 支付渠道列表

    /**
     * The presenter is built with the context, with this controller as its callback, as
     * PayPageHost does.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        presenter = new PayPresenter(context, this);
    }

    @Override
    public void onResult(int switchAction, Bundle params) {
        presenter.handleAction(switchAction, params);
    }

    @Override
    public void onResultWithCode(int requestCode, int resultCode, Bundle params) {
        presenter.onActivityResult(requestCode, resultCode, params);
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
        // Stored in the inherited busy flag, which showIfVisible checks before it switches the
        // page type.
        this.busy = visibleToUser;
    }

    /**
     * 设置将要显示的页面类型。
     *
     * @param type 页面类型
     */
    public void setPageType(int type) {
        this.currentPage = type;
        // The stored orientation is applied again, so the newly chosen page is checked against it
        // and refitted if it differs.
        refreshOrientation(orientation);
    }

    @Override
    public View createPageView(int visibility) {
        // The view is built and added to the container only on the first call; later calls change
        // only its visibility and possibly the page type.
        if (channelView == null) {
            channelView = new PayChannelView(context);
            channelView.show();
            // Clicks in the channel view come back to this controller's onResult and go on to the
            // presenter.
            channelView.setPageCall(this);
            container.addView(channelView);
        }
        showIfVisible(visibility, 32);
        channelView.setVisibility(visibility);
        return channelView;
    }

    /**
     * 根据当前设置状态决定显示的页面类型
     *
     * @param visibility 设置显示的页面类型
     * @param type       当前将要处理的页面类型
     */
    private void showIfVisible(int visibility, int type) {
        // The page type is switched only when the page is ready and is being made visible. A
        // hidden or not-ready page leaves currentPage unchanged.
        if (busy && visibility == View.VISIBLE) {
            setPageType(type);
        }
    }

    @Override
    public void onPageShow() {
        initViews();
    }

    @Override
    public void onPageHide() {
        releaseViews();
    }

    public void release() {
        presenter.destroy();
    }

    /**
     * 刷新当前显示View的屏幕方向属性值。
     *
     * @param orientation 新的屏幕方向属性值
     */
    public void refreshOrientation(int orientation) {
        this.orientation = orientation;
        BaseDialogView be = null;
        // Only page type 32 has a view here; for any other type the orientation is stored and
        // nothing is refitted.
        if (currentPage == 32) { // 渠道选择页
            be = channelView;
        }
        Log.i("LogUtils", "refreshView: >>>" + currentPage);
        // Nothing is redone when the view already reports the requested orientation, so repeated
        // calls with the same value cost only the comparison.
        if (be != null && this.orientation != be.getOrientation()) {
            Log.d("LogUtils", "");
            updateOrientation(orientation);
            be.refreshLayout(orientation);
        }
    }
}
