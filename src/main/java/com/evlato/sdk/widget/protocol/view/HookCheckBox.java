package com.evlato.sdk.widget.protocol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evlato.sdk.R;

/**
 * A custom-drawn round checkbox that shows a circle with a check-mark hook, coloured by checked
 * state and drawn in one of two styles. XML attributes, or built-in defaults, set the colours,
 * style, line width and initial state. onSizeChanged derives the radius and hook length, and
 * onDraw centres the canvas and hands off to a drawer chosen by style. Every drawing step
 * reconfigures one shared Paint. Each listener passed to setOnClickListener is wrapped, so a click
 * flips checked, redraws and notifies the OnCheckChangeListener before the caller's listener runs.
 */
public class HookCheckBox extends View {

    private int viewWidth;
    private int viewHeight;

    /**
     * The int codes are the values read from the jk_hcb_style attribute. Only 2 selects the hollow
     * style; any other value draws the normal fill style.
     */
    public static enum STYLE {
        STYLE_NORMAL(1), STYLE_HOLLOW_OUT(2);
        int style;

        STYLE(int style) {
            this.style = style;
        }
    }

    private boolean checked;
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private int checkCircleColor;
    private int uncheckCircleColor;
    private int checkHookColor;
    private int uncheckHookColor;
    /**
     * radius and hookLength stay 0 until onSizeChanged runs, so nothing is visible before the
     * first layout.
     */
    private float radius;
    private float hookLength;
    private float lineWidth;
    private int style;
    private OnCheckChangeListener checkChangeListener;


    public HookCheckBox(Context context) {
        this(context, null);
    }


