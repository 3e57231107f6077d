package com.daldato.launcher2.workspace;

import com.daldato.launcher2.virtualcell.model.VirtualCellItem;

/**
 * Specifies the full position of a cell.
 */
public final class CellInfo {
    /**
     * Indicates the cell X of the current layout.
     */
    public int cellX;

    /**
     * Indicates the cell Y position of the current layout.
     */
    public int cellY;

    /**
     * Indicates the horizontal cell span.
     */
    public int spanX;

    /**
     * Indicates the vertical cell span.
     */
    public int spanY;

    /**
     * The screen containing this item.
     */
    public int screen = -1;

    /**
     * Creates a new object representing the cell.
     */
    public CellInfo() {
    }

    /**
     * Copies the position of a virtual cell item.
     */
    public CellInfo(VirtualCellItem info) {
        // Copies position, span and screen by value, so later changes to either object leave the
        // other unaffected.
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        screen = info.screen;
    }

    /**
     * Copy constructor over the same five fields.
     */
    public CellInfo(CellInfo info) {
        this.cellX = info.cellX;
        this.cellY = info.cellY;
        this.spanX = info.spanX;
        this.spanY = info.spanY;
        this.screen = info.screen;
    }

    @Override
    public String toString() {
        return "DXCellInfo" + ",cellX=" + cellX + ",cellY=" + cellY + ",spanX=" + spanX + ",spanY=" + spanY + ",screen=" + screen;
    }
}
