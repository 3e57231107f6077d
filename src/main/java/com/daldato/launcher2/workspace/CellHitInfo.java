package com.daldato.launcher2.workspace;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * Where a touch or a drop lands on a page: the touched cell and the item view in it, and the
 * page's vacant areas with the largest free spans found.
 */
public final class CellHitInfo {
    /** The item view in the cell, or null for an empty cell. */
    public View cell;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX;
    public int spanY;
    public int screen;
    /** Whether the cell lies on the page (or, for a vacancy search, whether any area is free). */
    public boolean valid;
    /** Whether the touch fell on an item's view. */
    public boolean childTouched;

    final Rect current = new Rect();
    final ArrayList<VacantCell> vacantCells = new ArrayList<VacantCell>();
    int maxVacantSpanX;
    int maxVacantSpanXSpanY;
    int maxVacantSpanY;
    int maxVacantSpanYSpanX;

    void clearVacantCells() {
        for (VacantCell cell : vacantCells) {
            cell.release();
        }
        vacantCells.clear();
    }

    /**
     * Finds a vacant area for an item of spanX by spanY cells: one of exactly that size first,
     * else the first one large enough. cellXY gets its top-left cell. With clear the vacant areas
     * are given back afterwards.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY, boolean clear) {
        boolean found = false;
        if (valid) {
            for (VacantCell cell : vacantCells) {
                if (cell.spanX == spanX && cell.spanY == spanY) {
                    cellXY[0] = cell.cellX;
                    cellXY[1] = cell.cellY;
                    found = true;
                    break;
                }
            }
            if (!found) {
                for (VacantCell cell : vacantCells) {
                    if (cell.spanX >= spanX && cell.spanY >= spanY) {
                        cellXY[0] = cell.cellX;
                        cellXY[1] = cell.cellY;
                        found = true;
                        break;
                    }
                }
            }
        }
        if (clear) {
            clearVacantCells();
        }
        return found;
    }

    @Override
    public String toString() {
        return "CellHitInfo[cell=" + cell + ", x=" + cellX + ", y=" + cellY + ", spanX=" + spanX
                + ", spanY=" + spanY + ", screen=" + screen + ", valid=" + valid + "]";
    }
}
