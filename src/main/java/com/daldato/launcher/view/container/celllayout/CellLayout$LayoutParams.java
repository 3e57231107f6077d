package com.daldato.launcher.view.container.celllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

/**
 * A per-child layout metadata for a CellLayout.
 */
public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams {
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
     * Temporary horizontal location of the item in the grid during reorder
     */
    public int tempCellX;

    /**
     * Temporary vertical location of the item in the grid during reorder
     */
    public int tempCellY;

    /**
     * Indicates that the temporary coordinates should be used to layout the items
     */
    public boolean useTempCell;

    /**
     * Number of cells spanned horizontally by the item.
     */
    @ViewDebug.ExportedProperty
    public int cellHSpan;

    /**
     * Number of cells spanned vertically by the item.
     */
    @ViewDebug.ExportedProperty
    public int cellVSpan;

    /**
     * Indicates whether the item will set its x, y, width and height parameters freely,
     * or whether these will be computed based on cellX, cellY, cellHSpan and cellVSpan.
     */
    public boolean isLockedToGrid = true;

    // X coordinate of the view in the layout.
    @ViewDebug.ExportedProperty
    public int pixelX;
    // Y coordinate of the view in the layout.
    @ViewDebug.ExportedProperty
    public int pixelY;

    public boolean isDraggable = true;
    public boolean hasMoved;

    /**
     * Spans default to 1 so params inflated from XML still occupy one cell instead of zero.
     */
    public CellLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        cellHSpan = 1;
        cellVSpan = 1;
    }

    /**
     * Spans default to 1 so params converted from another type still occupy one cell.
     */
    public CellLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        cellHSpan = 1;
        cellVSpan = 1;
    }

    /**
     * Constructs params for a view placed at the given cell with the given spans.
     *
     * @param cellX The column of the view.
     * @param cellY The row of the view.
     * @param cellHSpan The column span of the view.
     * @param cellVSpan The row span of the view.
     */
    public CellLayout$LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.cellHSpan = cellHSpan;
        this.cellVSpan = cellVSpan;
    }

    /**
     * Constructs params at the given pixel coordinates.
     */
    public CellLayout$LayoutParams(int pixelX, int pixelY) {
        // isLockedToGrid stays true here, so a later setupPosition overwrites pixelX and pixelY
        // unless the caller unlocks it first.
        super(WRAP_CONTENT, WRAP_CONTENT);

        this.pixelX = pixelX;
        this.pixelY = pixelY;
    }

    /**
     * Computes size and pixel position from the cell metrics when locked to the grid.
     */
    public void setupPosition(int myCellWidth, int myCellHeight, int myWidthGap,
            int myHeightGap) {
        // When unlocked, width, height and pixel position are left exactly as set.
        if (isLockedToGrid) {
            int myCellLeft = myCellWidth;
            int myCellTop = myCellHeight;

            // Size always comes from the spans; only the position switches to the temporary cell
            // during reorder.
            int cellXtoUse = cellX;
            int cellYtoUse = cellY;

            if (useTempCell) {
                cellXtoUse = tempCellX;
                cellYtoUse = tempCellY;
            }

            // Margins are taken from both size and position. Example: cell 80, gap 10, span 2, no
            // margins gives width 80*2+10 = 170, and cellX 3 gives pixelX (80+10)*3 = 270.
            width = myCellLeft * cellHSpan + myWidthGap * (cellHSpan - 1)
                    - leftMargin - rightMargin;
            height = myCellTop * cellVSpan + myHeightGap * (cellVSpan - 1)
                    - topMargin - bottomMargin;

            pixelX = (myCellLeft + myWidthGap) * cellXtoUse + leftMargin;
            pixelY = (myCellTop + myHeightGap) * cellYtoUse + topMargin;
        }
    }

    @Override
    public String toString() {
        // Only the grid cell is shown; spans and pixels are left out.
        return "(" + this.cellX + ", " + this.cellY + ")";
    }
}
