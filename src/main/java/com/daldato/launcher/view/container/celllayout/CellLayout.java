package com.daldato.launcher.view.container.celllayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.CellLayoutItemController;
import com.daldato.launcher.exported.CellContainer;
import com.daldato.launcher.exported.CellLayoutTag;
import com.daldato.launcher.exported.DebugConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a workspace: a grid of countX by countY cells. Its children are the item views, each
 * placed by its {@link CellLayout$LayoutParams} (cell and span); a cell taken by a view is marked occupied.
 * Its tag is the cell last touched ({@link CellLayoutTag}), which a long click starts a drag from.
 */
public class CellLayout extends ViewGroup implements CellContainer {

    protected boolean debug = DebugConfig.DEBUG;

    protected int countX = 4;
    protected int countY = 4;
    protected int cellWidth;
    protected int cellHeight;
    protected int widthGap;
    protected int heightGap;
    protected boolean[][] occupiedCells = new boolean[countX][countY];

    /** The view holding the items: the page itself. */
    public final CellLayout itemsLayout = this;
    private View deleteButton;
    private int pageIndex;

    /** Told about items added to this page. */
    public CellLayoutItemController itemController;

    private View.OnTouchListener interceptTouchListener;
    /** The cell last touched, which a drag starts from. */
    protected final CellLayoutTag dragInfo = new CellLayoutTag();
    private boolean touchOnOccupiedCell;
    private final Rect rect = new Rect();

