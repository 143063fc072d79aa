/*
 * Builds a login-method dialog with a logo and title, three icon buttons that pass the chosen
 * method to pageCall, an agreement checkbox, and an optional auto-login countdown. loadSettings
 * reads settings once from ConfigManager and PreferenceUtils. addExtras then uses them to decide
 * whether a CountDownTimer runs, whether its label is shown, and whether a network receiver is
 * registered while offline. A button click is held in pendingClickView until the checkbox is
 * ticked, and a protocolTipsResult event from EventBus2 replays it. An onNetConnectd event reveals
 * a hidden countdown and starts the timer after a delay, while a button click or detach stops the
 * timer.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe2;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.drawable.SolidRoundDrawable;
import com.evlato.sdk.network.NetWorkStateReceiver;
import com.evlato.sdk.network.NetWorkTools;
import com.evlato.sdk.ui.activity.ProtocolTipsActivity;
import com.evlato.sdk.ui.widget.loginv2.ProtocolTextView;
import com.evlato.sdk.ui.widget.loginv2.ProtocolTextView.ProtocolTextOptions;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.widget.BaseDialogView;

/**
 * 登录选项
 */
public class LoginOptionsView extends BaseDialogView
{
    /**
     * Header and footer views are kept as fields so refreshLayout can change their margins after
     * addHeader and addFooter have built them.
     */
    private ImageView logoView;
    private TextView titleText;
    private RelativeLayout buttonsLayout;
    private TextView accountLabel;
    private Button phoneButton;
    private TextView phoneLabel;
    private Button quickButton;
    private TextView quickLabel;

    private ProtocolTextView protocolView;
    private LinearLayout protocolContainer;
    /**
     * Created only in addExtras when auto-login applies and set back to null on detach, so the
     * other uses check it for null first.
     */
    public CountDownTimer autoLoginTimer;

    /* 倒计时布局 */
    private RelativeLayout countdownLayout;
    /** 倒计时文本 */
    private TextView countdownText;

    /* 是否已展示过自动登录 */
    private boolean hasShownAutoLogin2 = false;
    /* 是否自动登录 */
    private boolean autoLoginEnabled = false;
    /* 是否显示倒计时 */
    private boolean showCountdown = false;
    /* 倒计时时间 */
    private int countdownSeconds;

    /**
     * Registered only when addExtras finds no network, and set to null after unregistering on
     * detach so a second detach does not unregister it again.
     */
    private NetWorkStateReceiver networkReceiver;

    /**
     * Holds the last clicked button until the click is handled, so protocolTipsResult can replay a
     * click that was blocked by the unchecked agreement box.
     */
    private View pendingClickView;

    /* 倒计时是否已结束或取消 */
    private boolean countdownEnded = false;

    // 初始化为无网络
    private boolean networkAvailable = false;
    /**
     * 登录选项
     */
    public LoginOptionsView(Context context)
    {
        super(context);

        // The base constructor finishes before this runs, so the config flags still hold their
        // field defaults during anything the base constructor does itself.
        this.loadSettings();
    }

