package com.nd.hilauncherdev.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.support.BaseCellFinder;

/**
 * Resizes a widget on the home screen from its menu: each step grows it by one cell along the
 * directions its provider allows, while the cells are free and inside the screen; past that it
 * goes back to one cell. The new size is stored.
 */
public class WidgetResizeHelper {

    private final BaseLauncher launcher;

    public WidgetResizeHelper(BaseLauncher launcher) {
        this.launcher = launcher;
    }

    public void startResize(View widgetView) {
        if (!(widgetView.getTag() instanceof WidgetInfo)
                || !(widgetView.getLayoutParams() instanceof CellLayout.LayoutParams)
                || !(widgetView.getParent() instanceof CellLayout)) {
            return;
        }
        WidgetInfo info = (WidgetInfo) widgetView.getTag();
        CellLayout layout = (CellLayout) widgetView.getParent();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widgetView.getLayoutParams();
        int mode = AppWidgetProviderInfo.RESIZE_BOTH;
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(launcher).getAppWidgetInfo(info.appWidgetId);
        if (provider != null) {
            mode = provider.resizeMode;
        }
        int spanX = lp.cellHSpan + ((mode & AppWidgetProviderInfo.RESIZE_HORIZONTAL) != 0 ? 1 : 0);
        int spanY = lp.cellVSpan + ((mode & AppWidgetProviderInfo.RESIZE_VERTICAL) != 0 ? 1 : 0);
        if (!fits(layout, widgetView, lp.cellX, lp.cellY, spanX, spanY)) {
            spanX = 1;
            spanY = 1;
        }
        lp.cellHSpan = spanX;
        lp.cellVSpan = spanY;
        info.spanX = spanX;
        info.spanY = spanY;
        widgetView.setLayoutParams(lp);
        ((ViewGroup) layout).requestLayout();
        LauncherModel.updateItem(launcher, info);
    }

    private static boolean fits(CellLayout layout, View self, int x, int y, int spanX, int spanY) {
        if (x + spanX > BaseCellFinder.getColumnCount() || y + spanY > BaseCellFinder.getRowCount()) {
            return false;
        }
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (layout.getViewAtCell(i, j, self) != null) {
                    return false;
                }
            }
        }
        return true;
    }
}
