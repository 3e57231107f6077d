package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.util.LaunchUtil;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.DockbarCell;

/**
 * Makes the views of the home screen's items: icons for shortcuts (dock cells in the dock),
 * folder icons for folders and app widget views for widgets, each bound to its item and
 * answering the launcher's click and long press.
 */
public class LauncherViewFactory {

    /** The icon view of a shortcut or folder, or null for an item that has none. */
    public static View createItemView(BaseLauncher launcher, ItemInfo item) {
        View view;
        if (item instanceof FolderInfo) {
            view = new FolderIconTextView(launcher);
        } else if (item instanceof ShortcutInfo) {
            view = item.container == ItemInfo.CONTAINER_DOCKBAR ? new DockbarCell(launcher)
                    : new AppMaskTextView(launcher);
        } else {
            return null;
        }
        view.setTag(item);
        view.setOnClickListener(launcher);
        view.setOnLongClickListener(launcher);
        return view;
    }

    /** A tap on one of the launcher's own items starts what its intent names, when it has one. */
    public static void handleClick(Launcher launcher, ItemInfo item, View v) {
        if (item.intent != null) {
            LaunchUtil.startActivity(v, launcher, item.intent);
        }
    }

    /** The view of a widget from the launcher's app widget host; other items get their icon. */
    public static View createView(BaseLauncher launcher, ItemInfo item) {
        if (!(item instanceof WidgetInfo)) {
            return createItemView(launcher, item);
        }
        WidgetInfo widget = (WidgetInfo) item;
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(launcher)
                .getAppWidgetInfo(widget.appWidgetId);
        AppWidgetHostView view = launcher.getAppWidgetHost().createView(launcher, widget.appWidgetId,
                provider);
        view.setAppWidget(widget.appWidgetId, provider);
        view.setTag(widget);
        view.setOnLongClickListener(launcher);
        return view;
    }
}
