package com.nd.hilauncherdev.launcher;

import android.view.View;
import android.widget.Toast;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.support.BaseCellFinder;

/**
 * Finds vacant cells on the current workspace page, showing an out-of-space toast when none fits.
 */
public class CellFinder extends BaseCellFinder {

    // 计算屏幕上可用的位置
    public static int[] findFreeCell(Launcher launcher) {
        // Stays null when there is no current page or the page is full.
        int[] coordinates = null;
        CellLayout currentPage = launcher.workspace.getCurrentLayout();
        if (currentPage != null) {
            // A full page shows the toast and returns null instead of coordinates.
            if (currentPage.findVacantCell(1, 1, null) == null) {
                Toast.makeText(launcher, R.string.out_of_space,
                        Toast.LENGTH_SHORT).show();
            } else {
                coordinates = currentPage.findVacantCell(1, 1, null);
            }
        }
        return coordinates;
    }

    /**
     * Looks for a vacant cell of the given span on the current page; the container argument is not
     * read.
     */
    public static int[] findFreeCellAt(Launcher launcher, int cellX, int cellY, ItemInfo container) {
        int[] coordinates = null;
        coordinates = launcher.workspace.getCurrentLayout().findVacantCell(cellX, cellY,
                null, true);
        // A null result means no room, and the user is told before null is returned.
        if (coordinates == null) {
            Toast.makeText(launcher, R.string.out_of_space, Toast.LENGTH_SHORT)
                    .show();
        }
        return coordinates;
    }

    /**
     * Always returns false for every view.
     */
    public static boolean canDropOn(View target) {
        return false;
    }
}
