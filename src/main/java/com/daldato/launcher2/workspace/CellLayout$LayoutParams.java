package com.daldato.launcher2.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.daldato.launcher2.Launcher;

/**
 * Cell position and span of a child, plus the pixel position and size computed by setup during
 * onMeasure.
 */
public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Horizontal location of the item in the grid.
     */
    public int cellX;

    /**
     * Vertical location of the item in the grid.
     */
    public int cellY;

    /**
     * Number of cells spanned horizontally by the item.
     */
    public int spanX;

    /**
     * Number of cells spanned vertically by the item.
     */
    public int spanY;

    CellLayout mLayout;
    public boolean mHovered;
    boolean mNeedsId;
    boolean mSendDrop;

    // X coordinate of the view in the layout.
    int x;
    // Y coordinate of the view in the layout.
    int y;

    public CellLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        // A child inflated or converted without a span covers one cell.
        spanX = 1;
        spanY = 1;
    }

    public CellLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        spanX = 1;
        spanY = 1;
    }
    
    public CellLayout$LayoutParams(int cellX, int cellY, int spanX, int spanY) {
        // MATCH_PARENT is only a starting value; setup replaces width and height at the next
        // measure.
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public void setup(int cellWidth, int cellHeight,
            int widthGap, int heightGap, int hStartPadding, int vStartPadding) {

        final int myCellHSpan = spanX;
        final int myCellVSpan = spanY;
        final int myCellX = cellX;
        final int myCellY = cellY;

        // The span covers the inner gaps but not a trailing one. Two cells of 80 with a gap of 10
        // and no margins give 170.
        width = (myCellHSpan - 1) * widthGap + myCellHSpan * cellWidth -
                leftMargin - rightMargin;
        height = myCellVSpan * cellHeight + (myCellVSpan - 1) * heightGap -
                topMargin - bottomMargin;

        // Items ending on the fifth row get half height; single-row items there are moved off screen
        if (spanY + myCellY == 5 && !(mLayout instanceof CellLayoutForAllApp)
                && Launcher.cellCountY != 5)
        {
            height /= 2;
            if (myCellVSpan == 1 && myCellVSpan + myCellY == 5)
            {
                x = -500;
                y = -500;
                return;
            }
        }

        // Example: cell 80, gap 10, column 2, start 5 and no margin give x = 185.
        x = (cellWidth + widthGap) * myCellX + hStartPadding + leftMargin;
        y = (cellHeight + heightGap) * myCellY + vStartPadding + topMargin;
    }

    public void setupAtPosition(int xSize, int ySize, int x, int y) {
        final int myCellHSpan = spanX;
        final int myCellVSpan = spanY;
        final int myCellX = cellX;
        final int myCellY = cellY;

        width = (myCellHSpan * xSize) - leftMargin - rightMargin;
        height = (myCellVSpan * ySize) - topMargin - bottomMargin;

        // The position is taken as given. cellX and cellY play no part here.
        this.x = x;
        this.y = y;
    }
}
