/*
 * Builds the header and body of a user-center screen as a vertical stack. From top to bottom it
 * holds a dark title bar with a back control, a title and a help link, some thin separators, an
 * info row with an avatar, a label, a value and a switch-account button, a bottom divider that
 * starts hidden, and a white content frame that callers fill through getFrameLayout. The
 * constructor parses screen info from an asset with Gson, builds the children in that order, and
 * then applies a layout mode. setLayoutMode restyles the existing views for mode 2 or for any
 * other mode. setLabelText and setValueText show or hide the separator and the value depending on
 * the current text and mode. Notch figures from the screen info can move the back button and the
 * avatar to the right.
 */
package com.evlato.sdk.ui.widget.account;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.model.result.ScreenInfo;
import com.evlato.sdk.drawable.PressStateDrawable;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.GsonHolder;
import com.evlato.sdk.utils.AssetReader;
import com.evlato.sdk.utils.PhoneUtils;
import com.evlato.sdk.utils.PreferenceUtils;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.TypefaceUtils;

public class UserCenterHeaderView extends LinearLayout {
    private Context context;
    private RelativeLayout titleBar;
    private TextView helpButton;
    private TextView labelText;
    private TextView valueText;
    private TextView titleText;
    private View separatorView;
    private View bottomDivider;
    private Button switchAccountButton;
    private ImageButton backButton;
    private LinearLayout infoRow;
    private RelativeLayout headerLayout;
    private LinearLayout backContainer;
    private ImageView avatarView;
    private int frameIdentification;
    private ScreenInfo userConfig;
    private MeasuredHeightFrameLayout contentFrame;
    /**
     * This starts at 2 so that a constructor call of setLayoutMode(2) returns at once. The views
     * keep the styling buildLayout gave them, which is the same as the mode-2 branch.
     */
    private int layoutMode = 2;

    public UserCenterHeaderView(Context context) {
        this(context, null);
    }

    public UserCenterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The screen info must be parsed before buildLayout, because calcBackMargin and the posted
        // avatar check both read userConfig.
        userConfig = GsonHolder.getGson().fromJson(AssetReader.read(context), ScreenInfo.class);
        setOrientation(VERTICAL);
        setBackgroundColor(0xfff7f7f7);
        buildLayout(context);
        addContentFrame(context);
        // The orientation comes from the host context held by TrackSDK, not from this view's own
        // context.
        Configuration configuration = TrackSDK.mHostContext.getResources().getConfiguration();
        int mode = configuration.orientation;