    /**
     * 初始化设置
     */
    private void loadSettings()
    {
        // From here on the instance receives onNetConnectd and protocolTipsResult events until
        // onDetachedFromWindow unregisters it.
        registerEventBus();

        ConfigManager.init(TrackSDK.mHostContext);
        // 是否自动登录
        final String auto_login = ConfigManager.getInstance().getValue("autoLogin");
        // Only the exact lowercase string "true" turns auto-login on; a missing key or values such
        // as "TRUE" or "1" leave it off.
        if (auto_login != null && "true".equals(auto_login))
        {
            autoLoginEnabled = true;
        }else {
            autoLoginEnabled = false;
        }

        // 是否显示倒计时
        final String show_timer = ConfigManager.getInstance().getValue("show_timer");
        // Same exact-match rule as autoLogin: only "true" shows the countdown label.
        if (show_timer != null && "true".equals(show_timer))
        {
            showCountdown = true;
        }else {
            showCountdown = false;
        }

        String countdown_time = ConfigManager.getInstance().getValue("countdown_time");

        // 倒计时
        try {
            // A missing or non-numeric countdown_time throws here. The catch keeps the int default
            // 0, so the timer then runs only for its 500 ms buffer.
            this.countdownSeconds = Integer.valueOf( countdown_time);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // 获取缓存
        this.hasShownAutoLogin2 = PreferenceUtils.getBoolean2(TrackSDK.mHostContext, "hasShowAutoLogin");

        Log.i("LogUtils", "hasShowAutoLogin：" + hasShownAutoLogin2 + ", autoLogin：" + autoLoginEnabled + ", showTimer：" + showCountdown +  "，countdownTime: " + countdownSeconds);
    }

    public void registerEventBus()
    {
        // 注册eventBus
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void addHeader()
    {
        LinearLayout headerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        headerLayout.setLayoutParams(layoutParams);

        logoView = new ImageView(context);
        LinearLayout.LayoutParams logoViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        logoViewLayoutParams.topMargin = DensityUtils.dp2px(context, 15.0f);

        logoView.setLayoutParams(logoViewLayoutParams);
        // The drawable is looked up by name in the host package; getIdentifier returns 0 for an
        // unknown name, and setBackgroundResource(0) then sets no background.
        logoView.setBackgroundResource(context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName()));

        String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
        // 是否隐藏 logo
        if (hide_logo != null && !TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")){
            logoView.setVisibility(View.GONE);
        }
        headerLayout.addView(logoView);

        titleText = new TextView(context);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = DensityUtils.dp2px(context, 10.0f);

        titleText.setLayoutParams(titleLayoutParams);
        titleText.setText("选择登录方式");
        titleText.setTextColor(-6842987);
        headerLayout.addView(titleText);

        addView(headerLayout);
    }

    @Override
    protected void addFooter()
    {
        super.addFooter();

        buttonsLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        buttonsLayout.setLayoutParams(buttonsLayoutParams);
        buttonsLayout.setGravity(Gravity.CENTER);
        buttonsLayout.setPadding(0, DensityUtils.dp2px(context, 23.0f), 0, DensityUtils.dp2px(context, 23.0f));

        String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
        // 是否隐藏 logo
        if (hide_logo != null && !TextUtils.isEmpty(hide_logo) && hide_logo.equals("1"))
        {
            // The extra 40 dp above the buttons fills the space left by the hidden logo.
            buttonsLayoutParams.topMargin = DensityUtils.dp2px(context, 40.0f);
        }

        Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Ids 1, 2 and 3 are both the RelativeLayout anchors for the labels and the keys that
        // onViewClick switches on, so changing one id means changing both places.
        button.setId(1);
        button.setLayoutParams(layoutParams);
        button.setBackgroundResource(context.getResources().getIdentifier("icon_user", "drawable", context.getPackageName()));
        button.setOnClickListener(this);
        buttonsLayout.addView(button);

        accountLabel = new TextView(context);
        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 3 is RelativeLayout.BELOW and rule 1 is RIGHT_OF, so this label sits under the
        // account button with id 1.
        labelLayoutParams.addRule(3, 1);
        labelLayoutParams.topMargin = DensityUtils.dp2px(context, 5.0f);
        accountLabel.setLayoutParams(labelLayoutParams);
        accountLabel.setText("帐号登录");
        accountLabel.setTextSize(12.0f);
        accountLabel.setTextColor(-16777216);

        buttonsLayout.addView(accountLabel);

        phoneButton = new Button(context);
        RelativeLayout.LayoutParams button2LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sits to the right of the account button with a 43 dp gap.
        button2LayoutParams.addRule(1, 1);
        button2LayoutParams.leftMargin = DensityUtils.dp2px(context, 43.0f);
        phoneButton.setId(2);
        phoneButton.setLayoutParams(button2LayoutParams);

        phoneButton.setBackgroundResource(context.getResources().getIdentifier("icon_phone", "drawable", context.getPackageName()));
        phoneButton.setOnClickListener(this);
        buttonsLayout.addView(phoneButton);

        phoneLabel = new TextView(context);
        RelativeLayout.LayoutParams labelLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed below the phone button and right of the account button. Its left margin is 36 dp,
        // against 43 dp for the button above it.
        labelLayoutParams2.addRule(3, 2);
        labelLayoutParams2.addRule(1, 1);
        labelLayoutParams2.topMargin = DensityUtils.dp2px(context, 5.0f);
        labelLayoutParams2.leftMargin = DensityUtils.dp2px(context, 36.0f);
        phoneLabel.setLayoutParams(labelLayoutParams2);
        phoneLabel.setText("手机号登录");
        phoneLabel.setTextSize(12.0f);
        phoneLabel.setTextColor(-16777216);

        buttonsLayout.addView(phoneLabel);

        quickButton = new Button(context);
        RelativeLayout.LayoutParams button3LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sits to the right of the phone button (id 2) with the same 43 dp gap.
        button3LayoutParams.addRule(1, 2);
        button3LayoutParams.leftMargin = DensityUtils.dp2px(context, 43.0f);
        quickButton.setId(3);
        quickButton.setLayoutParams(button3LayoutParams);
        quickButton.setBackgroundResource(context.getResources().getIdentifier("icon_quick", "drawable", context.getPackageName()));
        quickButton.setOnClickListener(this);
        buttonsLayout.addView(quickButton);

        quickLabel = new TextView(context);
        RelativeLayout.LayoutParams labelLayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelLayoutParams3.addRule(3, 3);
        // Below the quick button and right of the phone button, with the same 43 dp left margin as
        // the quick button.
        labelLayoutParams3.addRule(1, 2);
        labelLayoutParams3.topMargin = DensityUtils.dp2px(context, 5.0f);
        labelLayoutParams3.leftMargin = DensityUtils.dp2px(context, 43.0f);
        quickLabel.setLayoutParams(labelLayoutParams3);
        quickLabel.setText("快速登录");
        quickLabel.setTextSize(12.0f);
        quickLabel.setTextColor(-16777216);
        buttonsLayout.addView(quickLabel);

        addView(buttonsLayout);
    }

    /**
     * 协议与自动登录倒计时
     */
    @Override
    protected void addExtras() {
        // The protocol view is built before the auto-login check because isProtocolAgreed returns
        // false while protocolView is null, which would skip the countdown.
        super.addExtras();
        // 初始化协议视图
        this.initProtocolView();

        // 未展示过自动登录
        if (!hasShownAutoLogin2)
        {
            // 是否自动登录
            if (autoLoginEnabled && isProtocolAgreed()) {
                // Network state is sampled once here. networkAvailable is not updated later; a
                // later connection reaches this view only as an onNetConnectd event.
                networkAvailable = isNetworkConnected();

                // 无网络
                if (!networkAvailable) {
                    // 注册网络监听
                    if (networkReceiver == null) {
                        // An existing receiver instance is reused instead of creating a new one.
                        networkReceiver = new NetWorkStateReceiver();
                    }

                    IntentFilter intentFilter = new IntentFilter();

                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

                    // Registered on the dialog's context, and stays registered until
                    // onDetachedFromWindow.
                    context.registerReceiver(networkReceiver, intentFilter);
                }

                Log.i("LogUtils", "添加底部倒计时");

                // 倒计时
                if (autoLoginTimer == null) {
                    // The timer is created in every auto-login case, including offline, so
                    // onNetConnectd has a timer to start later.
                    createCountdownTimer();
                }

                // 有网络 && 不显示倒计时
                if (networkAvailable && !showCountdown) {
                    // 表明不显示倒计时
                    autoLoginTimer.start();
                    // Returning here leaves countdownLayout and countdownText null. The timer runs
                    // with no visible text, and onNetConnectd and refreshLayout have no layout to
                    // act on.
                    return;
                }

                // 有网络 显示倒计时 || 无网络
                countdownLayout = new RelativeLayout(context);
                // Built when the countdown should be shown or the device is offline. Offline, the
                // layout is added hidden, and only onNetConnectd makes it visible.
                LinearLayout.LayoutParams countdownLayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                countdownLayout.setLayoutParams(countdownLayoutParam);
                countdownLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                countdownText = new TextView(context);
                RelativeLayout.LayoutParams countdownTextLayoutParams = new RelativeLayout.LayoutParams(
                        DensityUtils.dp2px(context, 175), DensityUtils.dp2px(context, 30));
                countdownText.setLayoutParams(countdownTextLayoutParams);
                // 文字居中
                countdownText.setGravity(Gravity.CENTER);

                int textColor = Color.rgb(226, 30, 44);

                // 创建一个新的 SolidRoundDrawable 对象
                SolidRoundDrawable roundDrawable = new SolidRoundDrawable(
                        Color.WHITE,
                        DensityUtils.dp2px(context, 15),
                        DensityUtils.dp2px(context, 15),
                        DensityUtils.dp2px(context, 15),
                        DensityUtils.dp2px(context, 15)
                );
                countdownText.setBackground(roundDrawable);

                // Shows the full configured seconds until the first onTick replaces the text.
                countdownText.setText("自动登录中 " + countdownSeconds);
                countdownText.setTextSize(17f);
                countdownText.setTextColor(textColor);

                countdownLayout.addView(countdownText);
                addView(countdownLayout);

                // 有网络
                if (networkAvailable) {
                    autoLoginTimer.start();
                } else {
                    // Offline, the timer exists but is not started, and the layout stays hidden
                    // until onNetConnectd.
                    countdownLayout.setVisibility(View.GONE);
                }
                return;
            }
        }
        // Reached when auto-login was already shown, is turned off, or the agreement box is
        // unchecked.
        Log.i("LogUtils", "不需要添加底部倒计时");
    }

    /**
     * 是否同意协议
     * @return 是否同意协议
     */
    private boolean isProtocolAgreed() {
        // protocolView is null until initProtocolView runs, so any earlier check counts as not
        // agreed.
        if (this.protocolView != null)
        {
            return protocolView.isChecked();
        }
        return false;
    }

    /**
     * 初始化协议视图
     */
    private void initProtocolView()
    {
        ProtocolTextOptions options = new ProtocolTextOptions();
        options.setTitle("我已阅读并同意");
        options.setDescription("");

        protocolView = new ProtocolTextView(context, options);
        // The box starts as the stored agreement left it.
        protocolView.setChecked(PreferenceUtils.getBoolean2(context, "jk_hook_agree_protocol"));
        // Each toggle is written straight back to the same preference key, so the box keeps its
        // state in the next instance.
        protocolView.setCheckChangeListener(new ProtocolTextView.ProtocolCheckListener()
        {
            @Override
            public void onCheckedChanged(boolean check)
            {
                PreferenceUtils.putBoolean2(context, "jk_hook_agree_protocol", check);
            }
        });

        // 添加布局参数
        LinearLayout.LayoutParams protocolParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Centers the protocol view inside its vertical container.
        protocolParams.gravity = Gravity.CENTER_HORIZONTAL;
        protocolView.setLayoutParams(protocolParams);

        // 创建外层容器
        protocolContainer = new LinearLayout(context);
        protocolContainer.setOrientation(LinearLayout.VERTICAL);
        protocolContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        protocolContainer.setLayoutParams(containerParams);

        protocolContainer.addView(protocolView);
        // The container wraps the protocol view so refreshLayout can set side margins on the
        // container's own params.
        addView(protocolContainer);
    }

    @Override
    public void refreshLayout(int orientation)
    {
        super.refreshLayout(orientation);

        // These casts assume addHeader, addFooter and addExtras have already built the views; a
        // call before that throws NullPointerException.
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) this.logoView.getLayoutParams();
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) this.titleText.getLayoutParams();

