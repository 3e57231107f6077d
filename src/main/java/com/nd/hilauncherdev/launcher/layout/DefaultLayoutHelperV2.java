/*
 * Builds a first-run desktop in the favorites table: widgets from an XML resource, then shortcuts,
 * hotseat rows, two special folders and a preset shortcut, and finally the largest row id.
 * loadDefaultLayout runs the steps in order and loadItems fixes the order of the shortcut steps.
 * Rows go in either through ShortcutDbHelper or through direct inserts into
 * LauncherProvider.TABLE_FAVORITES. On the default screen, row getCellY(2) holds up to five apps
 * and row getCellY(3) holds camera, gallery, settings and the default shortcut. On defaultScreen +
 * 1, row getCellY(3) holds the web-app entry, both folders and a preset shortcut, and screens 1
 * and 2 of container -101 get four entries each.
 */
package com.nd.hilauncherdev.launcher.layout;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.hilauncherdev.kitset.data.DesktopDataManager;
import com.nd.hilauncherdev.kitset.util.AppPackageUtil;
import com.nd.hilauncherdev.launcher.DefaultShortcutLoader;
import com.nd.hilauncherdev.launcher.ItemPositionHelper;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;
import com.nd.hilauncherdev.theme.component.ThemeComponentManager;

/**
 * 默认桌面加载
 *
 */
public class DefaultLayoutHelperV2 extends DefaultLayoutHelperBase {
    
    /**
     * Package-private constructor; the class adds no fields beyond what DefaultLayoutHelperBase
     * provides.
     */
    DefaultLayoutHelperV2() {
        super();
    }
    
    @Override
    public void loadDefaultLayout(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost) {
        // Widgets first, then items, then the max id, so the id lookup sees every inserted row.
        // Any exception ends the sequence with only a log entry, and rows already written are not
        // removed here.
        try {
            loadDefaultWidgets(context, db, appWidgetHost);
            loadItems(context, db);
            updateMaxItemId(db);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("LauncherProviderHelper", "load default layout exception:", e);
        }
    }
    
    /**
     * Only addPreferredApps absorbs its own exceptions. A failure in any other step propagates and
     * skips every step after it.
     */
    private void loadItems(Context context, SQLiteDatabase db) {
        addPreferredApps(context, db);
        addSystemApps(context, db);
        addDefaultShortcut(context, db);
        addHotseatItems(context, db);
        addWebAppShortcut(context, db);
        addRecentRunningFolder(context, db);
        addRecentInstalledFolder(context, db);
        addPresetShortcut(context, db);
    }
    
    /*特殊文件夹：最近：运行中 (全文件夹)*/
    private void addRecentRunningFolder(Context context, SQLiteDatabase db) {
        // Running-apps folder on defaultScreen + 1 at getCellX(2), getCellY(3). The key
        // "folder_recent_running" selects the folder kind in ShortcutDbHelper.addSpecialFolder.
        ContentValues item = new ContentValues();
        item.put("container", -100);
        item.put("screen", defaultScreen + 1);
        ShortcutDbHelper.putCellPosition(item, getCellX(2), getCellY(3), 1, 1);
        ShortcutDbHelper.addSpecialFolder("anything", context, db, item, "folder_recent_running");
    }
    
    /*特殊文件夹：最近：安装(全文件夹)*/
    private void addRecentInstalledFolder(Context context, SQLiteDatabase db) {
        // Next to the running-apps folder, at getCellX(3), getCellY(3), keyed
        // "folder_recent_installed".
        ContentValues item = new ContentValues();
        item.put("container", -100);
        item.put("screen", defaultScreen + 1);
        ShortcutDbHelper.putCellPosition(item, getCellX(3), getCellY(3), 1, 1);
        ShortcutDbHelper.addSpecialFolder("anything", context, db, item, "folder_recent_installed");
    }

    // 网页应用入口
    private void addWebAppShortcut(Context context, SQLiteDatabase db) {
        // Fills getCellX(0) of row getCellY(3) on defaultScreen + 1, left of the two folders and
        // the preset at getCellX(4).
        int screen = defaultScreen + 1;
        int cellX = getCellX(0);
        int cellY = getCellY(3);
        ShortcutDbHelper.addShortcut(context, db, new ComponentName("com.daldato.dxhome",
                "com.nd.hilauncherdev.webapp.activity.ActivityWebAppMain"), screen, cellX,
                cellY);

    }

    /**
     * Hotseat rows use the fixed screens 1 and 2, independent of defaultScreen.
     */
    private void addHotseatItems(Context context, SQLiteDatabase db) {
        addHotseatScreen1(context, db);
        addHotseatScreen2(context, db);
    }

