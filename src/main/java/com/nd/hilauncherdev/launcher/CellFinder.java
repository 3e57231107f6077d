/*
 * Finds empty cells on the workspace's current screen and turns cell positions into device-screen
 * pixels. The two finders show an out-of-space toast and return null when nothing is free. The two
 * point helpers write into the caller's two-element array in place, and leave it as it was when
 * there is no launcher or current layout.
 */
package com.nd.hilauncherdev.launcher;

import android.view.View;
import android.widget.Toast;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.support.BaseCellFinder;

public class CellFinder extends BaseCellFinder {

    // 计算屏幕上可用的位置
    public static int[] findFreeCell(Launcher launcher) {
        // Stays null when there is no current page or the page is full, so callers must check for
        // null before using the result.
        int[] coordinates = null;
        CellLayout currentPage = launcher.workspace.getCurrentLayout();
        if (currentPage != null) {
            // A page with no free 1x1 cell only shows the toast, and the result stays null.
            if (currentPage.findVacantCell(1, 1, null) == null) {
                Toast.makeText(launcher, R.string.out_of_space,
                        Toast.LENGTH_SHORT).show();
            } else {
                coordinates = currentPage.findVacantCell(1, 1, null);
            }
        }
        return coordinates;
    }

    public static int[] findFreeCellAt(Launcher launcher, int cellX, int cellY, ItemInfo container) {
        int[] coordinates = null;
        coordinates = launcher.workspace.getCurrentLayout().findVacantCell(cellX, cellY,
                null, true);
        // A null result means no vacant cell was found; the toast is the only feedback, and the
        // caller gets null.
        if (coordinates == null) {
            Toast.makeText(launcher, R.string.out_of_space, Toast.LENGTH_SHORT)
                    .show();
        }
        return coordinates;
    }

    /**
     * Turns a point of the current screen's cell layout into a point on the device's screen (the
     * layout is scaled while the workspace is in edit mode).
     */
    public static void toScreenLocation(int[] xy) {
        Launcher launcher = ThemeDataManager.getLauncher();
        CellLayout layout = launcher == null ? null : launcher.workspace.getCurrentLayout();
        if (layout == null) {
            return;
        }
        int[] origin = new int[2];
        layout.getLocationOnScreen(origin);
        float scale = launcher.workspace.getScaleX();
        // Only the offset inside the layout is scaled, and the layout's on-screen origin is added
        // as is. For example, scale 0.8, origin (40, 100) and point (100, 50) give (120, 140). The
        // horizontal scale is used for both axes.
        xy[0] = origin[0] + (int) (xy[0] * scale);
        xy[1] = origin[1] + (int) (xy[1] * scale);
    }

    /** The top left corner of a cell of the current screen, on the device's screen. */
    public static void cellToPoint(int cellX, int cellY, int[] xy) {
        Launcher launcher = ThemeDataManager.getLauncher();
        CellLayout layout = launcher == null ? null : launcher.workspace.getCurrentLayout();
        if (layout == null) {
            return;
        }
        // Cell (2, 1) with 80x100 cells and a top margin of 10 gives the layout point (160, 110)
        // before it is converted to the screen.
        xy[0] = cellX * layout.getCellWidth();
        xy[1] = cellY * layout.getCellHeight() + CellLayout.getCellTopMargin();
        toScreenLocation(xy);
    }

    /**
     * No view is ever reported as a drop target, whatever is passed.
     */
    public static boolean canDropOn(View target) {
        return false;
    }
}
