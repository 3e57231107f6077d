package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One screen of the preview: a grid of columns x rows cells, each item laid over the cells it
 * spans.
 */
public class MoveDeskItemPreCellLayout extends ViewGroup {

    private int columns = 4;
    private int rows = 4;

    /** Where an item lies: its first cell and how many cells it spans. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX, cellY, spanX = 1, spanY = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public MoveDeskItemPreCellLayout(Context context) {
        super(context);
    }

    public MoveDeskItemPreCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGrid(int columns, int rows) {
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        requestLayout();
    }

    public void addItem(View view, int cellX, int cellY, int spanX, int spanY) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.cellX = cellX;
        lp.cellY = cellY;
        lp.spanX = spanX;
        lp.spanY = spanY;
        addView(view, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width * lp.spanX / columns - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height * lp.spanY / rows - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = lp.cellX * cellWidth + lp.leftMargin;
            int top = lp.cellY * cellHeight + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
