/*
 * Static helpers that put new items onto the launcher workspace. The items can be a folder filled
 * from a chooser's result intent, an icon-typed item, a drawer widget item at a given cell, or a
 * dock item by name. addItemToLauncher and addDrawerItemToCell write the item to the database
 * through LauncherModel before placing its view. The three single-item helpers all end by
 * scheduling launcher.delayRefresh(500).
 */
package com.nd.hilauncherdev.launcher.edit;

import android.content.Intent;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.app.ShortcutBroadcastCommand;
import com.nd.hilauncherdev.drawer.data.widget.WidgetItem;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.CellFinder;
import com.nd.hilauncherdev.launcher.CustomItemHelper;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.IconTypedItem;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.LauncherViewFactory;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditShortcutHelper {

    public static final float[] COLOR_MATRIX = new float[]{0.308f, 0.609f, 0.082f, 0, 0,
            0.308f, 0.609f, 0.082f, 0, 0,
            0.308f, 0.609f, 0.082f, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * 用选择结果在当前屏创建文件夹
     */
    public static void addFolderFromResult(Launcher activity, Intent intent) {
        // Both a current cell layout and a free cell are needed; without either, the intent is
        // ignored and nothing is created.
        CellLayout layout = activity.workspace.getCurrentCellLayout();
        int[] cellXY = CellFinder.findFreeCell(activity);
        if(cellXY == null || layout == null)
            return;
        // The list is checked before addFolder runs, so a missing or empty "result" list never
        // leaves an empty folder on the screen.
        List<SerializableAppInfo> slist = (List<SerializableAppInfo>) intent.getSerializableExtra("result");
        if(slist == null || slist.size() == 0) {
            return;
        }

        String name = intent.getStringExtra("title");
        // A null or empty "title" extra falls back to the default folder-name string.
        if (StringUtil.isEmpty((CharSequence) name)) {
        	name = activity.getResources().getString(R.string.folder_name);
        } 
        // The folder goes into container -100 on the layout's own screen, at the free cell found
        // above.
        FolderIconTextView folder = activity.addFolder(layout, -100L, 
        		layout.getScreenIndex(), cellXY[0], cellXY[1], name);
        ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
        for (Iterator iterator = slist.iterator(); iterator.hasNext();) {
            SerializableAppInfo aInfo = (SerializableAppInfo)iterator.next();
            ShortcutInfo item = new ShortcutInfo(aInfo);
            // Items of type 2034 are rewired to start the web-app client action with the same
            // extra_webapp_id, in a new task, and their componentName is cleared.
            if (aInfo.itemType == 2034) {
                item.itemType = 2034;
                Intent clickIntent = new Intent("com.daldato.dxhome.WEB_APP_CLIENT");
                clickIntent.putExtra("extra_webapp_id", aInfo.intent.getStringExtra("extra_webapp_id"));
                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                item.intent = clickIntent;
                item.componentName = null;
            }
            items.add(item);
        }
        
        // All items are added in one call, followed by a single refresh.
        folder.addItems(items);
        folder.refresh();
    }

    /**
     * The item must already carry its screen, cell and span, which are used for both the database
     * row and the placement. It is stored even when no view can be created.
     */
    public static void addItemToLauncher(final Launcher launcher, final IconTypedItem item) {
        LauncherModel.addItemToDatabase(launcher, item, false);
        View view = LauncherViewFactory.createItemView(launcher, item);
        if (view != null) {
            launcher.workspace.addInScreen(view, item.screen, item.cellX, item.cellY, item.spanX, item.spanY);
        }
        launcher.delayRefresh(500);
    }

    public static void addDrawerItemToCell(final Launcher launcher, final int[] cell, WidgetItem drawerItem) {
        View view = CustomItemHelper.createCustomView(launcher, drawerItem);
        // The custom view carries its ShortcutInfo as its tag. That info gets the current screen,
        // container -100, the requested cell (cell needs at least two elements) and a span, and it
        // is saved before the view is placed.
        if (view != null) {
            ShortcutInfo item = (ShortcutInfo) view.getTag();
            item.screen = launcher.workspace.getCurrentScreen();
            item.container = -100L;
            item.cellX = cell[0];
            item.cellY = cell[1];
            // The span is not fixed; it is taken from CellSpanCalculator for a 1 by 1 request.
            int[] span = com.nd.hilauncherdev.launcher.grid.CellSpanCalculator.getSpan(1, 1, null);
            item.spanX = span[0];
            item.spanY = span[1];
            LauncherModel.addItemToDatabase(launcher, item, false);
            launcher.workspace.addInCurrentScreen(view, cell[0], cell[1], item.spanX, item.spanY, false, false);
        }
        launcher.delayRefresh(500);
    }

    public static void addShortcutByName(Launcher launcher, final int[] cell, String name) {
        // DockItems creates and places the named item at the cell. The broadcast command runs only
        // when an info comes back, but the workspace-changed notice and the refresh always run.
        final ShortcutInfo shortcutInfo = DockItems.addDockItemToWorkspace(launcher, cell[0], cell[1], name);
        if(null != shortcutInfo) {
            launcher.appHelper.execute(new ShortcutBroadcastCommand(shortcutInfo));
        }
        launcher.onWorkspaceChanged();
        launcher.delayRefresh(500);
    }

}
