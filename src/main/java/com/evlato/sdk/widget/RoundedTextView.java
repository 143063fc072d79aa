/*
 * A TextView with a solid background color that is clipped to a rounded rectangle when drawn. draw
 * paints a white rounded rectangle into one offscreen layer, then draws the normal view content
 * into a second layer composited with SRC_IN. As a result, content remains only where the
 * rectangle was painted. The corner radius is kept in dp and converted on every draw, and onLayout
 * keeps the layer bounds matched to the view size.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evlato.sdk.utils.DensityUtils;

public class RoundedTextView extends TextView {

    private Context context;
    private final RectF rect = new RectF();
    /**
     * Radius in dp, default 27; setCorner, setRectRadius and resetCorner change it and trigger a
     * redraw.
     */
    private float cornerRadius = 27;
    private final Paint maskPaint = new Paint();
    private final Paint fillPaint = new Paint();


    public RoundedTextView(Context context) {
        this(context, null);
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    private void init() {
        this.setBackgroundColor(0xFFFF686B);
        this.setGravity(Gravity.CENTER);

        // 设置遮罩图像
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 设置填充颜色
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
    }

    public void setCorner(float radius) {
        this.cornerRadius = radius;
        invalidate();               // 更新画布
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();
        // Before the first layout the rect is empty, so the layers cover no area.
        rect.set(0, 0, w, h);
    }


    @Override
    public void draw(Canvas canvas) {
        // 创建一个新的Canvas层
        canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
        // 在新的Canvas层上绘制底图
        canvas.drawRoundRect(rect, DensityUtils.dp(context, cornerRadius), DensityUtils.dp(context, cornerRadius), fillPaint);
        // On restore, this layer is combined with the white shape through SRC_IN, which keeps
        // content only inside the rounded corners.
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Each saveLayer call is balanced by its own restore.
        canvas.restore();
        canvas.restore();
    }

    public void setRectRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public void resetCorner() {
        this.cornerRadius = 27;
        invalidate();
    }
}
