package com.nd.hilauncherdev.launcher.feature;

import android.content.Context;

import com.nd.hilauncherdev.launcher.support.BaseCellFinder;

/**
 * Layout features of the running device that the default home-screen layout depends on.
 */
public final class LauncherFeatures {

    private LauncherFeatures() {
    }

    /** True when the home screen grid has six rows, so the default layout uses its six-row file. */
    public static boolean isSixCellLayout(Context context) {
        return BaseCellFinder.getRowCount() >= 6;
    }


    /**
     * True when a layout written for the five-row grid must move down one row (on a six-row grid),
     * as the preinstalled recommendations' positions are.
     */
    public static boolean needsRowOffset(Context context) {
        return isSixCellLayout(context);
    }
}