        // If the "game_orientation_landscape" setting is "1", mode 2 is forced. Otherwise the host
        // orientation is used. For example, portrait (1) switches to the tall portrait styling,
        // while landscape (2) equals the starting layoutMode and changes nothing.
        setLayoutMode(!"1".equals(ConfigManager.getInstance().get("game_orientation_landscape")) ? mode : 2);
    }

    /**
     * Empty input hides the separator and the value text but still sets the formatted text;
     * non-empty input makes the value text visible again.
     */
    public void setValueText(String value) {
        // Emptiness is checked on the raw input before formatting. A non-empty value does not turn
        // the separator on; only setLabelText or setLayoutMode do that.
        if (TextUtils.isEmpty(value)) {
            separatorView.setVisibility(GONE);
            valueText.setVisibility(GONE);
        } else {
            valueText.setVisibility(VISIBLE);
        }
        value = PhoneUtils.format(value);
        valueText.setText(value);
    }

    /**
     * 设置标签
     */
    public void setLabelText(String text) {
        // This reads the value text as it is now, so call setValueText first. If the value is
        // still empty here, both the separator and the value are hidden. A later non-empty
        // setValueText shows the value again but leaves the separator hidden.
        if (TextUtils.isEmpty(valueText.getText().toString())) {
            separatorView.setVisibility(GONE);
            valueText.setVisibility(GONE);
        } else {
            separatorView.setVisibility(VISIBLE);
        }
        // In mode 1 the info row is vertical, so the value sits under the label with a 3dp gap.
        // The separator is hidden again whatever the check above decided.
        if (layoutMode == 1) {
            LinearLayout.LayoutParams params = (LayoutParams) valueText.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(context, 3.0F);
            valueText.setLayoutParams(params);
            separatorView.setVisibility(GONE);
        }

        // The label starts out GONE in addInfoRow. Only this method makes it visible.
        labelText.setVisibility(VISIBLE);
        text = PhoneUtils.format(text);
        labelText.setText(text);
    }

    public void setBackListener(OnClickListener listener) {
        // Both views get the listener because a clickable ImageButton handles taps on itself, so
        // the container alone would miss them.
        backContainer.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
    }

    public void setFrameViewIdentification(int frameIdentification) {
        this.frameIdentification = frameIdentification;
    }

    /**
     * The returned frame fills the space below the header and has id 10.
     */
    public FrameLayout getFrameLayout() {
        return contentFrame;
    }

    /**
     * 设置切换账号按钮的可见性
     */
    public void setSwitchAccountButtonVisibility(int visibility) {
        String cS = ConfigManager.getInstance().get("hide_center_changelogout");
        // The config value "1" overrides the requested visibility with INVISIBLE. That hides the
        // button but keeps its space in the row.
        if ("1".equals(cS)) {
            switchAccountButton.setVisibility(View.INVISIBLE);
        } else {
            switchAccountButton.setVisibility(visibility);
        }
    }

    /**
     * 设置账号切换按钮的监听
     */
    public void setSwitchAccountButtonListener(OnClickListener listener) {
        switchAccountButton.setOnClickListener(listener);
    }

    /**
     * 设置帮助按钮监听
     */
    public void setHelpButtonListener(OnClickListener listener) {
        helpButton.setOnClickListener(listener);
    }

    /**
     * 设置标题显示
     */
    public void setUserTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The order of the addView calls sets the vertical order: title bar, two separators, info row
     * (added only when not in single mode), another separator, then a 6dp divider that stays
     * hidden until a non-2 layout mode. addContentFrame runs after this, so the content frame is
     * always last.
     */
    private void buildLayout(Context context) {
        addTitleBar(context);
        // 头部布局部分
        addSeparator(context, 0xff1a1a1a);
        addSeparator(context, 0xfff3f3f3);
        addInfoRow(context);
        addSeparator(context, 0xffe4e4e4);
        bottomDivider = new View(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 6.0F));
        bottomDivider.setLayoutParams(params);
        bottomDivider.setBackgroundColor(0xffdedede);
        bottomDivider.setVisibility(GONE);
        addView(bottomDivider);
    }

    /**
     * 添加一个 FrameLayout 方便UI实现时 填充到此FrameLayout里面
     */
    private void addContentFrame(Context context) {
        contentFrame = new MeasuredHeightFrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentFrame.setId(10);
        contentFrame.setBackgroundColor(Color.WHITE);
        addView(contentFrame, params);
    }

    private void addTitleBar(Context context) {
        titleBar = new RelativeLayout(context);

        // A height of 40dp matches mode 2. setLayoutMode changes it to 56dp for other modes.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 40.0F));
        titleBar.setLayoutParams(params);
        titleBar.setBackgroundColor(0xff2d2d2d);

        backContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 40.0F));

        backParams.addRule(RelativeLayout.CENTER_VERTICAL);

        backContainer.setLayoutParams(backParams);
        // Ids 1, 2 and 11 link the RelativeLayout chain: the left separator sits right of 1, the
        // right separator right of 2, and the title right of 11. Changing any of these ids breaks
        // the horizontal placement.
        backContainer.setId(1);
        backContainer.setBackgroundColor(0xff2d2d2d);
        backContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The 15dp right padding makes the back tap area wider than the icon itself.
        backContainer.setPadding(0, 0, DensityUtils.dpToPx(context, 15.0F), 0);

        backButton = new ImageButton(context);
        LinearLayout.LayoutParams btnBackParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 垂直居中，靠左
        btnBackParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // The back button is treated as 40dp wide when deciding whether a notch would cover it.
        btnBackParams.leftMargin = calcBackMargin(context, DensityUtils.dpToPx(context, 40.0F));

        // 填充
        backButton.setPadding(DensityUtils.dpToPx(context, 5.0F), DensityUtils.dpToPx(context, 10.0F), DensityUtils.dpToPx(context, 5.0F), DensityUtils.dpToPx(context, 10.0F));
        int resId = context.getResources().getIdentifier("btn_back", "drawable", this.context.getPackageName());
        backButton.setBackgroundResource(resId);
        backContainer.addView(backButton, btnBackParams);

        titleBar.addView(backContainer);

        // 竖向分隔线
        View separatorLeft = new View(context);
        RelativeLayout.LayoutParams separatorLeftParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 1.0F), DensityUtils.dpToPx(context, 30.0F));
        separatorLeftParams.addRule(RelativeLayout.RIGHT_OF, 1);
        separatorLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        separatorLeft.setLayoutParams(separatorLeftParams);
        separatorLeft.setId(2);
        separatorLeft.setBackgroundColor(0xff3d3c3c);

        titleBar.addView(separatorLeft);
        // 竖向分隔线
        View separatorRight = new View(context);
        RelativeLayout.LayoutParams separatorRightParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 1.0F), DensityUtils.dpToPx(context, 30.0F));
        separatorRightParams.addRule(RelativeLayout.RIGHT_OF, 2);
        separatorRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        separatorRight.setLayoutParams(separatorRightParams);
        separatorRight.setId(11);
        separatorRight.setBackgroundColor(0xff5d5d5d);

        titleBar.addView(separatorRight);

        // 添加一个 用户中心title
        titleText = new TextView(context);
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleTextParams.addRule(RelativeLayout.RIGHT_OF, 11);
        titleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleTextParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
        titleText.setLayoutParams(titleTextParams);
        String isHide = ConfigManager.getInstance().get("hide_logo");
        // When "hide_logo" is "1" the shorter title is shown. Any other value, including none,
        // gives the longer title.
        if (!TextUtils.isEmpty(isHide) && isHide.equals("1")) {
            titleText.setText("用户中心");
        } else {
            titleText.setText("示例用户中心");
        }
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(20);
        titleText.setGravity(Gravity.CENTER);

        titleBar.addView(titleText);

        helpButton = new TextView(context);
        RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        helpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        helpParams.addRule(RelativeLayout.CENTER_VERTICAL);
        helpParams.rightMargin = DensityUtils.dpToPx(context, 15.0F);
        helpButton.setLayoutParams(helpParams);
        helpButton.setText("帮助");
        helpButton.setTextColor(Color.WHITE);
        helpButton.setTextSize(16);
        helpButton.setGravity(Gravity.CENTER);
        // Help shows only when the stored preference equals 1. Otherwise it is INVISIBLE, which
        // still holds its place at the right edge.
        helpButton.setVisibility(PreferenceUtils.getInt2(context, "show_help_status") == 1 ? View.VISIBLE : View.INVISIBLE);

        titleBar.addView(helpButton);
        this.addView(titleBar);
    }

    private void addInfoRow(Context context) {
        headerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(params);

        // The left padding is 0 because the avatar carries its own left margin, and the notch
        // logic may replace that margin.
        headerLayout.setPadding(DensityUtils.dpToPx(context, 0.0F), DensityUtils.dpToPx(context, 10.0F), DensityUtils.dpToPx(context, 25.0F), DensityUtils.dpToPx(context, 10.0F));
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setBackgroundColor(0xfffefefe);

        avatarView = new ImageView(context);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarParams.leftMargin = DensityUtils.dpToPx(context, 15.0F);
        avatarView.setLayoutParams(avatarParams);
        avatarView.setId(3);
        int resId = context.getResources().getIdentifier("icon_user_usercenter", "drawable", this.context.getPackageName());
        avatarView.setBackgroundResource(resId);
        headerLayout.addView(avatarView);

        // Posting defers the notch check until the view's message queue runs, by which time the
        // avatar has normally been laid out. Only then do getLocationOnScreen and getHeight give
        // real values.
        avatarView.post(new Runnable() {
            @Override
            public void run() {
                // 非刘海屏直接退出
                if (!userConfig.isNotchScreen()) return;
                int[] location = new int[2];
                avatarView.getLocationOnScreen(location);
                // 头像未进入刘海区域时不处理
                if (location[1] + avatarView.getHeight() < (userConfig.getScreenHeight() - userConfig.getNotchWidth()) / 2)
                    return;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                // The notch height is added as raw pixels on top of the converted 8dp.
                lp.leftMargin = DensityUtils.dpToPx(avatarView.getContext(), 8.0F) + userConfig.getNotchHeight();
                avatarView.setLayoutParams(lp);
            }
        });

        infoRow = new LinearLayout(this.context);
        RelativeLayout.LayoutParams paramsInfoRow = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Id 3 is the avatar, so the label, separator and value column starts right of the avatar.
        paramsInfoRow.addRule(RelativeLayout.RIGHT_OF, 3);
        paramsInfoRow.addRule(RelativeLayout.CENTER_VERTICAL);
        infoRow.setGravity(Gravity.CENTER_VERTICAL);
        infoRow.setLayoutParams(paramsInfoRow);

        labelText = new TextView(context);

        LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
        labelText.setLayoutParams(labelParams);
        labelText.setVisibility(GONE);
        labelText.setId(5);
        labelText.setText(PhoneUtils.format(""));
        labelText.setTextSize(15);
        labelText.setTextColor(0xff808080);
        infoRow.addView(labelText);

        separatorView = new View(context);

        // The separator starts hidden. Only setLabelText or mode 2 in setLayoutMode can show it.
        separatorView.setVisibility(GONE);
        LayoutParams separatorViewParams = new LayoutParams(DensityUtils.dpToPx(context, 1.0F), DensityUtils.dpToPx(context, 20.0F));
        separatorViewParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
        separatorView.setLayoutParams(separatorViewParams);
        separatorView.setId(4);
        separatorView.setBackgroundColor(0xff808080);
        infoRow.addView(separatorView);

        valueText = new TextView(context);
        LayoutParams valueTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valueTextParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
        valueText.setLayoutParams(valueTextParams);
        valueText.setText(PhoneUtils.format(""));
        valueText.setTextSize(15);
        valueText.setTextColor(0xff808080);
        infoRow.addView(valueText);
        headerLayout.addView(infoRow);

        switchAccountButton = new Button(context);
        RelativeLayout.LayoutParams btnSwitchAccountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnSwitchAccountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnSwitchAccountParams.addRule(RelativeLayout.CENTER_VERTICAL);
        switchAccountButton.setLayoutParams(btnSwitchAccountParams);
        switchAccountButton.setText("切换帐号");
        switchAccountButton.setTextSize(15);

        switchAccountButton.setTypeface(TypefaceUtils.getDefaultTypeface(context));
        // These same background, padding and colour values are applied again in the mode-2 branch
        // of setLayoutMode, so both paths give the same look.
        switchAccountButton.setBackground(new PressStateDrawable(DensityUtils.dpToPx(context, 3.0F), 0xffee494d, 0xfffc6a6d));
        switchAccountButton.setPadding(DensityUtils.dpToPx(context, 25.0F), DensityUtils.dpToPx(context, 10.0F), DensityUtils.dpToPx(context, 25.0F), DensityUtils.dpToPx(context, 10.0F));
        switchAccountButton.setTextColor(Color.WHITE);
        headerLayout.addView(switchAccountButton);
        // In single mode the whole info row, including the avatar and the switch button, is built
        // but never added. The setters still work on these detached views, and nothing appears.
        if (!TrackSDK.isSingleMode()) {
            this.addView(headerLayout);
        }
    }

    private void addSeparator(Context context, int color) {
        View separator = new View(context);
        separator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1.0F)));
        separator.setBackgroundColor(color);
        addView(separator);
    }

    private int calcBackMargin(Context context, int backButtonWidth) {
        // 刘海屏会收到遮挡的情况
        if (!userConfig.isNotchScreen()) {
            // 普通手机返回按钮margin
            return DensityUtils.dpToPx(context, 15.0F);
        }
        // Integer division. For example, with a height of 2000 and a notch width of 200 the result
        // is 900, which is larger than a 40dp button, so the 15dp margin is kept. The notch offset
        // is used only when this half is no larger than the button width.
        if ((userConfig.getScreenHeight() - userConfig.getNotchWidth()) / 2 > backButtonWidth) {
            // 刘海不会遮挡
            return DensityUtils.dpToPx(context, 15.0F);
        }
        // 头像距离X轴的距离，刘海会遮挡
        return DensityUtils.dpToPx(context, 8.0F) + userConfig.getNotchHeight();
    }

    public void setLayoutMode(int orientation) {
        // Calling with the current mode does nothing. Mode 2 restores the construction styling.
        // Any other value, such as portrait 1, gives a 56dp bar, a centred bold title, a 64dp
        // avatar, a vertical info row and an arrow-styled switch button, and shows the bottom
        // divider.
        if (orientation == layoutMode) return;
        layoutMode = orientation;
        LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        // A fresh copy is made because this copy constructor keeps only the width and height, not
        // the positioning rules. That drops the old mode's rules, so RIGHT_OF and CENTER_IN_PARENT
        // never end up together.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(titleText.getLayoutParams());
        RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        // Despite its name, this holds the value text's params.
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) valueText.getLayoutParams();
        if (orientation == 2) {
            // 标题栏
            barParams.height = DensityUtils.dpToPx(context, 40.0F);
            titleParams.addRule(RelativeLayout.RIGHT_OF, 11);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
            titleText.setTypeface(Typeface.DEFAULT);

            // 用户头部信息栏
            headerLayout.setPadding(DensityUtils.dpToPx(context, 0.0F), DensityUtils.dpToPx(context, 10.0F),
                    DensityUtils.dpToPx(context, 25.0F), DensityUtils.dpToPx(context, 10.0F));

            avatarParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            avatarParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            infoRow.setOrientation(HORIZONTAL);
            labelText.setTypeface(Typeface.DEFAULT);
            // The separator shows only when the label is visible and the value is non-empty.
            separatorView.setVisibility(labelText.getVisibility() == VISIBLE && !TextUtils.isEmpty(valueText.getText()) ? VISIBLE : GONE);
            labelParams.topMargin = 0;
            labelParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
            valueText.setTypeface(Typeface.DEFAULT);

            switchAccountButton.setBackground(new PressStateDrawable(DensityUtils.dpToPx(context, 3.0F), 0xffee494d, 0xfffc6a6d));
            switchAccountButton.setPadding(DensityUtils.dpToPx(context, 25.0F), DensityUtils.dpToPx(context, 10.0F), DensityUtils.dpToPx(context, 25.0F), DensityUtils.dpToPx(context, 10.0F));
            switchAccountButton.setTextColor(Color.WHITE);
            switchAccountButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            switchAccountButton.setCompoundDrawablePadding(0);

            bottomDivider.setVisibility(GONE);
        } else {
            // 标题栏
            barParams.height = DensityUtils.dpToPx(context, 56.0F);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleParams.leftMargin = 0;
            titleText.setTypeface(Typeface.DEFAULT_BOLD);

            // 用户头部信息栏
            headerLayout.setPadding(DensityUtils.dpToPx(context, 0.0F), DensityUtils.dpToPx(context, 16.0F),
                    DensityUtils.dpToPx(context, 20.0F), DensityUtils.dpToPx(context, 16.0F));

            avatarParams.width = DensityUtils.dpToPx(context, 64.0F);
            avatarParams.height = DensityUtils.dpToPx(context, 64.0F);

            infoRow.setOrientation(VERTICAL);
            labelText.setTypeface(Typeface.DEFAULT_BOLD);
            separatorView.setVisibility(GONE);
            labelParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
            // The 3dp gap above the value applies only when a label is shown above it.
            labelParams.topMargin = labelText.getVisibility() == VISIBLE ? DensityUtils.dpToPx(context, 3.0F) : 0;

            valueText.setTypeface(Typeface.DEFAULT_BOLD);

            switchAccountButton.setBackground(null);
            switchAccountButton.setPadding(DensityUtils.dpToPx(context, 25.0F), DensityUtils.dpToPx(context, 10.0F), 0, DensityUtils.dpToPx(context, 10.0F));
            switchAccountButton.setTextColor(0xffa3a3a3);
            Drawable arrow = ResourceUtils.getDrawable2(context, "icon_arrow_forward");
            switchAccountButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            // This padding is 8 raw pixels, not 8dp.
            switchAccountButton.setCompoundDrawablePadding(8);
            bottomDivider.setVisibility(VISIBLE);
        }
        // The edited params are set back on the views so that the new sizes, margins and rules
        // take effect.
        titleBar.setLayoutParams(barParams);
        titleText.setLayoutParams(titleParams);
        avatarView.setLayoutParams(avatarParams);
        valueText.setLayoutParams(labelParams);
    }

    public void setOnLayoutListener(LayoutHeightListener listener) {
        // The listener gets the content frame's measured height after each of its layout passes,
        // not the height of the whole header.
        this.contentFrame.setOnLayoutListener(listener);
    }

    public interface LayoutHeightListener {
        void onHeightMeasured(int h);
    }
}
