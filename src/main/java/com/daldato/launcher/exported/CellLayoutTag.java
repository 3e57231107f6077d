package com.daldato.launcher.exported;

import android.view.View;

/** The cell of a page last touched: the view there (null for an empty cell), its cell and span. */
public class CellLayoutTag {
    public View cell;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX;
    public int spanY;
    public boolean valid;

    public void set(View cell, int cellX, int cellY, int spanX, int spanY) {
        this.cell = cell;
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        valid = true;
    }

    public void clear() {
        cell = null;
        cellX = -1;
        cellY = -1;
        spanX = 0;
        spanY = 0;
        valid = false;
    }

    @Override
    public String toString() {
        return "Cell[view=" + cell + ", x=" + cellX + ", y=" + cellY + "]";
    }
}