    private float backgroundAlpha = 0f;
    private float backgroundAlphaMultiplier = 1f;
    private float overScrollAmount;
    private boolean overscrollTransformsDirty;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(false);
    }

    /** A child id from the container, page, cell and span, so a view keeps one id in its place. */
    public static int generateChildId(String container, int screen, int x, int y, int spanX, int spanY) {
        int c = container == null ? 0 : container.hashCode();
        return ((c & 0xF) << 28) | ((screen & 0xF) << 24) | ((x & 0xFF) << 16) | ((y & 0xFF) << 8)
                | ((spanX & 0xF) << 4) | (spanY & 0xF);
    }

    /**
     * The cell after the last one taken on the page lastScreen (lastCell: its x and y), in a grid
     * of countX by countY: its x and y go in cellXY, and the page is returned (the next page when
     * the last one is full).
     */
    public static int findNextCell(int countX, int countY, int lastScreen, int[] lastCell, int[] cellXY) {
        int x = lastCell[0] + 1;
        int y = lastCell[1];
        if (x >= countX) {
            x = 0;
            y++;
        }
        if (y >= countY) {
            cellXY[0] = 0;
            cellXY[1] = 0;
            return lastScreen + 1;
        }
        cellXY[0] = x;
        cellXY[1] = y;
        return lastScreen;
    }

    public void setGridSize(int x, int y) {
        countX = Math.max(1, x);
        countY = Math.max(1, y);
        occupiedCells = new boolean[countX][countY];
        clearOccupied();
        requestLayout();
    }

    /** The grid becomes x by y; with {@code relayout} the items are laid out again at once. */
    public void updateGrid(int x, int y, boolean relayout) {
        setGridSize(x, y);
        if (relayout) {
            requestLayout();
            invalidate();
        }
    }

    /** The grid is countX by countY again; the page count does not change a page's grid. */
    public void resetGrid(int x, int y, int pageCount) {
        setGridSize(x, y);
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    /** The item views: the children but the page's delete button. */
    public int getItemCount() {
        return getChildCount() - (deleteButton != null && deleteButton.getParent() == this ? 1 : 0);
    }

    public View getItemAt(int index) {
        int skip = deleteButton != null && deleteButton.getParent() == this
                && indexOfChild(deleteButton) <= index ? 1 : 0;
        return getChildAt(index + skip);
    }

    public View getItemView(int index) {
        return getItemAt(index);
    }

    /** The page's delete button (shown while pages are managed), made on first use in its top-left corner. */
    public View getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new android.widget.ImageView(getContext());
            ((android.widget.ImageView) deleteButton).setImageResource(android.R.drawable.ic_delete);
            deleteButton.setVisibility(GONE);
        }
        if (deleteButton.getParent() == null) {
            CellLayout$LayoutParams lp = new CellLayout$LayoutParams(0, 0);
            lp.isLockedToGrid = false;
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            addView(deleteButton, -1, lp);
        }
        return deleteButton;
    }

    /** The page's place among the pages; its delete button carries it as its tag. */
    public void setPageIndex(int index) {
        pageIndex = index;
        getDeleteButton().setTag(index);
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        getDeleteButton().setOnClickListener(listener);
    }

    /** Back to the page's resting look: no delete button, full background. */
    public void resetState() {
        if (deleteButton != null) {
            deleteButton.setVisibility(GONE);
        }
        setBackgroundAlpha(0f);
        setBackgroundAlphaMultiplier(1f);
    }

    /** Whether an item of spanX by spanY fits at the cell in result (x, y). */
    public boolean canPlaceExactly(int[] result, int spanX, int spanY, int spanPreX, int spanPreY) {
        return result[0] >= 0 && result[1] >= 0 && isVacant(result[0], result[1], spanX, spanY);
    }

    /** The view holding the items: the page itself. */
    public CellLayout getShortcutsAndWidgets() {
        return this;
    }

    /** The view whose background is the page's background: the page itself. */
    public View getContainer() {
        return this;
    }

    /** The items of the views on this page, from their tags. */
    public ItemInfo[] getCellLayoutItems() {
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ItemInfo) {
                items.add((ItemInfo) tag);
            }
        }
        return items.toArray(new ItemInfo[items.size()]);
    }

    /**
     * Adds the view at its cell. A view whose cell or span lies outside the grid is refused
     * (false), unless it is not locked to the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, CellLayout$LayoutParams lp, boolean markCells) {
        if (lp.isLockedToGrid && (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > countX
                || lp.cellY + lp.cellVSpan > countY)) {
            return false;
        }
        child.setId(childId);
        addView(child, index, lp);
        if (markCells) {
            markCells(lp, true);
        }
        return true;
    }

    /** Adds the view at the first free cell; false when the page is full. */
    public boolean addItemView(View child) {
        int[] xy = new int[2];
        if (!findCellForSpan(xy, 1, 1)) {
            return false;
        }
        CellLayout$LayoutParams lp = new CellLayout$LayoutParams(xy[0], xy[1], 1, 1);
        return addViewToCellLayout(child, -1, generateChildId(null, 0, xy[0], xy[1], 1, 1), lp, true);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        clearOccupied();
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        clearOccupied();
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        clearOccupied();
    }

    /** Marks the cells again from the views on the page. */
    public void clearOccupied() {
        for (int x = 0; x < occupiedCells.length; x++) {
            for (int y = 0; y < occupiedCells[x].length; y++) {
                occupiedCells[x][y] = false;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams p = getChildAt(i).getLayoutParams();
            if (p instanceof CellLayout$LayoutParams) {
                markCells((CellLayout$LayoutParams) p, true);
            }
        }
    }

    private void markCells(CellLayout$LayoutParams lp, boolean value) {
        if (!lp.isLockedToGrid) {
            return;
        }
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupiedCells[x][y] = value;
                }
            }
        }
    }

    private boolean isVacant(int cellX, int cellY, int spanX, int spanY) {
        if (cellX + spanX > countX || cellY + spanY > countY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupiedCells[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The first free area of spanX by spanY, row by row: its cell goes in xy[0], xy[1]. */
    public boolean findCellForSpan(int[] xy, int spanX, int spanY) {
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isVacant(x, y, spanX, spanY)) {
                    xy[0] = x;
                    xy[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first free area of at least minX by minY; from the largest span up to maxX by maxY that
     * fits there, the first found is taken.
     */
    public boolean findCellForSpanRange(int[] xy, int minX, int minY, int maxX, int maxY) {
        for (int sx = Math.max(maxX, minX); sx >= minX; sx--) {
            for (int sy = Math.max(maxY, minY); sy >= minY; sy--) {
                if (findCellForSpan(xy, sx, sy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sets the child's size and position from its cell and span. */
    @Override
    public void setupLp(CellLayout$LayoutParams lp) {
        lp.setupPosition(cellWidth, cellHeight, widthGap, heightGap);
    }

    /** The view whose cell is (x, y), else null. */
    public View getCellView(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams p = child.getLayoutParams();
            if (p instanceof CellLayout$LayoutParams && ((CellLayout$LayoutParams) p).cellX == x
                    && ((CellLayout$LayoutParams) p).cellY == y) {
                return child;
            }
        }
        return null;
    }

    /** Moves the view to the cell; with {@code markCells} the occupied cells are marked again. */
    public void setViewCell(View view, int x, int y, boolean markCells) {
        CellLayout$LayoutParams lp = (CellLayout$LayoutParams) view.getLayoutParams();
        lp.cellX = x;
        lp.cellY = y;
        if (markCells) {
            clearOccupied();
        }
    }

    /** A view taken off the page (while dragged) is put back in its cell. */
    public void restoreChildView(View view) {
        if (view != null && view.getParent() == null) {
            ViewGroup.LayoutParams p = view.getLayoutParams();
            addView(view, -1, p instanceof CellLayout$LayoutParams ? p : generateDefaultLayoutParams());
            clearOccupied();
        }
    }

    /** The cells are marked and laid out again. */
    public void refreshCells() {
        clearOccupied();
        requestLayout();
    }

    /** The width of the cells with their gaps. */
    public int getCellsMeasuredWidth() {
        return countX * cellWidth + Math.max(0, countX - 1) * widthGap;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /** A page taken out of its workspace: its listeners and controller are let go. */
    public void cleanup() {
        interceptTouchListener = null;
        itemController = null;
        setOnLongClickListener(null);
        setOnClickListener(null);
    }

    public void setOnInterceptTouchListener(View.OnTouchListener listener) {
        interceptTouchListener = listener;
    }

    /** Whether the last touch down fell on a taken cell. */
    public boolean isTouchOnOccupiedCell() {
        return touchOnOccupiedCell;
    }

    @Override
    public CellLayoutTag getTag() {
        return dragInfo.valid ? dragInfo : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouchListener != null && interceptTouchListener.onTouch(this, ev)) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setTouchedCell((int) ev.getX() + getScrollX(), (int) ev.getY() + getScrollY());
        }
        return false;
    }

    private void setTouchedCell(int x, int y) {
        dragInfo.clear();
        touchOnOccupiedCell = false;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getHitRect(rect);
            if (rect.contains(x, y) && child.getLayoutParams() instanceof CellLayout$LayoutParams) {
                CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
                dragInfo.set(child, lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan);
                touchOnOccupiedCell = true;
                return;
            }
        }
        int cx = cellWidth + widthGap > 0 ? (x - getPaddingLeft()) / (cellWidth + widthGap) : 0;
        int cy = cellHeight + heightGap > 0 ? (y - getPaddingTop()) / (cellHeight + heightGap) : 0;
        cx = Math.max(0, Math.min(countX - 1, cx));
        cy = Math.max(0, Math.min(countY - 1, cy));
        dragInfo.set(null, cx, cy, 1, 1);
    }

    /** Called while a dragged item enters the page at x. */
    public void onDragEnter(int x) {
    }

    public void onDragExit() {
    }

    public void onDragEnd() {
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(float alpha) {
        if (backgroundAlpha != alpha) {
            backgroundAlpha = alpha;
            invalidate();
        }
    }

    public void setBackgroundAlphaMultiplier(float multiplier) {
        if (backgroundAlphaMultiplier != multiplier) {
            backgroundAlphaMultiplier = multiplier;
            invalidate();
        }
    }

    /** How far past the first (left) or last page the workspace is pulled, 0 to 1. */
    public void setOverScrollAmount(float amount, boolean left) {
        overScrollAmount = amount;
        invalidate();
    }

    public void setOverscrollTransformsDirty(boolean dirty) {
        overscrollTransformsDirty = dirty;
    }

    /** The page is drawn straight again after an over-scroll turned it. */
    public void resetOverscrollTransforms() {
        if (overscrollTransformsDirty) {
            overscrollTransformsDirty = false;
            setTranslationX(0f);
            setRotationY(0f);
            setOverScrollAmount(0f, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setAlpha((int) (255 * backgroundAlpha * backgroundAlphaMultiplier));
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerW = width - getPaddingLeft() - getPaddingRight();
        int innerH = height - getPaddingTop() - getPaddingBottom();
        cellWidth = Math.max(0, innerW / countX);
        cellHeight = Math.max(0, innerH / countY);
        widthGap = countX > 1 ? (innerW - countX * cellWidth) / (countX - 1) : 0;
        heightGap = countY > 1 ? (innerH - countY * cellHeight) / (countY - 1) : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams p = child.getLayoutParams();
            if (p instanceof CellLayout$LayoutParams && ((CellLayout$LayoutParams) p).isLockedToGrid) {
                CellLayout$LayoutParams lp = (CellLayout$LayoutParams) p;
                lp.setupPosition(cellWidth, cellHeight, widthGap, heightGap);
                child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams p = child.getLayoutParams();
            int x = 0;
            int y = 0;
            if (p instanceof CellLayout$LayoutParams) {
                x = ((CellLayout$LayoutParams) p).pixelX + getPaddingLeft();
                y = ((CellLayout$LayoutParams) p).pixelY + getPaddingTop();
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout$LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout$LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CellLayout$LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayout$LayoutParams(0, 0, 1, 1);
    }
}
