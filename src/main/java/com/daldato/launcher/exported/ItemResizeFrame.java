package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import com.daldato.launcher.style.view.DragLayer;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.celllayout.CellLayout$LayoutParams;

/**
 * A frame drawn over an item (a widget) on the drag layer: dragging its right or bottom edge
 * changes the item's span, a cell at a time, within its page's grid.
 */
public class ItemResizeFrame extends FrameLayout {
    private static final int EDGE_DP = 24;

    private final ItemInfo item;
    private final CellLayout page;
    private final DragLayer layer;
    private final Paint paint = new Paint();
    private boolean resizingX;
    private boolean resizingY;
    private int startSpanX;
    private int startSpanY;
    private int newSpanX;
    private int newSpanY;

    public ItemResizeFrame(Context context, ItemInfo item, CellLayout page, DragLayer layer) {
        super(context);
        this.item = item;
        this.page = page;
        this.layer = layer;
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(2));
        paint.setColor(0xFF33B5E5);
    }

    /** Places the frame over the item's view. */
    public void snapToItem(boolean animate) {
        View view = item.getView();
        if (view == null || !(getLayoutParams() instanceof DragLayerLayoutParams)) {
            return;
        }
        int[] loc = new int[2];
        layer.getScaledLocationInLayer(view, loc);
        DragLayerLayoutParams lp = (DragLayerLayoutParams) getLayoutParams();
        lp.customPosition = true;
        lp.x = loc[0];
        lp.y = loc[1];
        lp.width = view.getWidth();
        lp.height = view.getHeight();
        requestLayout();
    }

    /** A touch at (x, y) in the frame starts a resize when it is on the right or bottom edge. */
    public boolean beginResize(int x, int y) {
        int edge = ScreenUtils.dpToPx(EDGE_DP);
        resizingX = x >= getWidth() - edge;
        resizingY = y >= getHeight() - edge;
        startSpanX = newSpanX = item.spanX;
        startSpanY = newSpanY = item.spanY;
        return resizingX || resizingY;
    }

    /** A touch inside the frame elsewhere is taken by it. */
    public boolean handleTouch(int x, int y) {
        return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
    }

    /** The finger moved by (dx, dy) since the resize began: the new span, at least one cell, within the grid. */
    public void updateResize(int dx, int dy) {
        int cellW = Math.max(1, page.getCellWidth());
        int cellH = Math.max(1, page.getCellHeight());
        if (resizingX) {
            newSpanX = Math.max(1, Math.min(page.getCountX() - Math.max(0, item.cellX),
                    startSpanX + Math.round((float) dx / cellW)));
        }
        if (resizingY) {
            newSpanY = Math.max(1, Math.min(page.getCountY() - Math.max(0, item.cellY),
                    startSpanY + Math.round((float) dy / cellH)));
        }
        invalidate();
    }

    /** The new span is the item's; its view takes it and the item is stored. */
    public void commitResize() {
        if (newSpanX == item.spanX && newSpanY == item.spanY) {
            return;
        }
        item.spanX = newSpanX;
        item.spanY = newSpanY;
        View view = item.getView();
        if (view != null && view.getLayoutParams() instanceof CellLayout$LayoutParams) {
            CellLayout$LayoutParams lp = (CellLayout$LayoutParams) view.getLayoutParams();
            lp.cellHSpan = newSpanX;
            lp.cellVSpan = newSpanY;
            page.refreshCells();
        }
        ItemDataManager.getInstance().updateItems(item);
        snapToItem(false);
    }

    /** The frame goes away; a resize in progress is dropped. */
    public void dismiss() {
        resizingX = false;
        resizingY = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
