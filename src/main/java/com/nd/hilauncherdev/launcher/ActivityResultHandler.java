package com.nd.hilauncherdev.launcher;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.folder.view.FolderDialogHelper;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.config.CellLayoutConfig;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;
import com.nd.hilauncherdev.launcher.support.DockIconLoader;

/**
 * What the launcher does with the results of the screens it starts: a folder renamed on the
 * rename screen (request 103) takes its new title; a home-screen or drawer folder unlocked in its lock
 * dialog (request 2005) opens; one whose removal was confirmed (FolderDialogHelper.REQUEST_DELETE_FOLDER)
 * is removed; a shortcut renamed from its menu (105) takes its new title; the icon picked on the icon
 * replace screen (11, 12) takes the place of the shortcut's; the shortcut (7), the app widget (9, with
 * its bind 14 and configure 5 steps), the apps (101) and the new folder's apps (2003) picked from the
 * edit panel go into the first free cells of the screen shown; a configured widget of the panel's own
 * (2009) is placed; the apps picked with a folder's add button (104) go into it; a folder locked or
 * unlocked with its lock button (2004) shows it.
 */
class ActivityResultHandler {

    static final int REQUEST_RENAME_FOLDER = 103;
    static final int REQUEST_UNLOCK_FOLDER = 2005;
    static final int REQUEST_RENAME_SHORTCUT = 105;
    static final int REQUEST_REPLACE_ICON = 11;
    static final int REQUEST_REPLACE_FOLDER_ICON = 12;
    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_PICK_APPWIDGET = 9;
    static final int REQUEST_CONFIGURE_APPWIDGET = 5;
    static final int REQUEST_BIND_APPWIDGET = 14;
    static final int REQUEST_NEW_FOLDER = 2003;
    static final int REQUEST_CONFIGURE_DX_WIDGET = 2009;
    static final int REQUEST_PICK_APPS = 101;
    static final int REQUEST_ADD_TO_FOLDER = 104;
    static final int REQUEST_LOCK_FOLDER = 2004;

