package com.nd.hilauncherdev.framework.view.commonsliding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

/**
 * One page of a sliding view: lays its item views out in the group's columns x rows grid, each
 * cell the group's child size, the space left over shared out evenly between the cells.
 */
public class CommonLayout extends ViewGroup {

    private final CommonSlidingItem sliding;

    public CommonLayout(Context context, CommonSlidingItem sliding) {
        super(context);
        this.sliding = sliding;
    }

    public CommonSlidingItem getSliding() {
        return sliding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cw = MeasureSpec.makeMeasureSpec(cellSize(sliding.getChildViewWidth(), width, sliding.getColumnNum()), MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(cellSize(sliding.getChildViewHeight(), height, sliding.getRowNum()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cw, ch);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = Math.max(1, sliding.getColumnNum());
        int rows = Math.max(1, sliding.getRowNum());
        int cellWidth = cellSize(sliding.getChildViewWidth(), r - l, columns);
        int cellHeight = cellSize(sliding.getChildViewHeight(), b - t, rows);
        int gapX = Math.max(0, (r - l - columns * cellWidth) / (columns + 1));
        int gapY = Math.max(0, (b - t - rows * cellHeight) / (rows + 1));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = i % columns;
            int row = i / columns;
            int left = gapX + column * (cellWidth + gapX);
            int top = gapY + row * (cellHeight + gapY);
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    /** The group's cell size, made smaller where that many cells would not fit the page (a page of unknown size keeps it). */
    private static int cellSize(int wanted, int room, int count) {
        int fit = room / Math.max(1, count);
        return room > 0 && wanted > fit ? fit : wanted;
    }
}
