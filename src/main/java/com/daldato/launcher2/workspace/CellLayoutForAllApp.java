/*
 * A CellLayout for the app drawer whose grid size comes from AppPrefs.getDrawerCells instead of
 * the base class values.
 */
package com.daldato.launcher2.workspace;

import android.content.Context;
import android.util.AttributeSet;

import com.daldato.launcher2.util.AppPrefs;

public class CellLayoutForAllApp extends CellLayout {
    public CellLayoutForAllApp(Context context) {
        this(context, null);
    }

    public CellLayoutForAllApp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayoutForAllApp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        String[] size = AppPrefs.getDrawerCells(getContext());
        try {
            // size[0] holds the row count and size[1] the column count. If either value is not a
            // number, both counts become 4.
            cellCountY = Integer.parseInt(size[0]);
            cellCountX = Integer.parseInt(size[1]);
        } catch (NumberFormatException e) {
            cellCountX = 4;
            cellCountY = 4;
        }

        // one flag per cell
        occupied = new boolean[cellCountX][cellCountY];
    }
}