    static void handle(int requestCode, int resultCode, Intent data, Launcher launcher) {
        launcher.setWorkspaceLocked(false); // the result the launcher waited for is in
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_RENAME_FOLDER:
                launcher.updateFolderTitle(data.getLongExtra("id", -1L), data.getStringExtra("name"));
                break;
            case REQUEST_UNLOCK_FOLDER:
                Object tag = launcher.clickView == null ? null : launcher.clickView.getTag();
                if (data.getIntExtra("kind", 0) == 1 && tag instanceof FolderInfo
                        && ((FolderInfo) tag).id == data.getLongExtra("id", -1L)) {
                    launcher.openFolder.bind(launcher.clickView, (FolderInfo) tag);
                    launcher.openFolder.open(1, 1);
                } else if (data.getIntExtra("kind", 0) == 2
                        && launcher.drawerView instanceof com.nd.hilauncherdev.drawer.view.DrawerMainView) {
                    ((com.nd.hilauncherdev.drawer.view.DrawerMainView) launcher.drawerView)
                            .openPendingFolder(data.getLongExtra("id", -1L));
                }
                break;
            case FolderDialogHelper.REQUEST_DELETE_FOLDER:
                Object clicked = launcher.clickView == null ? null : launcher.clickView.getTag();
                if (clicked instanceof FolderInfo && ((FolderInfo) clicked).id == data.getLongExtra("id", -1L)) {
                    launcher.removeClickedFolder();
                }
                break;
            case 2002: // the drawer menu's new folder: its title and the apps picked in the chooser
                if (launcher.drawerView instanceof com.nd.hilauncherdev.drawer.view.DrawerMainView) {
                    ((com.nd.hilauncherdev.drawer.view.DrawerMainView) launcher.drawerView).createFolderFromIntent(data);
                }
                break;
            case com.nd.hilauncherdev.drawer.apphide.AppHider.REQUEST_HIDE_APPS:
                com.nd.hilauncherdev.drawer.apphide.AppHider.onResult(launcher, data);
                break;
            case REQUEST_RENAME_SHORTCUT:
                Object renamed = launcher.clickView == null ? null : launcher.clickView.getTag();
                if (renamed instanceof ShortcutInfo && ((ShortcutInfo) renamed).id == data.getLongExtra("id", -1L)) {
                    ((ShortcutInfo) renamed).title = data.getStringExtra("name");
                    LauncherModel.updateItem(launcher, (ShortcutInfo) renamed);
                    launcher.clickView.setTag(renamed);
                }
                break;
            case REQUEST_REPLACE_ICON:
            case REQUEST_REPLACE_FOLDER_ICON:
                Object replaced = launcher.clickView == null ? null : launcher.clickView.getTag();
                if (replaced instanceof ShortcutInfo) {
                    ShortcutInfo shortcut = (ShortcutInfo) replaced;
                    boolean reset = data.getBooleanExtra("isDefault", false);
                    shortcut.customIcon = !reset;
                    shortcut.iconBitmap = reset ? DockIconLoader.loadIcon(launcher, shortcut)
                            : (Bitmap) data.getParcelableExtra("icon");
                    saveIcon(launcher, shortcut, reset ? null : shortcut.iconBitmap);
                    launcher.clickView.setTag(shortcut);
                }
                break;
            case REQUEST_PICK_SHORTCUT:
                Intent target = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                if (target != null) {
                    ShortcutInfo shortcut = new ShortcutInfo(ItemInfo.ITEM_TYPE_SHORTCUT);
                    shortcut.intent = target;
                    shortcut.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                    shortcut.iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                    shortcut.iconBitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
                    if (shortcut.iconBitmap == null) {
                        shortcut.iconBitmap = DockIconLoader.loadIcon(launcher, shortcut);
                    }
                    if (addToCurrentScreen(launcher, shortcut)) {
                        saveIcon(launcher, shortcut, data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) == null
                                ? null : shortcut.iconBitmap);
                    }
                }
                break;
            case REQUEST_PICK_APPWIDGET:
            case REQUEST_BIND_APPWIDGET:
                // the picked (or now allowed) widget opens its configure screen first, when it has one
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                AppWidgetProviderInfo provider = AppWidgetManager.getInstance(launcher).getAppWidgetInfo(appWidgetId);
                if (provider != null && provider.configure != null) {
                    Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    configure.setComponent(provider.configure);
                    configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    ActivityHelper.startActivityForResultSafely(launcher, configure, REQUEST_CONFIGURE_APPWIDGET);
                } else if (provider != null) {
                    addWidget(launcher, appWidgetId, provider);
                }
                break;
            case REQUEST_CONFIGURE_APPWIDGET:
                int configuredId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                AppWidgetProviderInfo configured = AppWidgetManager.getInstance(launcher).getAppWidgetInfo(configuredId);
                if (configured != null) {
                    addWidget(launcher, configuredId, configured);
                }
                break;
            case REQUEST_NEW_FOLDER:
                // the edit panel's new folder: a folder in the first free cell with the apps picked
                int[] cell = CellFinder.findFreeCell(launcher);
                java.util.List picked = (java.util.List) data.getSerializableExtra("result");
                if (cell != null && picked != null) {
                    FolderInfo folder = (FolderInfo) launcher.addFolderAt(launcher.workspace.getCurrentLayout(),
                            ItemInfo.CONTAINER_DESKTOP, launcher.workspace.getCurrentScreen(), cell,
                            data.getStringExtra("title")).getTag();
                    for (Object app : picked) {
                        ShortcutInfo shortcut = new ShortcutInfo((ShortcutInfo) app);
                        folder.addItem(shortcut);
                        LauncherModel.addItemToDatabase(launcher, shortcut, false);
                    }
                }
                break;
            case REQUEST_PICK_APPS:
                // the edit panel's apps: each picked app as a shortcut on the screen shown
                for (Object app : (java.util.List) data.getSerializableExtra("result")) {
                    addToCurrentScreen(launcher, new ShortcutInfo((ShortcutInfo) app));
                }
                break;
            case REQUEST_ADD_TO_FOLDER:
                // each picked app that the clicked folder does not hold yet goes into it
                Object opened = launcher.clickView == null ? null : launcher.clickView.getTag();
                if (opened instanceof FolderInfo) {
                    java.util.List<ShortcutInfo> held = new java.util.ArrayList<ShortcutInfo>();
                    for (ShortcutInfo item : ((FolderInfo) opened).contents) {
                        held.add(new com.nd.hilauncherdev.app.SerializableAppInfo(item));
                    }
                    for (Object app : (java.util.List) data.getSerializableExtra("result")) {
                        if (!held.contains(app)) {
                            ShortcutInfo shortcut = new ShortcutInfo((ShortcutInfo) app);
                            ((FolderInfo) opened).addItem(shortcut);
                            LauncherModel.addItemToDatabase(launcher, shortcut, false);
                        }
                    }
                    if (launcher.openFolder.isOpen()) {
                        launcher.openFolder.update(launcher.openFolder.getMode(), false, 1);
                    }
                }
                break;
            case REQUEST_LOCK_FOLDER:
                launcher.refreshClickedFolder();
                break;
            case REQUEST_CONFIGURE_DX_WIDGET:
                launcher.editView.handleActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /** The item goes into the first free cell of the screen shown; false when the screen is full. */
    private static boolean addToCurrentScreen(Launcher launcher, ItemInfo item) {
        java.util.ArrayList<ItemInfo> items = new java.util.ArrayList<ItemInfo>();
        items.add(item);
        launcher.getWorkspace().addItemsToScreen(launcher.workspace.getCurrentScreen(), null, items);
        return item.id != ItemInfo.NO_ID;
    }

    private static void addWidget(Launcher launcher, int appWidgetId, AppWidgetProviderInfo provider) {
        WidgetInfo widget = new WidgetInfo(appWidgetId, provider.provider);
        int[] span = CellLayoutConfig.getWidgetSpanXY(launcher, provider);
        widget.spanX = span[0];
        widget.spanY = span[1];
        addToCurrentScreen(launcher, widget);
    }

    /** Keeps the shortcut's own picture in its favorites row (null: the app's icon again). */
    private static void saveIcon(Launcher launcher, ShortcutInfo shortcut, Bitmap icon) {
        ContentValues values = new ContentValues();
        values.put("icon", icon == null ? null : BitmapUtils.toBytes(icon));
        launcher.getContentResolver().update(ContentUris.withAppendedId(BaseLauncherProvider.getContentUri(), shortcut.id),
                values, null, null);
    }
}
