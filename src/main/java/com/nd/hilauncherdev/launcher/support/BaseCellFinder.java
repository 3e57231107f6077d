package com.nd.hilauncherdev.launcher.support;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.info.ItemInfo;

/**
 * The home screen's grid as the settings give it: its column and row counts, the cells an item
 * may span, and the room kept below the screens for the dock.
 */
public class BaseCellFinder {

    public static int getColumnCount() {
        return Math.max(1, IconLayoutManager.getInstance().getScreenSize()[0]);
    }

    public static int getRowCount() {
        return Math.max(1, IconLayoutManager.getInstance().getScreenSize()[1]);
    }

    /**
     * The cells an item of spanX x spanY takes on this grid: at least one cell, at most the whole
     * screen, in each direction. The item is not read.
     */
    public static int[] getSpan(int spanX, int spanY, ItemInfo info) {
        return new int[] { Math.min(Math.max(spanX, 1), getColumnCount()),
                Math.min(Math.max(spanY, 1), getRowCount()) };
    }

    /** The height kept free below the screens for the dock and its indicator, in px. */
    public static int getBottomPadding() {
        return LauncherPaths.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.launcher_linelight_and_dockbar_height);
    }
}
