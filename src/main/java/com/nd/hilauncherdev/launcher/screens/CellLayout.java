package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.support.BaseCellFinder;

/**
 * One home screen: a grid of cells (4 x 4) in which icons take one cell and widgets a span of
 * cells. Each child's place is kept in its LayoutParams; onLayout puts it there.
 */
public class CellLayout extends ViewGroup {

    /** The space kept free above the first row, in pixels. */
    private static int cellTopMargin = 0;

    /** The grid that the screen settings give (columns x rows); readGrid takes a changed one. */
    private int countX = BaseCellFinder.getColumnCount();
    private int countY = BaseCellFinder.getRowCount();
    private int screenIndex;
    private ViewGroup screenGroup;

    public CellLayout(Context context) {
        super(context);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the grid that the screen settings give now. */
    public void readGrid() {
        countX = BaseCellFinder.getColumnCount();
        countY = BaseCellFinder.getRowCount();
    }

    public static int getCellTopMargin() {
        return cellTopMargin;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    /** The workspace this screen belongs to. */
    public void setScreenGroup(ViewGroup screenGroup) {
        this.screenGroup = screenGroup;
    }

    public int getCellWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return (width - getPaddingLeft() - getPaddingRight()) / countX;
    }

    public int getCellHeight() {
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return (height - cellTopMargin - getPaddingTop() - getPaddingBottom()) / countY;
    }

    /** Places an already added child at cell (cell[0], cell[1]) with the item's span, and tags it with the item. */
    public void addItemAt(View child, int[] cell, View ignored, ItemInfo info) {
        LayoutParams lp = new LayoutParams(cell[0], cell[1], Math.max(1, info.spanX), Math.max(1, info.spanY));
        child.setLayoutParams(lp);
        child.setTag(info);
        requestLayout();
    }

    /**
     * The cell under a point of the screen (raw coordinates) for a spanX x spanY item, kept
     * inside the grid; null when any of the cells it would cover is taken by a view other than
     * ignore.
     */
    public int[] findDropCell(int rawX, int rawY, int spanX, int spanY, View ignore) {
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        int cellWidth = Math.max(1, getCellWidth());
        int cellHeight = Math.max(1, getCellHeight());
        spanX = Math.max(1, Math.min(spanX, countX));
        spanY = Math.max(1, Math.min(spanY, countY));
        int x = (rawX - origin[0] - getPaddingLeft()) / cellWidth;
        int y = (rawY - origin[1] - getPaddingTop() - cellTopMargin) / cellHeight;
        x = Math.max(0, Math.min(x, countX - spanX));
        y = Math.max(0, Math.min(y, countY - spanY));
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (getViewAtCell(i, j, ignore) != null) {
                    return null;
                }
            }
        }
        return new int[]{x, y};
    }

    /** The child that covers cell (x, y), other than ignore; null when the cell is free. */
    public View getViewAtCell(int x, int y, View ignore) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == ignore || !(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    private boolean[][] occupied(View ignore) {
        boolean[][] taken = new boolean[countX][countY];
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                taken[x][y] = getViewAtCell(x, y, ignore) != null;
            }
        }
        return taken;
    }

    /** The first free place (row by row) for a spanX x spanY item, ignoring one view; null when there is none. */
    public int[] findVacantCell(int spanX, int spanY, View ignore) {
        boolean[][] taken = occupied(ignore);
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isFree(taken, x, y, spanX, spanY)) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    /** As findVacantCell; with fromEnd the search starts at the last row. */
    public int[] findVacantCell(int spanX, int spanY, View ignore, boolean fromEnd) {
        if (!fromEnd) {
            return findVacantCell(spanX, spanY, ignore);
        }
        boolean[][] taken = occupied(ignore);
        for (int y = countY - spanY; y >= 0; y--) {
            for (int x = countX - spanX; x >= 0; x--) {
                if (isFree(taken, x, y, spanX, spanY)) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    private static boolean isFree(boolean[][] taken, int x, int y, int spanX, int spanY) {
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (taken[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getVacantCellCount() {
        boolean[][] taken = occupied(null);
        int count = 0;
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                if (!taken[x][y]) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A touch on this screen records what lies under the finger, as a CellHolder in this view's
     * tag, for the long press that may follow.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            CellHolder holder = new CellHolder();
            holder.screen = screenIndex;
            int cellWidth = Math.max(1, getCellWidth());
            int cellHeight = Math.max(1, getCellHeight());
            holder.cellX = Math.min(countX - 1, Math.max(0, ((int) ev.getX() - getPaddingLeft()) / cellWidth));
            holder.cellY = Math.min(countY - 1, Math.max(0, ((int) ev.getY() - getPaddingTop() - cellTopMargin) / cellHeight));
            holder.cell = getViewAtCell(holder.cellX, holder.cellY, null);
            holder.view = holder.cell;
            if (holder.cell != null) {
                LayoutParams lp = params(holder.cell);
                holder.cellX = lp.cellX;
                holder.cellY = lp.cellY;
                holder.spanX = lp.cellHSpan;
                holder.spanY = lp.cellVSpan;
            }
            setTag(holder);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / countX;
        int cellHeight = (height - cellTopMargin - getPaddingTop() - getPaddingBottom()) / countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = params(child);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.cellHSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * lp.cellVSpan, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / countX;
        int cellHeight = (b - t - cellTopMargin - getPaddingTop() - getPaddingBottom()) / countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = params(child);
            int left = getPaddingLeft() + lp.cellX * cellWidth;
            int top = getPaddingTop() + cellTopMargin + lp.cellY * cellHeight;
            child.layout(left, top, left + cellWidth * lp.cellHSpan, top + cellHeight * lp.cellVSpan);
        }
    }

    private static LayoutParams params(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? (LayoutParams) lp : new LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(0, 0, 1, 1);
    }

    /** A child's place: its first cell and how many cells it spans. */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }

    /** What a long press found: the view pressed (null for an empty cell), its cell and screen. */
    public static class CellHolder {

        /** The item's view; null when the press was on an empty cell. */
        public View cell;
        /** The view that a drop lands on. */
        public View view;
        public int cellX;
        public int cellY;
        public int spanX = 1;
        public int spanY = 1;
        public int screen;
    }
}
