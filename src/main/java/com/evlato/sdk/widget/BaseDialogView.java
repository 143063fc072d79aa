/*
 * Builds a vertical dialog panel that stays hidden until show() assembles it. The header comes
 * first, with optional back, close and logo icons, followed by body, footer and extra views from
 * subclass overrides, and then a size chosen by refreshLayout. Construction reads the autoLogin
 * and show_timer config values and the stored hasShowAutoLogin flag once, and these feed the size
 * choice. Header flags and currentPlane must be set before show(), since addHeader and
 * refreshLayout read them at that point. Clicks on header icons reach subclasses through
 * onViewClick, filtered by TimeUtils2.isWithinInterval(500).
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.auth.OAuthManager;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.drawable.SolidRoundDrawable;
import com.evlato.sdk.ui.ResultCallback;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.TimeUtils2;

public class BaseDialogView extends LinearLayout implements View.OnClickListener {

    protected Context context;
    protected ResultCallback pageCall;
    /**
     * Last orientation passed to refreshLayout, as a Configuration constant, and the value
     * returned by the getOrientation override.
     */
    protected int orientation = Configuration.ORIENTATION_LANDSCAPE;
    /**
     * Selects the size branch in refreshLayout: 48 and 35 have their own sizes, and any other
     * value, including this default, uses the auto-login or default sizes.
     */
    protected int currentPlane = 11;
    private boolean showCloseBtn = false;
    private boolean showBackBtn = true;
    private boolean showBradedexLogo = false;
    private boolean hasShownAutoLogin = false; // 是否显示过自动登录
    private boolean autoLogin = false; // 是否开启自动登录
    private boolean showTimer = false; // 是否显示自动登录计时器

    public BaseDialogView(Context context) {
        this(context, null);
    }

    public BaseDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * Starts GONE so nothing shows before show() has built the content and set the size.
     */
    private void init(Context context) {
        this.context = context;
        this.setOrientation(VERTICAL); // 垂直布局
        this.setVisibility(View.GONE);
        this.loadSettings();
    }

    private void loadSettings() {
        // Config is initialised from the host context rather than this view's context, and this
        // happens on every construction.
        ConfigManager.init(TrackSDK.mHostContext);
        String autoLoginValue = ConfigManager.getInstance().getString("autoLogin");
        // Only the exact lowercase string "true" enables auto-login; a missing key or any other
        // value disables it.
        if (autoLoginValue != null && "true".equals(autoLoginValue)) {
            this.autoLogin = true;
        } else {
            this.autoLogin = false;
        }

        String showTimerValue = ConfigManager.getInstance().getString("show_timer");
        if (showTimerValue != null && "true".equals(showTimerValue)) {
            this.showTimer = true;
        } else {
            this.showTimer = false;
        }

        // Read once here, so a change to the stored flag after construction does not affect
        // refreshLayout on this instance.
        this.hasShownAutoLogin = PreferenceUtils.getBoolean2(TrackSDK.mHostContext, "hasShowAutoLogin");
        Log.i("LogUtils", "hasShowAutoLogin：" + hasShownAutoLogin + ", autoLogin：" + this.autoLogin + ", showTimer：" + this.showTimer);
    }

    public void setPageCall(ResultCallback pageCall) {
        this.pageCall = pageCall;
    }

    public void setCurrentPlane(int currentPlane) {
        this.currentPlane = currentPlane;
    }

    /**
     * Builds one full-width RelativeLayout header with a white rounded background and appends it
     * to this layout. Each enabled flag adds one icon, pinned top-left, top-right or top-centre.
     */
    protected void addHeader() {
        RelativeLayout.LayoutParams layoutParams;
        // 头部
        RelativeLayout headView = new RelativeLayout(context);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headParams.gravity = Gravity.TOP | Gravity.LEFT;
        headView.setLayoutParams(headParams);
        // 圆角背景
        headView.setBackground(new SolidRoundDrawable(Color.WHITE, 30));
        if (showBackBtn) {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = DensityUtils.dp(context, 5);  // 左边距
            layoutParams.topMargin = DensityUtils.dp(context, 4);
            // 返回按钮
            ImageView backBtn = new ImageView(context);
            // Ids 1001 and 1002 let onViewClick tell the back and close icons apart.
            backBtn.setId(1001);
            int ph = DensityUtils.dp(context, 5);
            backBtn.setPadding(ph, 0, ph, 0);
            // The drawable is looked up at runtime by the name btn_back in the context's package.
            backBtn.setBackgroundResource(context.getResources().getIdentifier("btn_back", "drawable", context.getPackageName()));
            backBtn.setOnClickListener(this);
            headView.addView(backBtn, layoutParams);
        }

        if (showCloseBtn) {
            // 关闭按钮
            ImageView closeBtn = new ImageView(context);
            closeBtn.setOnClickListener(this);
            closeBtn.setId(1002);
            // Top and right padding of 10 and 20 dp keep the icon away from the header corner it
            // is pinned to.
            closeBtn.setPadding(0, DensityUtils.dp(context, 10), DensityUtils.dp(context, 20), 0);
            closeBtn.setImageDrawable(ResourceUtils.getDrawable2(context, "icon_close"));
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            headView.addView(closeBtn, layoutParams);
        }

        if (showBradedexLogo) {
            // logo
            ImageView logoView = new ImageView(context);
            logoView.setImageDrawable(ResourceUtils.getDrawable2(context, "icon_logo"));
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = DensityUtils.dp(context, 16);
            headView.addView(logoView, layoutParams);
        }
        this.addView(headView);
    }

    /**
     * Order matters: in this vertical layout the header is added first so it sits on top, and
     * sizing and visibility come only after all content is in place.
     */
    public void show() {
        // 添加头部标题
        this.addHeader();
        // view body
        this.addBody();
        // add view footer
        this.addFooter();
        // add extra views
        this.addExtras();
        // adjust window size with configuration
        this.refreshLayout(TrackSDK.mHostContext.getResources().getConfiguration().orientation);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides LinearLayout's getter to return the screen orientation stored by refreshLayout,
     * not the VERTICAL set in init.
     */
    @Override
    public int getOrientation() {
        return orientation;
    }

    protected void addBody() {
        // 子类实现
    }

    protected void addFooter() {
        // 子类实现
    }

    protected void addExtras() {
        // 子类实现
    }

    @Override
    public void onClick(View v) {
        // Subclasses handle clicks in onViewClick; the event is passed on only when
        // isWithinInterval(500) returns false.
        if (!TimeUtils2.isWithinInterval(500)) {
            this.onViewClick(v);
        }
    }

    protected void onViewClick(View v) {
        // 子类实现
    }

    /**
     * Sets this view's width and height in dp as RelativeLayout params, so the parent is expected
     * to be a RelativeLayout. Branches are checked in order: plane 48, plane 35, first-time
     * auto-login with timer, then the default. Any orientation other than landscape takes the
     * portrait sizes.
     */
    public void refreshLayout(int orientation) {
        Log.i("LogUtils", "refreshView: +++ 刷新视图" + orientation);
        this.orientation = orientation;
        int height;
        // For plane 48 the height depends on the cached user's account type. Landscape gives 346 x
        // 320 dp for type 1 and 346 x 280 otherwise; portrait gives 293 x 350 or 293 x 280.
        if (currentPlane == 48) {
            int loginType = OAuthManager.getCachedUser().getAccountType();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                height = loginType == 1 ? 320 : 280;
                this.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp(context, 346), DensityUtils.dp(context, height)));
            } else {
                height = loginType == 1 ? 350 : 280;
                this.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp(context, 293), DensityUtils.dp(context, height)));
            }
        } else if (this.currentPlane == 35) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp(context, 346), DensityUtils.dp(context, 300)));
            } else {
                this.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp(context, 298), DensityUtils.dp(context, 300)));
            }
        } else if (!hasShownAutoLogin && autoLogin && showTimer) {
            // 显示自动登录，横屏和竖屏不一样
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp(context, 346), DensityUtils.dp(context, 235)));
            } else {
                this.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp(context, 293), DensityUtils.dp(context, 280)));
            }
        } else {
            // 默认
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp(context, 346), DensityUtils.dp(context, 240)));
            } else {
                this.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp(context, 293), DensityUtils.dp(context, 280)));
            }
        }
    }

    /**
     * Header flags take effect only on the next addHeader call, which show() makes.
     */
    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public void setShowBackBtn(boolean showBackBtn) {
        this.showBackBtn = showBackBtn;
    }

    public void setShowBradedexLogo(boolean showBradedexLogo) {
        this.showBradedexLogo = showBradedexLogo;
    }
}
