package com.nd.hilauncherdev.launcher;

import android.content.ComponentName;

import com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;

/** The workspace's helper for the launcher it belongs to. */
public class WorkspaceHelper {

    final Launcher launcher;

    public WorkspaceHelper(Launcher launcher) {
        this.launcher = launcher;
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
