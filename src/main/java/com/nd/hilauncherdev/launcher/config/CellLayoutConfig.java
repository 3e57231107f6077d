package com.nd.hilauncherdev.launcher.config;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.nd.hilauncherdev.launcher.support.BaseCellFinder;

/** The cells a system app widget takes on the home screen's grid. */
public final class CellLayoutConfig {

    private CellLayoutConfig() {
    }

    /** The cells n dp take by the system's rule: n = 70 x cells - 30 (at least one cell, at most the grid). */
    private static int cells(Context context, int px, int max) {
        float dp = px / context.getResources().getDisplayMetrics().density;
        int n = (int) Math.ceil((dp + 30) / 70f);
        return Math.max(1, Math.min(n, max));
    }

    /** The cells the widget's minimum size takes: {columns, rows}. */
    public static int[] getWidgetSpanXY(Context context, AppWidgetProviderInfo info) {
        return new int[] { cells(context, info.minWidth, BaseCellFinder.getColumnCount()),
                cells(context, info.minHeight, BaseCellFinder.getRowCount()) };
    }

    /**
     * The most cells the widget may take: its largest resize size where it gives one, else the
     * whole grid.
     */
    public static int[] getWidgetMaxSpanXY(Context context, AppWidgetProviderInfo info) {
        int columns = BaseCellFinder.getColumnCount();
        int rows = BaseCellFinder.getRowCount();
        return new int[] { info.maxResizeWidth > 0 ? cells(context, info.maxResizeWidth, columns) : columns,
                info.maxResizeHeight > 0 ? cells(context, info.maxResizeHeight, rows) : rows };
    }
}
