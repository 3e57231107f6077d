package com.nd.hilauncherdev.launcher;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.os.IBinder;

import com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;

/**
 * Follows the workspace's scrolling for the launcher: the dock's page indicator and the wallpaper
 * move with the screens, and the screen indicator is set once the scroll comes to rest.
 */
public class WorkspaceHelper {

    private final Launcher launcher;

    public WorkspaceHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The screens scrolled: the dock's indicator follows. */
    public void onScroll(int screen) {
        if (launcher.lineLightBar != null && launcher.workspace != null) {
            launcher.lineLightBar.setScrollOffset(launcher.workspace.getScrollX());
        }
    }

    public void onScrollEnd() {
        launcher.restoreScreenIndicator();
    }

    /**
     * The wallpaper follows the screens: its offset is the scroll position over the scroll range,
     * 0 on the first screen and 1 on the last.
     */
    public void onWorkspaceMove(int screenCenter, int screenWidth) {
        Workspace workspace = launcher.getWorkspace();
        if (workspace == null || screenWidth <= 0) {
            return;
        }
        int range = (workspace.getChildCount() - 1) * screenWidth;
        IBinder token = workspace.getWindowToken();
        if (range <= 0 || token == null) {
            return;
        }
        float offset = (screenCenter - screenWidth / 2f) / range;
        WallpaperManager.getInstance(launcher).setWallpaperOffsets(token, Math.max(0f, Math.min(1f, offset)), 0f);
    }

    /**
     * The workspace item for one of the launcher's own widgets offered by a widget list: its
     * provider, its item type (an app widget when the entry names none) and the cells it takes on
     * this grid.
     */
    public static WidgetInfo createWidgetInfo(Launcher launcher, DrawerWidgetInfo widgetItem) {
        WidgetInfo info = new WidgetInfo();
        if (widgetItem.getPackageName() != null && widgetItem.getClassName() != null) {
            info.provider = new ComponentName(widgetItem.getPackageName(), widgetItem.getClassName());
        }
        info.itemType = widgetItem.itemType != 0 ? widgetItem.itemType : ItemInfo.ITEM_TYPE_APPWIDGET;
        int[] span = CellFinder.getSpan(widgetItem.spanX, widgetItem.spanY, info);
        info.spanX = span[0];
        info.spanY = span[1];
        return info;
    }
}
