/*
 * Carries the cell a context menu was opened on, together with VacantCell candidates computed from
 * the grid's occupancy. setOccupiedGrid turns a flat row-major occupancy array into a
 * column-indexed 2-D array and hands it, with this object, to CellLayout.expandFromCell. findCell
 * and findCellClearing then pick a position from this cell's own span and from the candidates.
 * Both clearCandidates and the clearing path of findCellClearing release each VacantCell before
 * emptying the list.
 */
package com.daldato.launcher2.workspace;

import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Context menu information for a cell of the grid, together with a set of
 * vacant cell candidates in the CellLayout.
 */
public final class CellContextInfo implements ContextMenu.ContextMenuInfo {
    /**
     * Vacant cell candidates.
     */
    public final ArrayList candidates;

    public View view;

    /**
     * The position of the user-designated cell.
     */
    public int cellX;

    /**
     * The position of the user-designated cell.
     */
    public int cellY;

    public boolean hasCell;

    /** Whether the touch fell on an item's view. */
    public boolean childTouched;

    /**
     * Span available at the designated cell. findCellClearing accepts the designated cell itself
     * when this covers the requested span.
     */
    public int spanX;

    public int spanY;

    public boolean ignoreOccupied = false;

    public int screen;

    public final Rect cellRect = new Rect();

    public int hitX;

    public int hitY;

    public int hitSpanX;

    public int hitSpanY;

    public CellContextInfo() {
        candidates = new ArrayList(100);
    }

    /**
     * Releases all vacant cell candidates and clears the list.
     */
    public void clearCandidates() {
        final ArrayList candidates = this.candidates;
        final int count = candidates.size();
        for (int i = 0; i < count; i++) {
            final VacantCell vacantCell = (VacantCell) candidates.get(i);
            vacantCell.release();
        }
        candidates.clear();
    }

    public void setOccupiedGrid(boolean[] occupied, int countX, int countY) {
        // A negative coordinate means no cell was designated. The hit fields get Integer.MIN_VALUE
        // as a sentinel, and any candidates are released.
        if (cellX < 0 || cellY < 0) {
            hitY = hitX = hitSpanY = hitSpanX = Integer.MIN_VALUE;
            clearCandidates();
        } else {
            int[] dimensions = new int[] {
                    countX, countY
            };
            // The dimensions {countX, countY} create boolean[countX][countY], so the copy below is
            // indexed [x][y].
            boolean[][] cachedOccupied = (boolean[][]) Array.newInstance(boolean.class, dimensions);
            for (int i = 0; i < countY; i++) {
                for (int j = 0; j < countX; j++) {
                    // With countX = 4, cell x = 1, y = 2 reads occupied[2*4+1] = occupied[9].
                    cachedOccupied[j][i] = occupied[i * countX + j];
                }
            }
            CellLayout.expandFromCell(this, cellX,
                    cellY, countX, countY,
                    cachedOccupied);
        }
    }

    /**
     * Finds a cell position for the specified span dimensions and clears
     * the candidates afterwards.
     */
    public boolean findCell(int[] cell, int spanX, int spanY) {
        return findCellClearing(cell, spanX, spanY, true);
    }


    /**
     * Each matching step overwrites cell, so the last match wins. The result is the first
     * candidate whose span is at least spanX by spanY. Failing that, it is the designated cell if
     * its span suffices. Otherwise cell is untouched and false is returned. Example: a 2x1 request
     * with candidates (0,0,1x1) and (3,1,2x2) yields (3,1).
     */
    public boolean findCellClearing(int[] cell, int spanX, int spanY, boolean clear) {
        final ArrayList candidates = this.candidates;
        final int count = candidates.size();
        boolean suffices = false;
        if (this.spanX >= spanX && this.spanY >= spanY) {
            cell[0] = cellX;
            cell[1] = cellY;
            suffices = true;
        }
        for (int i = 0; i < count; i++) {
            final VacantCell vacantCell = (VacantCell) candidates.get(i);
            if (vacantCell.spanX == spanX && vacantCell.spanY == spanY) {
                cell[0] = vacantCell.cellX;
                cell[1] = vacantCell.cellY;
                suffices = true;
                break;
            }
        }
        for (int i = 0; i < count; i++) {
            final VacantCell vacantCell = (VacantCell) candidates.get(i);
            if (vacantCell.spanX >= spanX && vacantCell.spanY >= spanY) {
                cell[0] = vacantCell.cellX;
                cell[1] = vacantCell.cellY;
                suffices = true;
                break;
            }
        }
        // Passing false keeps the candidates, so several spans can be tested against the same set.
        if (clear) {
            clearCandidates();
        }
        return suffices;
    }

    @Override
    public String toString() {
        return "Cell[view=" + (view == null ? "null" : view.getClass()) + ", x=" + cellX + ", y=" + cellY + "]";
    }
}
