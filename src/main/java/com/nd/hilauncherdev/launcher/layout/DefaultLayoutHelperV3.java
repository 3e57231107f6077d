/*
 * Writes a first-run desktop into the favorites table: widgets from an XML resource, apps placed
 * from a table of six cells, a camera shortcut, a default shortcut and widget, hotseat rows, two
 * special folders and two preset shortcuts, then the largest row id. loadDefaultLayout sequences
 * the three phases and loadItems the item steps. Rows are written through ShortcutDbHelper, the
 * inherited addDefaultWidget, or direct inserts into LauncherProvider.TABLE_FAVORITES. On the
 * default screen, row getCellY(2) holds the camera at getCellX(1) and the default shortcut at
 * getCellX(4), while apps fill cells listed in addPreferredApps. Row getCellY(3) of defaultScreen
 * + 1 holds both folders and both presets.
 */
package com.nd.hilauncherdev.launcher.layout;

import android.appwidget.AppWidgetHost;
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
public class DefaultLayoutHelperV3 extends DefaultLayoutHelperBase {
    
    /**
     * Package-private, so the helper can only be created from this package; it keeps no fields of
     * its own.
     */
    DefaultLayoutHelperV3() {
        super();
    }
    
    @Override
    public void loadDefaultLayout(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost) {
        // The id lookup comes last so it covers every row inserted before it. Any exception is
        // logged and ends the remaining steps, and rows already inserted stay as they are.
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
     * addPreferredApps catches its own exceptions. A failure in any other step propagates to
     * loadDefaultLayout and skips the steps that follow it.
     */
    private void loadItems(Context context, SQLiteDatabase db) {
        addPreferredApps(context, db);
        addDefaultShortcut(context, db);
        addCamera(context, db);//相机
        // The inherited addDefaultWidget is given cell getCellX(4), getCellY(3).
        addDefaultWidget(context, db, getCellX(4), getCellY(3));
        addHotseatItems(context, db);
        addRecentRunningFolder(context, db);//特殊：运行中
        addRecentInstalledFolder(context, db);//特殊：安装
        addPresetShortcut(context, db);
        addSecondPresetShortcut(context, db);
    }

    /**相机*/
    private void addCamera(Context context, SQLiteDatabase db) {
        // Looks up the camera component in ThemeComponentManager by its "package|class" key and
        // puts it at getCellX(1) on row getCellY(2) of the default screen.
        int cellY = getCellY(2);
        ShortcutDbHelper.addShortcut(context, db, ThemeComponentManager.getInstance().getComponentName("com.android.camera|com.android.camera.camera"), defaultScreen,
                getCellX(1), cellY);
    }

    /**
     * A lone preset shortcut at getCellX(4), getCellY(3) on defaultScreen + 1, container -100. Its
     * string resource is both the loader key and the title.
     */
    private void addSecondPresetShortcut(Context context, SQLiteDatabase db) {
        int cellX = getCellX(4);
        int cellY = getCellY(3);
        int screen = defaultScreen + 1;
        Resources res = context.getResources();
        // Assumes the loader returns an item. A null would throw on the field reads below and cut
        // off the remaining steps.
        ShortcutItemInfo app = DefaultShortcutLoader.loadShortcut(context, context.getString(2131362032));
        ContentValues item = new ContentValues();
        ItemPositionHelper.setCellInfo(item, cellX, cellY, 1, 1);
        item.put("screen", screen);
        item.put("container", -100);
        item.put("title", res.getString(2131362032));
        item.put("intent",
                app.intent != null ? app.intent.toUri(0) : null);
        item.put("itemType", app.itemType);
        item.put("iconType",
                0);
        if (app.iconResource != null) {
            item.put("iconPackage", app.iconResource.packageName);
            item.put("iconResource", app.iconResource.resourceName);
        }
        // The insert result is not checked; a failed insert (-1) leaves no row and raises nothing.
        db.insert(LauncherProvider.TABLE_FAVORITES, null, item);

    }

    /*特殊文件夹：最近：运行中 */
    private void addRecentRunningFolder(Context context, SQLiteDatabase db) {
        // Running-apps folder at getCellX(1), getCellY(3) on defaultScreen + 1. The folder kind
        // comes from the "folder_recent_running" key given to ShortcutDbHelper.addSpecialFolder.
        ContentValues item = new ContentValues();
        item.put("container", -100);
        item.put("screen", defaultScreen + 1);
        ShortcutDbHelper.putCellPosition(item, getCellX(1), getCellY(3), 1, 1);
        ShortcutDbHelper.addSpecialFolder("anything", context, db, item, "folder_recent_running");
    }
    
    /*特殊文件夹：最近：安装*/
    private void addRecentInstalledFolder(Context context, SQLiteDatabase db) {
        // Installed-apps folder at getCellX(2), getCellY(3), between the running-apps folder and
        // the preset at getCellX(3).
        ContentValues item = new ContentValues();
        item.put("container", -100);
        item.put("screen", defaultScreen + 1);
        ShortcutDbHelper.putCellPosition(item, getCellX(2), getCellY(3), 1, 1);
        ShortcutDbHelper.addSpecialFolder("anything", context, db, item, "folder_recent_installed");
    }


    /**
     * Both hotseat screens are fixed as 1 and 2, regardless of defaultScreen.
     */
    private void addHotseatItems(Context context, SQLiteDatabase db) {
        addHotseatScreen1(context, db);
        addHotseatScreen2(context, db);
    }

    private void addHotseatScreen1(Context context, SQLiteDatabase db) {
        Resources res = context.getResources();
        // String resource ids. Each string is the lookup key for
        // DefaultShortcutLoader.loadShortcut and also the title, and the array index becomes the
        // column.
        int[] packageNames = new int[] {
                2131363264, 2131363265,
                2131363257, 2131363258
        };
        int position = 0;
        // position tracks i, so the k-th id is written at cellX k, cellY 0; the second id goes to
        // (1, 0).
        for (int i = 0; i < packageNames.length; i++, position++) {
            ShortcutItemInfo app = DefaultShortcutLoader.loadShortcut(context, context.getString(packageNames[i]));
            ContentValues item = new ContentValues();
            ItemPositionHelper.setCellInfo(item, position, 0, 1, 1);
            item.put("screen", 1);
            item.put("container", -101);
            item.put("title", res.getString(packageNames[i]));
            item.put("intent",
                    app.intent != null ? app.intent.toUri(0) : null);
            item.put("itemType", app.itemType);
            item.put("iconType",
                    0);
            // Icon package and resource columns are set only when the shortcut has an icon
            // resource; iconType is 0 in all cases.
            if (app.iconResource != null) {
                item.put("iconPackage", app.iconResource.packageName);
                item.put("iconResource", app.iconResource.resourceName);
            }
            db.insert(LauncherProvider.TABLE_FAVORITES, null, item);
        }
    }

    private void addHotseatScreen2(Context context, SQLiteDatabase db) {
        Resources res = context.getResources();
        int[] packageNames = new int[] {
                2131362031, 2131363256, 2131363259,
                2131363260
        };
        int position = 0;
        for (int i = 0; i < packageNames.length; i++, position++) {
            ShortcutItemInfo app = DefaultShortcutLoader.loadShortcut(context, context.getString(packageNames[i]));
            ContentValues item = new ContentValues();
            ItemPositionHelper.setCellInfo(item, position, 0, 1, 1);
            item.put("screen", 2);
            item.put("container", -101);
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

    /**
     * Writes the listed shortcut to getCellX(3), getCellY(3) on defaultScreen + 1, to the left of
     * the second preset.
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
            // The cell is fixed and does not depend on position.
            ItemPositionHelper.setCellInfo(item, getCellX(3), getCellY(3), 1, 1);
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


    /**
     * Uses getCellX(4) on row getCellY(2) of the default screen, the right end of the row where
     * the camera sits at getCellX(1).
     */
    private void addDefaultShortcut(Context context, SQLiteDatabase db) {
        int cellX = getCellX(4);
        int cellY = getCellY(2);
        ShortcutDbHelper.addDefaultShortcut(context, db, defaultScreen, cellX, cellY);
    }

    /**
     * Places installed preferred packages first, then default apps, each titled with its resolved
     * activity's label, into successive cells of POSITION_ARRAY on the default screen.
     */
    private void addPreferredApps(Context context, SQLiteDatabase db) {
        try {
            PackageManager pm = context.getPackageManager();
            int defaultCellX = getCellX(0);
            int defaultCellY = getCellY(2);
            // Six matches the number of cells in POSITION_ARRAY, so moreIntentCount stays a valid
            // index while either loop runs. The count is shared, so default apps take the cells
            // after the preferred ones. Example: with one preferred app installed, it goes to slot
            // 0 (getCellX(2), getCellY(2)), and the first default goes to slot 1 (getCellX(3),
            // getCellY(2)), then slot 2 (getCellX(0), getCellY(3)).
            final int INVALID_INTENT_INDEX = 6;
            int moreIntentCount = 0;
            // 设置默认Intent位置
            final int[][] POSITION_ARRAY = new int[][] {
                    // cellX, cellY
                    {
                    getCellX(2), getCellY(2)
            }, {
                    getCellX(3), getCellY(2)
            }, {
                    getCellX(0), getCellY(3)
            }, {
                    getCellX(1), getCellY(3)
            }, {
                    getCellX(2), getCellY(3)
            }, {
                    getCellX(3), getCellY(3)
            }
            };

            // 先加入指定的
            Intent app;
            // A package that is not installed, has no launch intent, or resolves to no activity
            // uses up no slot.
            for (int i = 0; i < ItemPositionHelper.preferredPackages.length && moreIntentCount < INVALID_INTENT_INDEX; i++) {
                if (AppPackageUtil.isAppInstalled(context,
                        ItemPositionHelper.preferredPackages[i])) {
                    app = AppPackageUtil.getLaunchIntent(context,
                            ItemPositionHelper.preferredPackages[i]);
                    if (app != null) {
                        ResolveInfo resolveInfo = pm.resolveActivity(app, 0);
                        if (resolveInfo != null) {
                            String label = resolveInfo.loadLabel(pm).toString();
                            // Each slot holds {cellX, cellY}; addAppShortcut takes the row first,
                            // hence index 1 before index 0.
                            ShortcutDbHelper.addAppShortcut(db, POSITION_ARRAY[moreIntentCount][1],
                                    POSITION_ARRAY[moreIntentCount][0], app,
                                    label, defaultScreen);
                            moreIntentCount++;
                        }
                    }
                }
            }

            // 再加入默认的
            for (int i = 0; i < ItemPositionHelper.defaultApps.length && moreIntentCount < INVALID_INTENT_INDEX; i++) {
                // A null intent from createIntent, or an intent that resolves to nothing, is
                // skipped and does not advance the slot.
                app = ShortcutDbHelper.createIntent(ItemPositionHelper.defaultApps[i]);
                if (app != null) {
                    ResolveInfo resolveInfo = pm.resolveActivity(app, 0);
                    if (resolveInfo != null) {
                        String label = resolveInfo.loadLabel(pm).toString();
                        ShortcutDbHelper.addAppShortcut(db, POSITION_ARRAY[moreIntentCount][1],
                                POSITION_ARRAY[moreIntentCount][0], app, label,
                                defaultScreen);
                        moreIntentCount++;
                    }
                }
            }

        } catch (Exception e) {
            // The exception is swallowed, so loadItems still continues with the default shortcut
            // and the later steps.
            e.printStackTrace();
        }
    }

    private void loadDefaultWidgets(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost) {
        // Unlike the other layouts, widgets here come from a different XML resource id, read by
        // the inherited loadWidgetsFromXml.
        loadWidgetsFromXml(context, db, appWidgetHost, 2131034115);
    }

    /**
     * Reads the highest _id in the favorites table (descending order, limit 1) and passes it to
     * DesktopDataManager.setMaxItemId. An empty table leaves it unset, errors return quietly, and
     * the cursor is always closed in finally.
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