    private void addHotseatScreen1(Context context, SQLiteDatabase db) {
        Resources res = context.getResources();
        // String resource ids. Each resolved string is used as the loader key and as the title,
        // and the array order gives the column.
        int[] names = new int[] {
                2131363264, 2131363265,
                2131363257, 2131363258
        };
        int position = 0;
        // i and position move together, so entry k is written at cellX k, cellY 0; the fourth id
        // lands at (3, 0).
        for (int i = 0; i < names.length; i++, position++) {
            // The returned item is dereferenced without a check. A null would throw, and the
            // remaining layout steps would be skipped.
            ShortcutItemInfo app = DefaultShortcutLoader.loadShortcut(context, context.getString(names[i]));
            ContentValues item = new ContentValues();
            ItemPositionHelper.setCellInfo(item, position, 0, 1, 1);
            item.put("screen", 1);
            item.put("container", -101);
            item.put("title", res.getString(names[i]));
            // Stored as the intent's toUri(0) string, or null when the loaded shortcut has no
            // intent.
            item.put("intent",
                    app.intent != null ? app.intent.toUri(0) : null);
            item.put("itemType", app.itemType);
            item.put("iconType",
                    0);
            // The icon package and resource columns are written only when the shortcut provides an
            // icon resource.
            if (app.iconResource != null) {
                item.put("iconPackage", app.iconResource.packageName);
                item.put("iconResource", app.iconResource.resourceName);
            }
            // The insert result is not checked, so a failed row (-1) just goes missing.
            db.insert(LauncherProvider.TABLE_FAVORITES, null, item);
        }
    }

    /**
     * Same construction as addHotseatScreen1, but on screen 2 with four other string ids.
     */
    private void addHotseatScreen2(Context context, SQLiteDatabase db) {
        Resources res = context.getResources();
        int[] names = new int[] {
                2131362031, 2131363256, 2131363259,
                2131363260
        };
        int position = 0;
        for (int i = 0; i < names.length; i++, position++) {
            ShortcutItemInfo app = DefaultShortcutLoader.loadShortcut(context, context.getString(names[i]));
            ContentValues item = new ContentValues();
            ItemPositionHelper.setCellInfo(item, position, 0, 1, 1);
            item.put("screen", 2);
            item.put("container", -101);
            item.put("title", res.getString(names[i]));
            item.put("intent",
                    app.intent != null ? app.intent.toUri(0) : null);
            item.put("itemType", app.itemType);
            item.put("iconType",
                    0);
            if (app.iconResource != null) {
                item.put("iconPackage", app.iconResource.packageName);
                item.put("iconResource", app.iconResource.resourceName);
            }
            db.insert(LauncherProvider.TABLE_FAVORITES, null, item);
        }
    }

    /**
     * Inserts the one listed shortcut at getCellX(4), getCellY(3) on defaultScreen + 1, the
     * rightmost of the five items on that row.
     */
    private void addPresetShortcut(Context context, SQLiteDatabase db) {
        Resources res = context.getResources();
        int[] packageNames = new int[] {
                2131363263
        };
        int position = 0;
        for (int i = 0; i < packageNames.length; i++, position++) {
            ShortcutItemInfo app = DefaultShortcutLoader.loadShortcut(context, context.getString(packageNames[i]));
            ContentValues item = new ContentValues();
            ItemPositionHelper.setCellInfo(item, getCellX(4), getCellY(3), 1, 1);
            item.put("screen", defaultScreen + 1);
            item.put("container", -100);
            item.put("title", res.getString(packageNames[i]));
            item.put("intent",
                    app.intent != null ? app.intent.toUri(0) : null);
            item.put("itemType", app.itemType);
            item.put("iconType",
                    0);
            if (app.iconResource != null) {
                item.put("iconPackage", app.iconResource.packageName);
                item.put("iconResource", app.iconResource.resourceName);
            }
            db.insert(LauncherProvider.TABLE_FAVORITES, null, item);
        }
    }

