package com.nd.hilauncherdev.launcher.edit;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetInfo;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.launcher.CellFinder;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.LauncherViewFactory;
import com.nd.hilauncherdev.launcher.WorkspaceHelper;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;

/**
 * Puts what the edit panel picked on the workspace's current screen: the item is stored in the
 * favorites table first, then its view is added at its cell.
 */
final class EditItemAdder {

	private EditItemAdder() {
	}

	/** An item whose cell and span are set: stored, then shown on the current screen. */
	static void addItem(Launcher launcher, ItemInfo info) {
		info.container = ItemInfo.CONTAINER_DESKTOP;
		info.screen = launcher.workspace.getCurrentScreen();
		LauncherModel.addItemToDatabase(launcher, info, false);
		View view = LauncherViewFactory.createView(launcher, info);
		if (view != null) {
			launcher.workspace.addInScreen(view, info.screen, info.cellX, info.cellY, info.spanX, info.spanY);
		}
	}

	/** A copy of the shortcut at the cell (null: the first vacant cell). */
	static void addShortcut(Launcher launcher, int[] cellXY, ShortcutInfo shortcut) {
		if (cellXY == null) {
			cellXY = CellFinder.findFreeCell(launcher);
			if (cellXY == null) {
				return;
			}
		}
		ShortcutInfo info = new ShortcutInfo(shortcut);
		place(info, cellXY);
		addItem(launcher, info);
	}

	/** One of the launcher's own entries (app store, one-key play), made from its title. */
	static void addNamedItem(Launcher launcher, int[] cellXY, String title) {
		if (cellXY == null) {
			return;
		}
		ShortcutInfo info = DockItems.createDockItem(launcher, title);
		place(info, cellXY);
		addItem(launcher, info);
	}

	/** The entry that opens the system widget list, one cell. */
	static void addSystemWidget(Launcher launcher, int[] cellXY, DrawerWidgetInfo widgetItem) {
		WidgetInfo info = WorkspaceHelper.createWidgetInfo(launcher, widgetItem);
		place(info, cellXY);
		addItem(launcher, info);
	}

	/** A widget whose cell was found for its span. */
	static void addWidget(Launcher launcher, WidgetInfo info, String title) {
		addItem(launcher, info);
	}

	/** One of the launcher's own widgets, made for the drawer entry. */
	static void addDrawerWidget(Launcher launcher, DrawerWidgetInfo widgetItem, WidgetInfo info) {
		addItem(launcher, info);
	}

	/**
	 * A system app widget: a widget id is bound to the provider; a provider with a configure
	 * activity opens it first (request 5), one the user has not allowed asks for the grant (14).
	 */
	static void addAppWidget(Launcher launcher, DrawerWidgetInfo widgetItem) {
		int appWidgetId = launcher.getAppWidgetHost().allocateAppWidgetId();
		ComponentName provider = new ComponentName(widgetItem.getPackageName(), widgetItem.getClassName());
		AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
		if (!manager.bindAppWidgetIdIfAllowed(appWidgetId, provider)) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
			ActivityHelper.startActivityForResultSafely(launcher, intent, 14);
			return;
		}
		if (widgetItem.getConfigureComponent() != null) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent.setComponent(widgetItem.getConfigureComponent());
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			ActivityHelper.startActivityForResultSafely(launcher, intent, 5);
			return;
		}
		WidgetInfo info = new WidgetInfo(appWidgetId, provider);
		info.cellX = widgetItem.cellX;
		info.cellY = widgetItem.cellY;
		info.spanX = widgetItem.spanX;
		info.spanY = widgetItem.spanY;
		addItem(launcher, info);
	}

	private static void place(ItemInfo info, int[] cellXY) {
		info.cellX = cellXY[0];
		info.cellY = cellXY[1];
		int[] span = CellFinder.getSpan(1, 1, info);
		info.spanX = span[0];
		info.spanY = span[1];
	}
}
