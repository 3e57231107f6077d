package com.daldato.launcher2.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.daldato.launcher2.Launcher;

/**
 * Grid position and span of a child of CellLayout, plus the pixel box that onMeasure computes and
 * onLayout applies.
 */
public class CellLayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * Horizontal location of the item in the grid.
     */
    @ViewDebug.ExportedProperty
    public int cellX;

    /**
     * Vertical location of the item in the grid.
     */
    @ViewDebug.ExportedProperty
    public int cellY;

    /**
     * Number of cells spanned horizontally by the item.
     */
    @ViewDebug.ExportedProperty
    public int spanX = 1;

    /**
     * Number of cells spanned vertically by the item.
     */
    @ViewDebug.ExportedProperty
    public int spanY = 1;

    /**
     * X coordinate of the view in the layout.
     */
    @ViewDebug.ExportedProperty
    int pixelX;

    /**
     * Y coordinate of the view in the layout.
     */
    @ViewDebug.ExportedProperty
    int pixelY;

    /**
     * Set by addView and consumed on the next measure, which assigns the cell-based id.
     */
    boolean needsId;

    /**
     * Set by moveChildToCell and consumed on the next layout.
     */
    boolean needsDrop;

    // The CellLayout that created these layout parameters.
    CellLayout owner;

    /**
     * Whether this item is locked in place.
     */
    public boolean locked;

    public CellLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public CellLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public CellLayoutParams(int cellX, int cellY, int spanX, int spanY) {
        // MATCH_PARENT is only a placeholder; measureCell or setSizeAndPosition replaces width and
        // height.
        super(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public void measureCell(int cellWidth, int cellHeight, int widthGap,
            int heightGap, int hPadding, int vPadding) {
        /* Measure and move a child of CellLayout */

        int hSpan = spanX;
        int vSpan = spanY;
        int cellXLocal = cellX;
        int cellYLocal = cellY;

        // Example: cellWidth 80, widthGap 20, spanX 2 and no margins give 180 px.
        width = hSpan * cellWidth + ((hSpan - 1) * widthGap)
                - leftMargin - rightMargin;
        height = vSpan * cellHeight + ((vSpan - 1) * heightGap)
                - topMargin - bottomMargin;

        // Outside the all-apps grid, when the screen row count is not 5, an item ending on row 5
        // gets half its height. A one-row item there gets fixed coordinates of -500 instead of its
        // grid position.
        if (cellYLocal + vSpan == 5 &&
                !(owner instanceof CellLayoutForAllApp) && Launcher.cellCountY != 5) {
            height = height / 2;
            if (vSpan == 1 && vSpan + cellYLocal == 5) {
                pixelX = -500;
                pixelY = -500;
            } else {
                pixelX = ((cellWidth + widthGap) * cellXLocal + hPadding + leftMargin);
                pixelY = ((cellHeight + heightGap) * cellYLocal + vPadding +
                        topMargin);
            }
        } else {
            pixelX = ((cellWidth + widthGap) * cellXLocal + hPadding + leftMargin);
            pixelY = ((cellHeight + heightGap) * cellYLocal + vPadding +
                    topMargin);
        }
    }

    public void setSizeAndPosition(int cellWidth, int cellHeight, int pixelX,
            int pixelY) {
        int hSpan = spanX;
        int vSpan = spanY;

        // No gaps here; the caller supplies the per-part size and the absolute position.
        width = hSpan * cellWidth - leftMargin - rightMargin;
        height = vSpan * cellHeight - topMargin - bottomMargin;

        this.pixelX = pixelX;
        this.pixelY = pixelY;
    }
}
