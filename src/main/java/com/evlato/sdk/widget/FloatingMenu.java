/*
 * Shows a draggable floating button in its own application-panel window, plus a second window
 * holding sub-buttons that fan out from it when it is tapped. Construction reads the screen
 * config, builds the button and the container, adds both windows and schedules a repositioning
 * that tucks the button half off the screen edge and dims it. MenuTouchListener moves the window
 * during a drag, snaps it to a side or corner on release and records that spot in the shared
 * GravityPosition, which detach returns after removing both windows. expand and collapse animate
 * each sub-button between start and end points that positionSubItem derives from the current
 * gravity, and the expanded and animating flags block overlapping animations and touch handling.
 */
package com.evlato.sdk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.model.result.ScreenInfo;
import com.evlato.sdk.utils.AssetReader;
import com.evlato.sdk.utils.ClickableBase;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.GsonHolder;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.widget.anim.AnimItem;
import com.evlato.sdk.widget.anim.GravityPosition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FloatingMenu extends ClickableBase {
    /**
     * onViewClick dispatches on these ids: FLOAT_ID toggles the menu, while the other two are
     * forwarded to the click listener.
     */
    private static final int SELECT_ID = 1;
    private static final int DISMISS_ID = 2;
    private static final int FLOAT_ID = 3;

    /**浮层位置边界*/
    private int minX = 0, minY = 0, maxX = 0, maxY = 0;
    private int topOffset; // 顶部偏移
    private Context context;
    /**
     * Nulled by detach; every delayed task and the animator update check it before touching the
     * windows.
     */
    public WindowManager windowManager;
    public View floatView;
    /**
     * Layout of the floating button's window; dragging, snapping and the delayed tasks rewrite its
     * x, y and gravity, and updateContainerLayout copies x (and sometimes y and gravity) into
     * containerParams.
     */
    public WindowManager.LayoutParams windowParams;
    private int wrapWidth, wrapHeight;  // 浮层宽度与高度
    private WindowManager.LayoutParams containerParams;
    private FrameLayout subContainer;
    /**
     * Display rotation sampled in snapToEdge and compared with ROTATION_90 and ROTATION_270 to
     * decide whether the notch offset applies.
     */
    private int rotation = 1;
    private boolean expanded = false;
    private boolean animating = false;
    /**
     * Alpha the floating button returns to after collapse; expand captures the current alpha into
     * it, and a delayed task that runs while the menu is expanded sets it to 0.3, so the later
     * collapse still ends dimmed.
     */
    private float baseAlpha = 0.3f;
    /**
     * While true, a click on the floating button does not toggle the menu.
     */
    private boolean dragged = false;
    private int subRadius; // 子按钮相对浮层的距离
    private int iconMargin; // 图标间间隔
    private int statusBarHeight = 0;

    /**
     * Captured once in init; snapToEdge uses them to pick the screen half and the bottom zone.
     */
    private int screenHeight, screenWidth;

    /**
     * Kept in insertion order; the index sets each item's animation start delay.
     */
    private List<AnimItem> subItems;
    /**
     * Parsed in init; supplies the notch sizes that snapToEdge reads.
     */
    private ScreenInfo config;

    /**触摸点*/
    private float touchDownX, touchDownY, rawTouchX, rawTouchY;

    /**
     * Filled by snapToEdge from config: panelHeight from getNotchWidth and edgeX from
     * getNotchHeight; edgeX is the x offset used beside a notch and by delayedSnapToEdge.
     */
    private int panelHeight, edgeX;
    private View.OnClickListener clickListener;
    /**
     * Shared position record: it supplies the initial x, y and gravity, is overwritten by every
     * snapToEdge, decides the fan direction in positionSubItem, and is returned by detach.
     */
    private GravityPosition floatConfig;
    /**
     * Set and cleared only by FloatAnimator's start and end callbacks.
     */
    private boolean moving = false;

    /**
     * Bound to the Looper of the constructing thread, so the delayed tasks run there; construction
     * must therefore happen on a thread that has a Looper.
     */
    private Handler handler = new Handler();

    /**
     * The position object is kept by reference, so snapToEdge writes back into the caller's
     * instance.
     */
    public FloatingMenu(Context context, GravityPosition position) {
        this.context = context;
        this.floatConfig = position;
        init();
    }

    private void init() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        String assetText = AssetReader.readAsset(context);
        // If this yields null, snapToEdge parses the asset again before it reads the notch sizes.
        config = GsonHolder.getGson().fromJson(assetText, ScreenInfo.class);
        topOffset = 0;
        minX = 0;
        minY = 0;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // With minX and minY at 0, the bounds equal the display size; for example, a 1080 x 2340
        // display gives maxX 1080 and maxY 2340.
        maxX = dm.widthPixels - minX;
        maxY = dm.heightPixels - (minY + minX);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        wrapWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        wrapHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        floatView = createFloatView();
        // The touch listener goes on the wrapping container, while the click listener is on the
        // ImageView inside it.
        floatView.setOnTouchListener(new MenuTouchListener());
        addFloatView(floatView, wrapHeight, wrapWidth);
    }

    /**
     * 创建一个浮层
     */
    private View createFloatView() {
        // This wrapper, not the ImageView, is the view added to the window and moved around.
        InterceptLinearLayout containor = new InterceptLinearLayout(context);
        containor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView floatView = new ImageView(context);
        floatView.setId(FLOAT_ID);
        String hide_logo = ConfigManager.getInstance().getString("hide_logo");
        // Only the exact value "1" selects the alternate logo; a missing or any other value uses
        // the default icon.
        if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
            Drawable logo = ResourceUtils.getDrawableSafe(context, "user_logo");
            floatView.setImageDrawable(logo);
        } else {
            Drawable logo = ResourceUtils.getDrawable2(context, "user");
            floatView.setImageDrawable(logo);
        }
        containor.addView(floatView);
        floatView.setOnClickListener(this);
        return containor;
    }

    /**
     * Receives clicks from the two sub-buttons only; a click on the floating button itself toggles
     * the menu instead.
     */
    public void setOnMenuClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 将浮层添加到窗口
     *
     * @param floatView  浮层
     * @param wrapHeight 高
     * @param wrapWidth  宽
     */
    private void addFloatView(View floatView, int wrapHeight, int wrapWidth) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        windowParams.gravity = floatConfig.gravity;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowParams.width = wrapWidth;
        windowParams.height = wrapHeight;
        // A saved x of 0 is treated as unset and replaced by 50 px; a saved y of -1 selects the
        // status bar height as the y offset.
        windowParams.x = floatConfig.x == 0 ? 50 : floatConfig.x;
        windowParams.y = floatConfig.y == -1 ? getStatusBarHeight() : floatConfig.y;
        windowParams.format = PixelFormat.RGBA_8888;
        // Added while invisible; after this, only setVisibility changes the button's visibility.
        this.floatView.setVisibility(View.INVISIBLE);
        // 添加子菜单容器
        addContainer();
        // addContainer must run first, because it creates containerParams and subItems, which
        // updateContainerLayout and addSubButtons use.
        windowManager.addView(this.floatView, windowParams);
        // Runs 2 s later, after layout has given floatView a width for the half-width offset.
        delayedReposition();
        // 添加子菜单按钮
        addSubButtons();
    }

    /**
     * 容器，用于管理子按钮
     */
    private void addContainer() {
        if (context == null) {
            return;
        }
        subContainer = new FrameLayout(context);
        // A tag of false means the container has not been sized yet; addSubButton sizes it for the
        // first button and sets the tag to true.
        subContainer.setTag(false);
        containerParams = new WindowManager.LayoutParams(
                windowParams.type,
                windowParams.flags,
                windowParams.format);
        if (!adjustGravity()) {
            containerParams.gravity = windowParams.gravity;
        }
        windowManager.addView(subContainer, containerParams);
        subItems = new ArrayList<>(); //子菜单按钮集合
        iconMargin = DensityUtils.dp2px(context, 12);
    }

    /**更新浮层容器布局*/
    private void updateContainerLayout() {
        // Called after each move of the button window so the sub-button window follows it; x is
        // always copied, but y and gravity are copied only when adjustGravity does not pin the
        // container.
        if (subContainer != null) {
            if (!adjustGravity()) {
                containerParams.gravity = windowParams.gravity;
                containerParams.y = windowParams.y;
            }
            containerParams.x = windowParams.x;
            windowManager.updateViewLayout(subContainer, containerParams);
        }
    }

    /**
     * Resets containerParams.y to half the screen height on every call. For gravity 19 or 21 (left
     * and right sides per the inline comments), it pins the container to the matching top corner
     * and returns true; for any other gravity it returns false, leaving the caller to copy the
     * button's gravity.
     */
    private boolean adjustGravity() {
        containerParams.y = AssetReader.getScreenHeight() / 2;
        if (windowParams.gravity == 19) { //左侧动画,原容器取左上角
            containerParams.gravity = Gravity.LEFT | Gravity.TOP;
            return true;
        } else if (windowParams.gravity == 21) { //右侧时容器
            containerParams.gravity = Gravity.RIGHT | Gravity.TOP;
            return true;
        } else {
            return false;
        }
    }

    /**向容器中增加子按钮*/
    private void addSubButtons() {
        // 36 dp; at density 3.0 this is 108 px.
        int iconSize = DensityUtils.dp2px(context, 36);
        // 添加用户按钮
        ImageView select_btn = new ImageView(context);
        FrameLayout.LayoutParams icon_params = new FrameLayout.LayoutParams(iconSize, iconSize);
        select_btn.setLayoutParams(icon_params);
        Drawable select_img = ResourceUtils.getDrawable2(context, "icon_sub_user");
        select_btn.setImageDrawable(select_img);
        select_btn.setId(SELECT_ID);
        select_btn.setOnClickListener(this);
        // Angle 0 places this button level with the floating button, on the side away from the
        // edge.
        addSubButton(select_btn, 0);
        // 添加关闭按钮
        ImageView mark_btn = new ImageView(context);
        FrameLayout.LayoutParams icon3_params = new FrameLayout.LayoutParams(iconSize, iconSize);
        mark_btn.setLayoutParams(icon3_params);
        mark_btn.setId(DISMISS_ID);
        Drawable mark_img = ResourceUtils.getDrawable2(context, "icon_sub_dismiss");
        mark_btn.setImageDrawable(mark_img);
        mark_btn.setOnClickListener(this);
        // 60 degrees off the horizontal: below for top and center gravities, above for bottom
        // ones.
        addSubButton(mark_btn, 60);
    }

    /**
     * 添加子按钮
     * @param view  子按钮视图
     * @param angle 相对浮层的旋转角角度
     */
    private void addSubButton(View view, int angle) {
        final AnimItem item = new AnimItem(view, angle);
        // Sizing happens only for the first button, so every later button shares that subRadius
        // and container size.
        if (!(Boolean) subContainer.getTag()) {
            subContainer.setTag(true);
            floatView.measure(0, 0);
            // Example: a measured button of 120 px, a 36 px margin (12 dp at 3.0) and a 108 px
            // item give subRadius 60 + 36 + 54 = 150, with container width 120 + 36 + 108 = 264.
            subRadius = floatView.getMeasuredHeight() / 2 + iconMargin + item.height / 2;
            containerParams.width = floatView.getMeasuredWidth() + iconMargin + item.width;
            containerParams.height = floatView.getMeasuredHeight() + iconMargin + item.height;
            // The container stays hidden until expand makes it visible.
            subContainer.setVisibility(View.GONE);
            updateContainerLayout();
        }
        view.setVisibility(View.GONE);
        subContainer.addView(view);
        subItems.add(item);
    }

    /**
     * Turns the item's angle into an offset on a circle of radius subRadius, then picks start and
     * end points by floatConfig.gravity. Left gravities move right; right gravities start at x =
     * subRadius and move left; bottom gravities start at y = subRadius and move up. Example:
     * subRadius 150 and angle 60 give xMargin 75 and yMargin about 129.9. A gravity not listed
     * leaves the item's points unchanged.
     */
    private void positionSubItem(final AnimItem item) {
        float xMargin = (float) (Math.cos(Math.toRadians(item.angle)) * subRadius);
        float yMargin = (float) (Math.sin(Math.toRadians(item.angle)) * subRadius);
        // Centers the item vertically on the button; a 120 px button and a 108 px item give 6.
        int centerY = floatView.getMeasuredHeight() / 2 - item.height / 2;
        switch (floatConfig.gravity) {
            case Gravity.TOP | Gravity.LEFT: // 左上
            case Gravity.TOP | Gravity.START:
            case Gravity.CENTER | Gravity.LEFT: // 左
            case Gravity.CENTER | Gravity.START:
                item.setStart(centerY, centerY);
                item.setEnd(item.startX + xMargin, item.startY + yMargin);
                break;
            case Gravity.TOP | Gravity.RIGHT: // 右上
            case Gravity.TOP | Gravity.END:
            case Gravity.CENTER | Gravity.RIGHT: // 右
            case Gravity.CENTER | Gravity.END:
                item.setStart(subRadius, centerY);
                item.setEnd(item.startX - xMargin, item.startY + yMargin);
            break;
            case Gravity.BOTTOM | Gravity.LEFT: // 左下
            case Gravity.BOTTOM | Gravity.START:
                item.setStart(centerY, subRadius);
                item.setEnd(item.startX + xMargin, item.startY - yMargin);
                break;
            case Gravity.BOTTOM | Gravity.RIGHT: // 右下
            case Gravity.BOTTOM | Gravity.END:
                item.setStart(subRadius, subRadius);
                item.setEnd(item.startX - xMargin, item.startY - yMargin);
                break;
        }
    }

    /**展开*/
    private void expand() {
        // Ignored while already open or while any animation runs, so taps during an animation are
        // dropped.
        if (!expanded && !animating) {
            expanded = true;
            baseAlpha = floatView.getAlpha();
            subContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < subItems.size(); i++) {
                final AnimItem item = subItems.get(i);
                // Recomputed on each expand, because snapping may have changed the gravity since
                // the last time.
                positionSubItem(item);

                // Each item starts collapsed and transparent at its start point, then grows, fades
                // in and spins one full turn on its way to the end point.
                item.itemView.setScaleX(0);
                item.itemView.setScaleY(0);
                item.itemView.setAlpha(0);
                item.itemView.setVisibility(View.VISIBLE);

                PropertyValuesHolder pX = PropertyValuesHolder.ofFloat(View.X, item.startX, item.endX);
                PropertyValuesHolder pY = PropertyValuesHolder.ofFloat(View.Y, item.startY, item.endY);
                PropertyValuesHolder pAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
                PropertyValuesHolder pScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
                PropertyValuesHolder pScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);
                PropertyValuesHolder pRotate = PropertyValuesHolder.ofFloat(View.ROTATION, 360f);
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(item.itemView, pX, pY, pAlpha, pScaleX, pScaleY, pRotate);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }
                });
                anim.setDuration(250);
                // Later items start sooner: with two items, item 0 waits 100 ms and item 1 waits
                // 50 ms.
                anim.setStartDelay(50 * (subItems.size() - i));
                // Started once per item, so with two items two identical fades of the button to
                // full opacity run together.
                ObjectAnimator animator = ObjectAnimator.ofFloat(floatView, View.ALPHA, baseAlpha, 1);
                animator.setDuration(250);
                animator.start();
                anim.start();
                // Cleared by the end listener of any item animation.
                animating = true;
            }
        }
    }

    /**收回*/
    private void collapse() {
        if (expanded && !animating) {
            expanded = false;
            for (int i = 0; i < subItems.size(); i++) {
                final AnimItem item = subItems.get(i);
                // Starts from each item's current position, so the item returns to the start point
                // that the last expand computed.
                PropertyValuesHolder pX = PropertyValuesHolder.ofFloat(View.X, item.itemView.getX(), item.startX);
                PropertyValuesHolder pY = PropertyValuesHolder.ofFloat(View.Y, item.itemView.getY(), item.startY);
                PropertyValuesHolder pAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
                PropertyValuesHolder pScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f);
                PropertyValuesHolder pScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f);
                PropertyValuesHolder pRotate = PropertyValuesHolder.ofFloat(View.ROTATION, -360f);
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(item.itemView, pX, pY, pAlpha, pScaleX, pScaleY, pRotate);
                final int position = i;
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        // Hiding on end keeps collapsed items from taking touches inside the
                        // container.
                        item.itemView.setVisibility(View.GONE);
                        if (floatView != null) {
                            floatView.setAlpha(baseAlpha);
                        }
                        // The container is hidden from the listener of the item at the last index.
                        if (position == subItems.size() - 1) {
                            subContainer.setVisibility(View.GONE);
                        }
                    }
                });
                anim.setDuration(250);
                anim.setStartDelay(50 * (subItems.size() - i));
                ObjectAnimator animator = ObjectAnimator.ofFloat(floatView, View.ALPHA, 1, baseAlpha);
                animator.setDuration(250);
                animator.start();
                anim.start();
                animating = true;
            }
        }
    }

    /**
     * 延时执行定位
     */
    private void delayedReposition() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (floatView != null && floatView.getParent() != null && windowManager != null) {
                    // In landscape with a saved non-zero x, the button is shifted half its width
                    // left of that x; otherwise it sits half off the edge on its gravity side, for
                    // example x = -60 for a width of 120.
                    if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && floatConfig.x != 0) {
                        windowParams.x = floatConfig.x - floatView.getWidth() / 2;
                    } else {
                        windowParams.x = 0 - floatView.getWidth() / 2;
                    }
                    // Dims the button if the menu is idle; otherwise it only lowers baseAlpha, so
                    // the fade happens when collapse finishes.
                    if (!expanded && !animating) {
                        floatView.setAlpha(0.3f);
                    } else {
                        baseAlpha = 0.3f;
                    }
                    updateContainerLayout();
                    windowManager.updateViewLayout(floatView, windowParams);
                }
            }
        }, 2000);
    }

    @Override
    protected void onViewClick(View tabView) {
        int id = tabView.getId();
        if (FLOAT_ID == id || SELECT_ID == id || DISMISS_ID == id) {
            if (FLOAT_ID == id) {
                // Set by a drag that just ended, so releasing a drag does not also open or close
                // the menu.
                if (dragged) {
                    return;
                }
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            } else {
                if (clickListener != null) {
                    clickListener.onClick(tabView);
                }
            }
        }
    }

    /**
     * 隐藏悬浮菜单以及按钮
     */
    public void hide() {
        // Hides without animation; the container hides any open sub-buttons, while the animating
        // flag and each item's own visibility are left as they are.
        subContainer.setVisibility(View.GONE);
        expanded = false;
        setVisibility(View.GONE);
    }

    /**贴边*/
    private void snapToEdge() {
        // Places the released button by the touch point minus the offset inside it. The screen
        // half picks left or right gravity; y at or above 0 is clamped to the top, and y below
        // screenHeight minus twice the height drops to a bottom corner with y 0. Inside a band
        // around the middle, the notch offset edgeX is applied for the matching rotation and side.
        // The result is saved into floatConfig.
        rotation = windowManager.getDefaultDisplay().getRotation();
        if (config == null) {
            String assetText = AssetReader.readAsset(context);
            config = GsonHolder.getGson().fromJson(assetText, ScreenInfo.class);
        }
        panelHeight = config.getNotchWidth();
        edgeX = config.getNotchHeight();
        if (floatView != null && floatView.getParent() != null && windowManager != null) {
            windowParams.x = 0;
            windowParams.y = (int) (rawTouchY - touchDownY);
            // Example: with screenWidth 1080, a release at rawTouchX 700 snaps right and one at
            // 300 snaps left.
            if (rawTouchX >= screenWidth / 2) {
                windowParams.gravity = Gravity.RIGHT | Gravity.TOP;
            } else {
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            }
            if (windowParams.y <= 0) { //靠近顶部只改变y值
                windowParams.y = 0;
            } else if (windowParams.y > screenHeight - floatView.getHeight() * 2) {//靠近底部
                windowParams.y = 0;
                if (rawTouchX >= screenWidth / 2) {
                    windowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                } else {
                    windowParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                }
            } else if (windowParams.y >= ((screenHeight - panelHeight) / 2 - floatView.getHeight() / 3)
                    && (windowParams.y <= ((screenHeight - panelHeight) / 2 + panelHeight
                    - floatView.getHeight() * 2 / 3))) {//靠边
                // Example band: screenHeight 2000, panelHeight 200 and a 100 px button give y from
                // 900 - 33 = 867 to 900 + 200 - 66 = 1034.
                if (rotation == Surface.ROTATION_90 && rawTouchX <= screenWidth / 2) {
                    windowParams.x = edgeX;//靠近刘海 左边 位置
                }
                if (rotation == Surface.ROTATION_270 && rawTouchX >= screenWidth / 2) {
                    windowParams.x = edgeX;//右边
                }
            }
            // Persisting here lets positionSubItem and detach see the snapped position.
            floatConfig.x = windowParams.x;
            floatConfig.y = windowParams.y;
            floatConfig.gravity = windowParams.gravity;
            updateContainerLayout();
            windowManager.updateViewLayout(floatView, windowParams);
        }
    }

    /**延时贴边*/
    private void delayedSnapToEdge() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (floatView != null && floatView.getParent() != null && windowManager != null) {
                    // An x of 0 means no notch offset was used, so half the button is tucked off
                    // the edge; otherwise it moves left of edgeX by half its width, for example
                    // edgeX 80 and width 120 give 20.
                    if (windowParams.x == 0) {
                        windowParams.x = 0 - floatView.getWidth() / 2;
                    } else {
                        windowParams.x = edgeX - floatView.getWidth() / 2;
                    }
                    // Same rule as the startup reposition: dim now if idle, or else defer the dim
                    // to collapse through baseAlpha.
                    if (!expanded && !animating) {
                        floatView.setAlpha(0.3f);
                    } else {
                        baseAlpha = 0.3f;
                    }
                    updateContainerLayout();
                    windowManager.updateViewLayout(floatView, windowParams);
                }
            }
        }, 1000);
    }

    private void moveToTouch() {
        // Keeps the touch point at the same offset inside the button; forcing top-left gravity
        // makes x and y absolute screen coordinates.
        windowParams.x = (int) (rawTouchX - touchDownX);
        windowParams.y = (int) (rawTouchY - touchDownY);
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (floatView != null && floatView.getParent() != null && windowManager != null) {
            windowManager.updateViewLayout(floatView, windowParams);
        }
    }

    /**更改悬浮按钮可视度*/
    public void setVisibility(int visibility) {
        // Affects only the floating button window; the sub-button container is left as it is.
        if (floatView != null) {
            floatView.setVisibility(visibility);
        }
    }

    /**脱离*/
    public GravityPosition detach() {
        if (floatView != null && floatView.getParent() != null && windowManager != null) {
            windowManager.removeViewImmediate(floatView);
            // A null floatView makes pending delayed tasks, collapse listeners and animator
            // updates skip their work.
            floatView = null;
            windowManager.removeViewImmediate(subContainer);
            subContainer = null;
            subItems.clear();
        }
        // Only the window params are zeroed; floatConfig keeps the last snapped position for the
        // caller.
        if (windowParams != null) {
            windowParams.x = 0;
            windowParams.y = 0;
        }
        if (windowManager != null) {
            windowManager = null;
        }
        // Returns the record last written by snapToEdge, or the one passed to the constructor if
        // the button was never snapped.
        return this.floatConfig;
    }

    /**
     * Looks up the status bar height resource id by reflection on the platform's internal dimen
     * class and caches the pixel size. On any exception it prints the trace and returns 0; because
     * 0 is also the "not cached" value, the next call tries again.
     */
    private int getStatusBarHeight() {
        if (context == null) {
            return 0;
        }
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (int) field.get(o);
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**动画*/
    public class FloatAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        /**
         * Position that onAnimationUpdate copies into the window's x and y.
         */
        private class PathPoint {
            private float posX;
            private float posY;

            public float getPosX() {
                return posX;
            }

            public float getPosY() {
                return posY;
            }
        }

        ObjectAnimator animator;

        private FloatingMenu.FloatAnimator.PathPoint path;

        @Override
        public void onAnimationStart(Animator animation) {
            // Set at start and cleared at end, so the moving flag tracks a running FloatAnimator.
            moving = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            this.animator = null;
            this.path = null;
            moving = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // After detach the window manager is null, so late update frames stop here.
            if (windowManager == null || windowParams == null) {
                return;
            }

            windowParams.x = (int) (path.getPosX());
            windowParams.y = (int) (path.getPosY());
            if (floatView != null && floatView.getParent() != null && windowManager != null) {
                windowManager.updateViewLayout(floatView, windowParams);
            }

        }

        /**
         * Cubic ease-out: f(0) = 0, f(0.5) = 0.875 and f(1) = 1, so most of the distance is
         * covered early.
         */
        private Interpolator easing = new Interpolator() {
            @Override
            public float getInterpolation(float x) {
                return (x - 1) * (x - 1) * (x - 1) + 1;
            }
        };
    }

    public class MenuTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning false leaves the event unconsumed, and the menu cannot be dragged while it
            // is open or animating.
            if (expanded || animating) { //不能点击时不执行
                return false;
            }
            // Saved before the fields are overwritten, so ACTION_MOVE compares two consecutive
            // events.
            float lastRawX = rawTouchX, lastRawY = rawTouchY;
            rawTouchX = event.getRawX();
            rawTouchY = event.getRawY();
            // Full opacity while touched; the 1 s task scheduled on release dims the button again.
            floatView.setAlpha(1f);
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    // Offset of the finger inside the button, which moveToTouch and snapToEdge
                    // subtract from the raw position.
                    touchDownY = event.getY() + topOffset;
                    dragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Compared with the previous event's raw position; once set, dragged stays
                    // true until the next DOWN.
                    float xx = event.getRawX() - lastRawX;
                    float yy = event.getRawY() - lastRawY;
                    if (xx != 0 || yy != 0) {
                        dragged = true;
                    }
                    // Both at 0 means no ACTION_DOWN was seen since the last UP or CANCEL reset
                    // them, so the offset is taken from this move.
                    if (touchDownX == 0 && touchDownY == 0) {
                        touchDownX = event.getX();
                        touchDownY = event.getY() + topOffset;
                    }
                    // The window moves only when one axis differs by more than 50 px, so small
                    // jitters around a tap leave it in place.
                    if (Math.abs(touchDownY - rawTouchY) > 50 || Math.abs(touchDownX - rawTouchX) > 50) {
                        moveToTouch();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Snaps immediately, then tucks the button half off the edge and dims it 1 s
                    // later.
                    snapToEdge();
                    delayedSnapToEdge();
                    FloatAnimator mAnimator = new FloatAnimator();
                    float tmpX, diffX;
                    float tmpY, diffY;
                    tmpX = windowParams.x;
                    tmpY = windowParams.y;
                    diffX = windowParams.x;
                    diffY = windowParams.y;
                    if (windowParams.x + windowParams.width < minX) {
                        diffX = minX + windowParams.width;
                    }
                    if (windowParams.x > maxX) {
                        diffX = maxX;
                    }
                    if (windowParams.y + windowParams.height < minY) {
                        diffY = minY + windowParams.height;
                    }
                    if (windowParams.y > maxY) {
                        diffY = maxY;
                    }
                    // Reset so a MOVE that arrives without a DOWN captures a fresh offset.
                    touchDownX = 0;
                    touchDownY = 0;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchDownX = 0;
                    touchDownY = 0;
                    break;
            }
            return false;
        }
    }
}
