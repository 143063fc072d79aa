/*
 * Arranges visible children in a grid of equal-width columns, filling each row left to right
 * before starting the next. onMeasure gives every child an exact width derived from the column
 * count and gap. This layout's own size comes from the default View measuring of the given specs,
 * not from the children. onLayout then places children at their measured sizes and reports each
 * one's row and column to an optional listener.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ColumnLayout extends ViewGroup {

    private int columns = 2;
    private int rowGap;
    private int columnGap;
    private ChildLayoutListener listener;

    public ColumnLayout(Context context) {
        this(context, null);
    }

    public ColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // For example, 300 px content with 2 columns and a gap of 10 gives 145 px. The padding is
        // added back because measureChildren takes it off each child's width again.
        int itemWidth = (contentWidth - columnGap * (columns - 1)) / columns + getPaddingLeft() + getPaddingRight();
        this.measureChildren(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop(), left = getPaddingLeft(), rowHeight = 0;
        int count = getChildCount();
        // index counts only visible children, so GONE children take no cell. With 2 columns, the
        // fifth visible child gets index 4, which is row 2, column 0.
        for (int i = 0, index = 0; i < count; i++) {
            View item = getChildAt(i);
            if (item.getVisibility() == GONE) continue;
            item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
            if (listener != null)
                listener.onChildLayout(item, index / columns, index % columns);

            // After the last column, the next row starts below the tallest item in the current row.
            rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            // A column count of 0 makes the divisions here and in onMeasure throw
            // ArithmeticException.
            if (index % columns == (columns - 1)) { // end column
                top = top + rowHeight + rowGap;
                rowHeight = 0;
                left = getPaddingLeft();
            } else {
                left = left + item.getMeasuredWidth() + columnGap;
            }
            index++;
        }
    }

    /**
     * These setters only store values, so a new column count or gap applies from the next measure
     * and layout pass.
     */
    public void setColumn(int size) {
        this.columns = size;
    }

    public void setColumnDivideSize(int size) {
        this.columnGap = size;
    }

    public void setRowDivideSize(int divideSize) {
        this.rowGap = divideSize;
    }

    public void setLayoutChildrenListener(ChildLayoutListener listener) {
        this.listener = listener;
    }

    public interface ChildLayoutListener {
        void onChildLayout(View child, int row, int column);
    }
}
