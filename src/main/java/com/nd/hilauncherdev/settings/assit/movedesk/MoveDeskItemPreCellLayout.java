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
    static class CellParams extends ViewGroup.LayoutParams {
        final int cellX, cellY, spanX, spanY;

        CellParams(int cellX, int cellY, int spanX, int spanY) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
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
        addView(view, new CellParams(cellX, cellY, spanX, spanY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams lp = (CellParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(width * lp.spanX / columns, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height * lp.spanY / rows, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams lp = (CellParams) child.getLayoutParams();
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellParams(0, 0, 1, 1);
    }
}