        RelativeLayout.LayoutParams accountLblParams = (RelativeLayout.LayoutParams) this.accountLabel.getLayoutParams();
        RelativeLayout.LayoutParams phoneLblParams = (RelativeLayout.LayoutParams) this.phoneLabel.getLayoutParams();
        RelativeLayout.LayoutParams quickLblParams = (RelativeLayout.LayoutParams) this.quickLabel.getLayoutParams();

        RelativeLayout.LayoutParams phoneButParams = (RelativeLayout.LayoutParams) this.phoneButton.getLayoutParams();
        RelativeLayout.LayoutParams quickButParams = (RelativeLayout.LayoutParams) this.quickButton.getLayoutParams();

        LinearLayout.LayoutParams protocolParams = (LinearLayout.LayoutParams) this.protocolContainer.getLayoutParams();

        // Orientation 2 gets the compact spacing: 15 dp logo margin, 23 dp padding above and below
        // the buttons, and 64 dp protocol side margins. Any other value takes the taller spacing
        // below.
        if (orientation == 2)
        {
            logoParams.topMargin = DensityUtils.dp2px(context, 15.0f);
            titleParams.topMargin = DensityUtils.dp2px(context, 10.0f);

            buttonsLayout.setPadding(0, DensityUtils.dp2px(context, 23.0f), 0, DensityUtils.dp2px(context, 23.0f));

            int margin = DensityUtils.dp2px(context, 5.0f);
            accountLblParams.topMargin = margin;
            phoneLblParams.topMargin = margin;
            quickLblParams.topMargin = margin;

            protocolParams.setMargins(DensityUtils.dp2px(context, 64.0f), 0, DensityUtils.dp2px(context, 64.0f), 0);
        }
        else {
            logoParams.topMargin = DensityUtils.dp2px(context, 33.0f);
            titleParams.topMargin = DensityUtils.dp2px(context, 12.0f);

            // The buttons get 30 dp top padding and no bottom padding.
            buttonsLayout.setPadding(0, DensityUtils.dp2px(context, 30.0f), 0, 0);
            int margin = DensityUtils.dp2px(context, 8.0f);
            accountLblParams.topMargin = margin;
            phoneLblParams.topMargin = margin;
            quickLblParams.topMargin = margin;
            // topMargin
            protocolParams.setMargins(DensityUtils.dp2px(context, 34.0f), margin, DensityUtils.dp2px(context, 34.0f), 0);

            // 未展示过自动登录 && 存在倒计时布局
            if (!hasShownAutoLogin2 && countdownLayout != null) {
                // Only this branch moves the countdown down 15 dp. The orientation 2 branch leaves
                // the countdown margin as it was.
                LinearLayout.LayoutParams countdownLayoutParams = (LinearLayout.LayoutParams) this.countdownLayout.getLayoutParams();
                countdownLayoutParams.topMargin = DensityUtils.dp2px(context, 15.0f);
                countdownLayout.setLayoutParams(countdownLayoutParams);
            }
        }
        // Setting the params again asks for a new layout pass. logoView's params are changed in
        // place but not set again here.
        this.titleText.setLayoutParams(titleParams);
        this.accountLabel.setLayoutParams(accountLblParams);
        this.phoneButton.setLayoutParams(phoneButParams);
        this.phoneLabel.setLayoutParams(phoneLblParams);
        this.quickButton.setLayoutParams(quickButParams);
        this.quickLabel.setLayoutParams(quickLblParams);
        this.protocolContainer.setLayoutParams(protocolParams);
    }

    /**
     * 点击事件
     * @param view 视图
     */
    @Override
    protected void onViewClick(View view)
    {
        // 记录点击的视图，同意协议后重新执行
        pendingClickView = view;

        // With no pageCall the click is dropped, but pendingClickView stays set, so a later
        // protocolTipsResult replays it.
        if (this.pageCall == null) {
            return;
        }
        // With the box unchecked, the tips screen opens and the click waits in pendingClickView.
        // protocolTipsResult ticks the box and calls this method again, and the check then passes.
        if (!this.isProtocolAgreed()) {
            ProtocolTipsActivity.start(context);
            return;
        }

        // Id 1 (account) sends onResultWithCode(12, 11), id 2 (phone) sends onResultWithCode(17,
        // 11), and id 3 (quick) sends onResult(8). Each also cancels the countdown, so auto-login
        // cannot fire after a manual choice.
        int id = view.getId();
        if (id != 1) {
            if (id != 2) {
                if (id == 3) {
                    this.pageCall.onResult(8, null);
                    cancelCountdown();
                }
            } else {
                this.pageCall.onResultWithCode(17, 11, null);
                cancelCountdown();
            }
        } else {
            this.pageCall.onResultWithCode(12, 11, null);
            cancelCountdown();
        }
        // Any other id sends nothing but still clears the pending click.
        pendingClickView = null;
    }

    /**
     * 创建定时器
     */
    private void createCountdownTimer() {
        // 计算定时器的毫秒数
        // 基础毫秒数 + 缓冲时间
        int millisInFuture = countdownSeconds * 1000 + 500;
        int countDownInterval = 1000; // 每次间隔 1 秒

        // Example: countdown_time 5 gives 5 * 1000 + 500 = 5500 ms. The first tick reports 5500 /
        // 1000 = 5 and each later tick one less. Without the 500 ms, a first tick a few ms after
        // 5000 would already show 4.
        autoLoginTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 将毫秒转换为秒
                long secondsRemaining = millisUntilFinished / 1000;
                Log.i("LogUtils", "倒计时: " + secondsRemaining); // 输出倒计时的秒数

                // countdownText is null when the timer runs without a layout (network up,
                // show_timer off), so only the log shows the count.
                if (countdownText != null) {
                    countdownText.setText("自动登录中 " + secondsRemaining);
                }
            }

            @Override
            public void onFinish() {
                Log.i("LogUtils", "倒计时结束");

                // Marking the countdown as ended stops a later onNetConnectd from showing the
                // layout or starting the timer again.
                countdownEnded = true;
                if (countdownLayout != null) {
                    countdownLayout.setVisibility(View.GONE);
                }
                // Reaching zero sends result code 200 to pageCall with no button pressed.
                pageCall.onResult(200, null);
            }
        };
    }

    /**
     * 取消定时器
     */
    private void cancelCountdown() {
        // A timer that was never created is skipped. The countdown is also marked as ended so a
        // later onNetConnectd event does not show it again.
        countdownEnded = true;
        // Cancelling a timer that was never started is allowed by CountDownTimer, so this is safe
        // to call from every click.
        if (autoLoginTimer != null) {
            autoLoginTimer.cancel();
        }

        if (countdownLayout != null) {
            countdownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 生命周期取消
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops onNetConnectd and protocolTipsResult from reaching a view that has
        // left the window.
        EventBus2.getDefault().unregister(this);
        if (autoLoginTimer != null) {
            autoLoginTimer.cancel();
            // Setting the field to null also makes any delayed start posted by onNetConnectd do
            // nothing.
            autoLoginTimer = null;
        }

        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            // Set to null so a second detach skips unregisterReceiver, which throws for a receiver
            // that is not registered.
            networkReceiver = null;
        }
    }

    /**
     * 是否已连接网络
     * @return 是否已连接网络
     */
    private boolean isNetworkConnected() {
        NetWorkTools netWorkTools = NetWorkTools.getSingleCase(context);
        // The result holds only for the moment of the call.
        return netWorkTools.isNetWork();
    }

    /**
     * 网络连接
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void onNetConnectd()
    {
        // 倒计时布局存在且处于隐藏状态
        if (!countdownEnded && countdownLayout != null && countdownLayout.getVisibility() == View.GONE) {
            // 显示倒计时
            countdownLayout.setVisibility(View.VISIBLE);
            // 有网络 如果自动登录 开始倒计时
            if (autoLoginTimer != null) {
                // The event does nothing unless the layout is hidden and the countdown has not
                // ended, so repeated connection events do not restart it. The start waits 800 * 2
                // + 200 = 1800 ms, and the runnable checks the timer and countdownEnded again
                // because a click or detach may cancel it during that wait.
                countdownLayout.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (autoLoginTimer != null && !countdownEnded) {
                                    autoLoginTimer.start();
                                }
                            }
                        },
                        800 * 2 + 200
                );
            }
        }
    }

    /**
     * 隐私协议声明
     */
    @Subscribe2(threadMode = ThreadMode.MAIN)
    public void protocolTipsResult()
    {
        // The box is ticked here without the user pressing it.
        if (this.protocolView != null) {
            protocolView.setChecked(true);
        }

        // Replays the click that onViewClick held back. That call clears pendingClickView once the
        // click is handled.
        if (this.pendingClickView != null)
        {
            // 执行点击
            onViewClick(this.pendingClickView);
        }
    }
}
