/*
 * Applies a cell size to the launcher's grid. In restore mode it writes the size into gridSettings
 * and applies it. Otherwise it resizes and redraws each CellLayout page of the workspace, records
 * the size in Launcher's static fields and saves it. Both paths then show a long toast, schedule a
 * ToastRunnable for three seconds later and set Launcher.cellSizeChanged.
 */
package com.daldato.launcher2;

import android.view.View;
import android.widget.Toast;

import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.workspace.CellLayout;

class ResizeRunnable implements Runnable {

    final Launcher launcher;

    final boolean restore;
    final int cellWidth;
    final int cellHeight;

    ResizeRunnable(Launcher launcher, boolean restore, int cellWidth, int cellHeight) {
        this.launcher = launcher;
        this.restore = restore;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public void run() {
        try {
            if (restore) {
                launcher.gridSettings.cellWidth = cellWidth;
                launcher.gridSettings.cellHeight = cellHeight;
                launcher.gridSettings.applyCellSize();
            } else {
                int count = launcher.workspace.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = launcher.workspace.getChildAt(i);
                    // Workspace children that are not CellLayout pages are skipped.
                    if (child instanceof CellLayout) {
                        ((CellLayout)child).setCellSize(cellWidth, cellHeight);
                        child.invalidate();
                    }
                }

                // Example: going from 80x100 to 80x90 sets cellSizeReduced because the height
                // shrank. Growth in both dimensions leaves the flag as it was, since it is never
                // cleared here.
                if ((Launcher.currentCellWidth > cellWidth) || (Launcher.currentCellHeight > cellHeight)) {
                    launcher.cellSizeReduced = true;
                }

                // The static size is overwritten only after the comparison above, which needs the
                // previous values.
                Launcher.currentCellWidth = cellWidth;
                Launcher.currentCellHeight = cellHeight;
                launcher.saveCellSize();
            }

            Toast.makeText(Launcher.instance,
                    2131427842, Toast.LENGTH_LONG).show();
            launcher.mHandler.postDelayed(new ToastRunnable(this), 3000);
            Launcher.cellSizeChanged = true;
        } catch (NumberFormatException ex) {
            Utils.logException(ex);
        }
    }

}