    public HookCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Log.d("LogUtils", "HookCheckBox init");
        initAttrs(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(uncheckCircleColor);
        // The stroke width and round joins and caps are set once and serve every hook stroke. The
        // fill style and colour are overwritten by each drawer step.
        paint.setStrokeWidth(lineWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

        // The empty listener still passes through the overridden setOnClickListener, so the view
        // is clickable and toggles even if no caller sets a listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("LogUtils", "HookCheckBox onSizeChanged");
        viewWidth = w;
        viewHeight = h;
        // Both values scale from half the shorter side. For example, 40x30 px gives a half-side of
        // 15, so the radius is 13.5 and the hook length is 12.
        radius = Math.min(w, h) / 2.0f * 0.90f;
        hookLength = Math.min(viewWidth, viewHeight) / 2.0f * 0.80f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("LogUtils", "HookCheckBox onDraw");
        // The offscreen layer keeps the hollow style's XOR compositing limited to pixels drawn
        // inside this layer. restoreToCount then composites the layer back onto the canvas.
        int save = canvas.saveLayer(-viewWidth / 2.0f, -viewHeight / 2.0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // Integer division moves the origin to the view centre, so a width of 31 shifts by 15. The
        // drawers then draw around (0, 0).
        canvas.translate(viewWidth / 2, viewHeight / 2);

        //画背景
        createDrawer(style).drawCircle(canvas);

        //画对号
        createDrawer(style).drawHook(canvas);

        canvas.restoreToCount(save);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("LogUtils", "HookCheckBox onMeasure");
        // The measured value from super is replaced by measureSize on both axes.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * createDrawer overwrites this field on every call, and onDraw calls it twice, so each frame
     * builds two fresh drawers.
     */
    private BaseDrawer drawer;

    private BaseDrawer createDrawer(int style) {
        if (style == STYLE.STYLE_HOLLOW_OUT.style) {
            drawer = new HollowOutDrawer();
        } else {
            drawer = new FillDrawer();
        }
        return drawer;
    }

    /**
     * An exact spec keeps its size. AT_MOST caps the result at 30 px, so wrap_content inside a
     * 200px parent gives 30. An unspecified spec gives 30 px.
     */
    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(30, size);
        } else {
            result = 30;
        }
        return result;
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        // The wrapper toggles the checked state itself, so any listener set here, including null,
        // still makes taps flip the box.
        super.setOnClickListener(new ClickListenerWrapper(l));
        Log.d("LogUtils", "HookCheckBox setOnClickListener");
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        Log.d("LogUtils", "HookCheckBox initAttrs");
        int defaultChecedCircleColor = Color.argb(255, 226, 30, 44);
        int defaultUnCheckCircleColor = Color.argb(255, 0, 0, 0);
        int defaultCheckHookColor = Color.argb(255, 53, 40, 33);
        int defaultUnCheckHookColor = Color.argb(255, 255, 255, 255);
        int defaultStyle = STYLE.STYLE_NORMAL.style;
        // The default of 1.6dp is converted to pixels. A line width given in XML is read with
        // getFloat and used directly as the stroke width in pixels.
        float defaultLineWidth = dpToPx(context, 1.6f);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JK_HookCheckBox, defStyleAttr, 0);
            checkCircleColor = typedArray.getColor(R.styleable.JK_HookCheckBox_jk_hcb_check_circle_color, defaultChecedCircleColor);
            uncheckCircleColor = typedArray.getColor(R.styleable.JK_HookCheckBox_jk_hcb_uncheck_circle_color, defaultUnCheckCircleColor);
            checkHookColor = typedArray.getColor(R.styleable.JK_HookCheckBox_jk_hcb_check_hook_color, defaultCheckHookColor);
            uncheckHookColor = typedArray.getColor(R.styleable.JK_HookCheckBox_jk_hcb_uncheck_hook_color, defaultUnCheckHookColor);
            // In the branch without attrs, style is never assigned and stays 0, which createDrawer
            // treats as the fill style.
            style = typedArray.getInt(R.styleable.JK_HookCheckBox_jk_hcb_style, defaultStyle);
            this.checked = typedArray.getBoolean(R.styleable.JK_HookCheckBox_jk_hcb_is_check, false);
            lineWidth = typedArray.getFloat(R.styleable.JK_HookCheckBox_jk_hcb_line_width, defaultLineWidth);
            typedArray.recycle();
        } else {
            checkCircleColor = defaultChecedCircleColor;
            uncheckCircleColor = defaultUnCheckCircleColor;
            checkHookColor = defaultCheckHookColor;
            uncheckHookColor = defaultUnCheckHookColor;
            this.checked = false;
            lineWidth = defaultLineWidth;
        }
    }

    /**
     * Draws a centred circle and a two-armed hook, choosing the colour of each from checked. The
     * hook is shifted left by radius/8 and down by radius/3, then rotated -45 degrees. Its long
     * arm measures hookLength and its short arm half that, which forms a check mark. For radius
     * 13.5, the shift is about (-1.69, 4.5).
     */
    private class BaseDrawer {
        protected void drawCircle(Canvas canvas) {
            if (checked) {
                paint.setColor(checkCircleColor);
            } else {
                paint.setColor(uncheckCircleColor);
            }
            canvas.drawCircle(0, 0, radius, paint);
        }

        protected void drawHook(Canvas canvas) {
            if (checked) {
                paint.setColor(checkHookColor);
            } else {
                paint.setColor(uncheckHookColor);
            }
            // The hook leaves the paint in STROKE style. Each subclass's drawCircle sets its own
            // style again before drawing.
            paint.setStyle(Paint.Style.STROKE);
            // save and restore keep the hook's translate and rotate from affecting later drawing.
            canvas.save();
            canvas.translate(-radius / 8.0f, radius / 3.0f);
            canvas.rotate(-45);

            Path path = new Path();
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(hookLength, 0);
            path.moveTo(0, 0);
            path.lineTo(0, -hookLength / 2);
            canvas.drawPath(path, paint);

            canvas.restore();
        }
    }

    /**
     * Resets the style to FILL because the previous frame's hook left the shared paint in STROKE.
     */
    private class FillDrawer extends BaseDrawer {
        @Override
        protected void drawCircle(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            super.drawCircle(canvas);
        }
    }

    /**
     * When unchecked, this style draws only an outlined ring with no hook. When checked, it draws
     * a filled circle with the hook XORed into it, so the hook shows as a cut-out.
     */
    private class HollowOutDrawer extends BaseDrawer {
        @Override
        protected void drawCircle(Canvas canvas) {
            if (checked) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }
            super.drawCircle(canvas);
        }

        @Override
        protected void drawHook(Canvas canvas) {
            if (checked) {
                paint.setXfermode(xfermode);
                super.drawHook(canvas);
                // The transfer mode is cleared so the next frame's circle composites normally.
                paint.setXfermode(null);
            }
        }
    }


    /**
     * Rounds to the nearest pixel. For example, 1.6dp at density 2.0 gives 3.2 + 0.5 = 3.7, which
     * casts to 3.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean check);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Redraws and notifies the listener even when the value is unchanged. Returns this so calls
     * can be chained.
     */
    public HookCheckBox setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(checked);
        }
        return this;
    }

    /**
     * Does not call invalidate, so the new style appears on the next draw.
     */
    public HookCheckBox setStyle(STYLE style) {
        this.style = style.style;
        return this;
    }

    public void setCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    private class ClickListenerWrapper implements OnClickListener {
        private OnClickListener listener;

        public ClickListenerWrapper(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The flip happens before either listener runs, so both observe the new state.
            checked = !checked;
            invalidate();
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(checked);
            }
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