    // 相机、图库 & 设置
    private void addSystemApps(Context context, SQLiteDatabase db) {
        // Camera, gallery and settings take getCellX(1), getCellX(2) and getCellX(3) of row
        // getCellY(3) on the default screen. Each component is looked up in ThemeComponentManager
        // by a "package|class" key.
        int cellY = getCellY(3);
        ShortcutDbHelper.addShortcut(context, db, ThemeComponentManager.getInstance().getComponentName("com.android.camera|com.android.camera.camera"), defaultScreen,
                getCellX(1), cellY);
        ShortcutDbHelper.addShortcut(context, db, ThemeComponentManager.getInstance().getComponentName("com.android.camera|com.android.camera.gallerypicker"), defaultScreen,
                getCellX(2), cellY);
        ShortcutDbHelper.addShortcut(context, db, ThemeComponentManager.getInstance().getComponentName("com.android.settings|com.android.settings.settings"),
                defaultScreen, getCellX(3), cellY);
    }

    /**
     * The cell after settings, getCellX(4) on row getCellY(3) of the default screen.
     * ShortcutDbHelper.addDefaultShortcut decides what goes there.
     */
    private void addDefaultShortcut(Context context, SQLiteDatabase db) {
        int cellX = getCellX(4);
        int cellY = getCellY(3);
        ShortcutDbHelper.addDefaultShortcut(context, db, defaultScreen, cellX, cellY);
    }

    /**
     * Places apps left to right on row getCellY(2) of the default screen. Installed preferred
     * packages come first, then default apps, and each is titled with its resolved activity's
     * label.
     */
    private void addPreferredApps(Context context, SQLiteDatabase db) {
        try {
            PackageManager pm = context.getPackageManager();
            int cellX = getCellX(0);
            int cellY = getCellY(2);
            // Caps the first loop at five apps. The counter and cellX carry into the second loop,
            // which runs only while the count is below 4. Example: with two preferred apps
            // installed, they take getCellX(0) and getCellX(0) + 1, defaults add getCellX(0) + 2
            // and + 3, and the count stops at 4. With four or five preferred apps installed, no
            // default app is added.
            final int INVALID_INTENT_INDEX = 5;
            int moreIntentCount = 0;

            // 先加入指定的
            Intent app;
            // An uninstalled package, a missing launch intent, or an intent that resolves to no
            // activity is skipped without using a cell.
            for (int i = 0; i < ItemPositionHelper.preferredPackages.length && moreIntentCount < INVALID_INTENT_INDEX; i++) {
                if (AppPackageUtil.isAppInstalled(context,
                        ItemPositionHelper.preferredPackages[i])) {
                    app = AppPackageUtil.getLaunchIntent(context,
                            ItemPositionHelper.preferredPackages[i]);
                    if (app != null) {
                        ResolveInfo resolveInfo = pm.resolveActivity(app, 0);
                        if (resolveInfo != null) {
                            // addAppShortcut takes cellY before cellX.
                            ShortcutDbHelper.addAppShortcut(db, cellY, cellX, app, resolveInfo.loadLabel(pm).toString(),
                                    defaultScreen);
                            moreIntentCount++;
                            cellX++;
                        }
                    }
                }
            }

            // 再加入默认的
            for (int i = 0; i < ItemPositionHelper.defaultApps.length && moreIntentCount < 4; i++) {
                // Entries whose intent is null or unresolvable are passed over without advancing
                // cellX.
                app = ShortcutDbHelper.createIntent(ItemPositionHelper.defaultApps[i]);
                if (app != null) {
                    ResolveInfo resolveInfo = pm.resolveActivity(app, 0);
                    if (resolveInfo != null) {
                        ShortcutDbHelper.addAppShortcut(db, cellY, cellX, app,
                                resolveInfo.loadLabel(pm).toString(), defaultScreen);
                        moreIntentCount++;
                        cellX++;
                    }
                }
            }

        } catch (Exception e) {
            // Failures here are swallowed, so loadItems still goes on to the system apps.
            e.printStackTrace();
        }
    }

    private void loadDefaultWidgets(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost) {
        // The inherited loadWidgetsFromXml reads the widget layout from the XML resource with this
        // id.
        loadWidgetsFromXml(context, db, appWidgetHost, 2131034114);
    }

    /**
     * Queries the single largest _id in the favorites table and hands it to
     * DesktopDataManager.setMaxItemId. With no rows nothing is set, with an exception the method
     * returns quietly, and the finally block closes the cursor either way.
     */
    private void updateMaxItemId(SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.query(LauncherProvider.TABLE_FAVORITES, new String[] {
                "_id"
            }, null, null, null, null,
                    "_id DESC", "1");
            final String _id = "_id";
            if (c.moveToNext()) {
                final long id = c.getLong(c.getColumnIndexOrThrow(_id));
                DesktopDataManager.getInstance().setMaxItemId(id);
            }
        } catch (Exception e) {
            return;
        } finally {
            if (c != null){
                c.close();
            }
        }
    }
}
