/*
 * Builds the stock layout. populate first parses one of three XML resources through
 * parseFavorites, then inserts a fixed set of web shortcuts, widgets, one quick-launch app and the
 * parent folder from the base class, then row-0 items on screens 1 and 2. After that,
 * RecommendManager imports its entries, and the highest _id is finally saved to preferences.
 * Columns go through adjustIndex and rows through offsetIndex, so on a wide layout every
 * programmatic row moves down by one. The web shortcuts share one pattern: a fixed title, a
 * drawable icon stored as PNG bytes, and a fixed intent URI string.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

import android.appwidget.AppWidgetHost;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.feature.LauncherFeatures;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.recommend.RecommendManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.launcher.CellLayoutHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SystemDefaultLayout extends LayoutPopulatorBase {

    private Boolean defaultsLoaded = false;

    /**
     * Package-private, so only code in this package, such as DefaultLayoutFactory, can create it.
     */
    SystemDefaultLayout() {
    }

    /**
     * The order matters: saveMaxId runs last so the stored id covers every row inserted by the
     * earlier steps. An exception in any step skips all later ones, including saveMaxId, and is
     * only logged.
     */
    @Override
    public void populate(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost) {
        try {
            loadWorkspaceLayout(context, db, appWidgetHost);

            // 增加默认Item
            addDefaultItems(context, db);

            // 把最后一个默认图标的_ID保存到配置中。
            saveMaxId(db);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG_LAUNCHER_PROVIDER_HELPER, "load default layout exception:", e);
        }
    }

    /**
     * Cells used on screen cellCount, row offsetIndex(3): column 0 for the widget or VIP shortcut,
     * 1 for download, 2 for the cleaner widget and 3 for the folder. Row offsetIndex(2) holds the
     * quick-launch app at 1 and the wallpaper widget at 3. Mall and shopping sit at columns 2 and
     * 3 of row offsetIndex(3) on screen cellCount - 1.
     */
    private void addDefaultItems(Context context, SQLiteDatabase db) {
        addMallShortcut(context, db);
        addShoppingShortcut(context, db);
        addDownloadShortcut(context, db);
        addWidgetRow(context, db);
        // Exactly one of these two fills column 0 of row offsetIndex(3): the wallpaper widget on
        // SDK 16 and above, and the VIP shortcut below that.
        if ((BuildUtils.getSdkInt() >= 16)) {
            addPandaWidget(context, db);
        } else {
            addVipShortcut(context, db);
        }

        addWidgetBlock(context, db);
        addQuickLaunchApps(context, db);
        // Column 3 and row offsetIndex(3) place the folder beside the cleaner widget at column 2.
        addThemeFolder(context, db, adjustIndex(3), offsetIndex(3));

        addSystemShortcuts(context, db);
        // Runs after every built-in item, so its rows are also counted by saveMaxId.
        RecommendManager.getInstance().importToDatabase(context, db);
    }

    private void addSystemShortcuts(Context context, SQLiteDatabase db) {
        addScreenOneShortcuts(context, db);
        addScreenTwoShortcuts(context, db);
    }

    private void addScreenOneShortcuts(Context context, SQLiteDatabase db) {
        // Each title string also selects the item through DockItems.createDockItem. i and x
        // advance together, so the four items fill cellX 0 to 3 of row 0.
        int[] string_ids = new int[]{R.string.sys_silence_mode, R.string.sys_vibration_mode, R.string.sys_bluetooth, R.string.sys_gps};
        Resources res = context.getResources();
        int x = 0;
        for (int i = 0; i < string_ids.length; i++, x++) {
            ShortcutInfo shortcutInfo = DockItems.createDockItem(context, context.getString(string_ids[i]));
            ContentValues values = new ContentValues();
            CellLayoutHelper.putCellSpan(values, x, 0, 1, 1);
            values.put("screen", 1);
            values.put("container", -101);
            values.put("title", res.getString(string_ids[i]));
            // A ShortcutInfo without an intent stores a null intent column.
            values.put("intent", shortcutInfo.intent != null ? shortcutInfo.intent.toUri(0) : null);
            values.put("itemType", shortcutInfo.itemType);
            values.put("iconType", 0);

            // The icon columns are written only when the item has an icon resource.
            if (shortcutInfo.iconResource != null) {
                values.put("iconPackage", shortcutInfo.iconResource.packageName);
                values.put("iconResource", shortcutInfo.iconResource.resourceName);
            }

            db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
        }
    }

    private void addScreenTwoShortcuts(Context context, SQLiteDatabase db) {
        // Same pattern as screen one, written to screen 2; the first title comes from a different
        // R class.
        int[] string_ids = new int[]{com.baidu.dx.notify.R.string.panda_widget_offscreen, R.string.sys_wifi, R.string.sys_data_connection, R.string.sys_brightness_dock};
        Resources res = context.getResources();
        int x = 0;
        for (int i = 0; i < string_ids.length; i++, x++) {
            ShortcutInfo shortcutInfo = DockItems.createDockItem(context, context.getString(string_ids[i]));
            ContentValues values = new ContentValues();
            CellLayoutHelper.putCellSpan(values, x, 0, 1, 1);
            values.put("screen", 2);
            values.put("container", -101);
            values.put("title", res.getString(string_ids[i]));
            values.put("intent", shortcutInfo.intent != null ? shortcutInfo.intent.toUri(0) : null);
            values.put("itemType", shortcutInfo.itemType);
            values.put("iconType", 0);

            if (shortcutInfo.iconResource != null) {
                values.put("iconPackage", shortcutInfo.iconResource.packageName);
                values.put("iconResource", shortcutInfo.iconResource.resourceName);
            }
            db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
        }
    }

    private void addPandaWidget(Context context, SQLiteDatabase db) {
        // Column 0 of row offsetIndex(3) on screen cellCount is the same cell addVipShortcut uses,
        // which is why addDefaultItems calls only one of them.
        FavoriteHelper.addWallpaperWidget(context, db, cellCount, adjustIndex(0), offsetIndex(3));
    }

    private void addVipShortcut(Context ctx, SQLiteDatabase db) {
        // On a layout without an extra column this lands at (0, 3) of screen cellCount; with one,
        // at (0, 4).
        int screenNum = cellCount;
        int x = adjustIndex(0);
        int y = offsetIndex(3);

        ContentValues values = new ContentValues();
        values.put("container", -100);
        values.put("screen", screenNum);
        setCellPosition(values, x, y, 1, 1);

        values.put("title", ctx.getString(R.string.webapp_internal_7));

        values.put("iconType", 0);
        values.put("itemType", 1);

        // The drawable is turned into a bitmap and stored as PNG bytes in the icon column by
        // putIcon.
        Drawable res = ctx.getResources().getDrawable(R.drawable.com_dxweb_c01125d1_vip);
        Bitmap icon = BitmapUtils.drawableToBitmap(res);
        putIcon(values, icon);

        // The string uses the Intent.toUri layout: an action, an explicit component and a string
        // extra named url. It is stored as written, and nothing here parses it.
        String intentStr = "#Intent;action=com.daldato.dxhome.VIP;component=com.daldato.dxhome/" +
                "com.baidu.dx.personalize.uri.UriDeliveryActivity;" +
                "S.url=http%3a%2f%2furl.shortlink.example%2fV3ANFb;" +
                "end";
        values.put("intent", intentStr);
        db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
    }

    private void addShoppingShortcut(Context ctx, SQLiteDatabase db) {
        // Uses the screen before cellCount, at column 3; addMallShortcut fills column 2 of the
        // same row.
        int screenNum = cellCount - 1;
        int x = adjustIndex(3);
        int y = offsetIndex(3);

        ContentValues values = new ContentValues();
        values.put("container", -100);
        values.put("screen", screenNum);
        setCellPosition(values, x, y, 1, 1);

        values.put("title", ctx.getString(R.string.webapp_internal_5));

        values.put("iconType", 0);
        values.put("itemType", 1);

        Drawable res = ctx.getResources().getDrawable(R.drawable.com_dxweb_c01125d1_aitaobao);
        Bitmap icon = BitmapUtils.drawableToBitmap(res);
        putIcon(values, icon);

        String intentStr = "#Intent;action=com.daldato.dxhome.AI_TAOBAO;component=com.daldato.dxhome/" +
                "com.baidu.dx.personalize.uri.UriDeliveryActivity;" +
                "S.url=http%3a%2f%2furl.shortlink.example%2ffmARBz;" +
                "end";

        values.put("intent", intentStr);
        db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
    }

    private void addMallShortcut(Context ctx, SQLiteDatabase db) {
        // Same pattern as the shopping shortcut, at column 2 of screen cellCount - 1.
        int screenNum = cellCount - 1;
        int x = adjustIndex(2);
        int y = offsetIndex(3);

        ContentValues values = new ContentValues();
        values.put("container", -100);
        values.put("screen", screenNum);
        setCellPosition(values, x, y, 1, 1);

        values.put("title", ctx.getString(R.string.webapp_internal_8));

        values.put("iconType", 0);
        values.put("itemType", 1);

        Drawable res = ctx.getResources().getDrawable(R.drawable.com_dxweb_f7c9f8b1_5cfbd667);
        Bitmap icon = BitmapUtils.drawableToBitmap(res);
        putIcon(values, icon);

        String intentStr = "#Intent;action=com.daldato.dxhome.JINGDONG;component=com.daldato.dxhome/" +
                "com.baidu.dx.personalize.uri.UriDeliveryActivity;" +
                "S.url=http%3a%2f%2furl.shortlink.example%2fZFFFzm;" +
                "end";
        values.put("intent", intentStr);
        db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
    }

    /**
     * The width * height * 4 capacity is only a starting buffer size; for example, a 72x72 bitmap
     * reserves 20736 bytes. PNG is lossless, so the quality of 100 has no effect. An IOException
     * yields null.
     */
    static byte[] bitmapToBytes(Bitmap bitmap) {
        int expectedBytes = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream o = new ByteArrayOutputStream(expectedBytes);
        byte[] bArr;
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
            o.flush();
            o.close();
            bArr = o.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            bArr = null;
        }
        return bArr;
    }

    /**
     * A null bitmap leaves the icon column unset; if encoding fails, the column is written as
     * null.
     */
    static void putIcon(ContentValues values, Bitmap icon) {
        if (icon != null) {
            byte[] data = bitmapToBytes(icon);
            values.put("icon", data);
        }
    }

    private void addDownloadShortcut(Context ctx, SQLiteDatabase db) {
        int screenNum = cellCount;
        // The download shortcut takes column 1 of row offsetIndex(3) on screen cellCount.
        int x = adjustIndex(1);
        int y = offsetIndex(3);

        ContentValues values = new ContentValues();
        values.put("container", -100);
        values.put("screen", screenNum);
        setCellPosition(values, x, y, 1, 1);
        values.put("title", ctx.getString(R.string.webapp_internal_6));

        values.put("iconType", 0);
        values.put("itemType", 1);

        Drawable res = ctx.getResources().getDrawable(R.drawable.com_dxweb_d01125d1_baiduyixia);
        Bitmap icon = BitmapUtils.drawableToBitmap(res);
        putIcon(values, icon);

        String intentStr = "#Intent;action=com.daldato.dxhome.BAIDUYIXIA;component=com.daldato.dxhome/" +
                "com.baidu.dx.personalize.uri.UriDeliveryActivity;" +
                "S.url=http%3a%2f%2furl.shortlink.example%2f2IrEbq;" +
                "end";
        values.put("intent", intentStr);
        db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
    }

    private void addWidgetBlock(Context context, SQLiteDatabase db) {
        int x = adjustIndex(2);
        int y = offsetIndex(3);
        // The cleaner widget goes to screen cellCount at column 2 of row offsetIndex(3).
        FavoriteHelper.addCleanerWidget(context, db, cellCount, x, y);
    }

    private void addWidgetRow(Context context, SQLiteDatabase db) {
        int x = adjustIndex(3);
        int y = offsetIndex(2);
        // The wallpaper widget goes to screen cellCount at column 3 of row offsetIndex(2), one row
        // above the folder.
        FavoriteHelper.addWallpaperWidget(context, db, cellCount, x, y);
    }

    /**
     * Places at most num launchable apps. It tries the quickLaunchPackages first and falls back to
     * OPTIONAL_APPS. Any exception is printed and ends the search.
     */
    private void addQuickLaunchApps(Context context, SQLiteDatabase db) {
        try {
            PackageManager pm = context.getPackageManager();
            // count indexes pos, so pos needs at least num entries; with num 1, only the single
            // cell (adjustIndex(1), offsetIndex(2)) is used.
            int num = 1;
            int[][] pos = new int[][]{
                    new int[]{adjustIndex(1), offsetIndex(2)},
            };

            int count = 0;
            for (int i = 0; i < CellLayoutHelper.quickLaunchPackages.length; i++) {
                if (count >= num) {
                    break;
                }
                // An app counts only if it is installed, has a launch intent and that intent
                // resolves to an activity; its label becomes the title.
                boolean isAppExist = IntentUtils.isAppInstalled(context, CellLayoutHelper.quickLaunchPackages[i]);
                if (isAppExist) {
                    Intent intent = IntentUtils.getLaunchIntent(context, CellLayoutHelper.quickLaunchPackages[i]);
                    if (intent != null) {
                        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
                        if (resolveInfo != null) {
                            String title = resolveInfo.loadLabel(pm).toString();
                            // insertShortcut takes the row before the column, hence pos[count][1]
                            // and then pos[count][0].
                            FavoriteHelper.insertShortcut(db, pos[count][1], pos[count][0], intent, title, cellCount);
                            count++;
                        }
                    }
                }
            }

            // This pass inserts only if the first pass placed fewer than num apps; the count check
            // at the top skips it otherwise.
            for (int i = 0; i < CellLayoutHelper.OPTIONAL_APPS.length; i++) {
                if (count >= num) {
                    break;
                }
                Intent intent = FavoriteHelper.createIntent(CellLayoutHelper.OPTIONAL_APPS[i]);
                if (intent != null) {
                    ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
                    if (resolveInfo != null) {
                        String title = resolveInfo.loadLabel(pm).toString();
                        FavoriteHelper.insertShortcut(db, pos[count][1], pos[count][0], intent, title, cellCount);
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The six-cell check wins over locale. Otherwise a Chinese locale gets default_workspace and
     * any other locale gets default_workspace_en.
     */
    private void loadWorkspaceLayout(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost) {
        int workspaceResId;
        if (LauncherFeatures.isSixCellLayout(context)) {
            workspaceResId = R.xml.default_workspace_cell6;
            parseFavorites(context, db, appWidgetHost, workspaceResId);
        } else if (isChineseLocale) {
            workspaceResId = R.xml.default_workspace;
            parseFavorites(context, db, appWidgetHost, workspaceResId);
        } else {
            workspaceResId = R.xml.default_workspace_en;
            parseFavorites(context, db, appWidgetHost, workspaceResId);
        }
    }

    /**
     * Reads the highest _id by sorting descending with a limit of 1 and stores it in preferences.
     * An empty table writes nothing, query errors are ignored, and the cursor is always closed.
     */
    private void saveMaxId(SQLiteDatabase db) {
        Cursor c = null;
        try {
            // Get the id of the last item in favorites table.
            c = db.query(LauncherProvider.TABLE_FAVORITES, new String[]{"_id"}, null, null, null,
                    null, "_id DESC", "1");

            if (c.moveToNext()) {
                final long maxId = c.getLong(c.getColumnIndexOrThrow("_id"));
                LauncherPrefs.getInstance().setKeyIdOfLastDefaultIcon(maxId);
            }
        } catch (Exception ex) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}
