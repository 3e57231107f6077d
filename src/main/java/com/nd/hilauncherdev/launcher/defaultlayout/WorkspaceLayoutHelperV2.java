/*
 * Writes the default launcher layout into the favorites table in three stages: it parses an XML
 * layout resource, inserts code-built rows, and then stores the highest _id in preferences. The
 * code-built rows are optional recommendations, a workspace folder or a web shortcut chosen by SDK
 * level, three more web shortcuts, a theme folder, a widget, two rows of system toggles and a row
 * of app shortcuts. Cell positions come from the inherited cellCount, adjustIndex and offsetIndex.
 * Web shortcuts embed their icon as PNG bytes and keep a fixed intent URI string. Exceptions
 * inside populate are logged and not passed on.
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
import android.os.Build;
import android.util.Log;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.recommend.RecommendManager;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.CellLayoutHelper;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Fills the default workspace: web shortcuts and folders, system toggles
 * and a row of app shortcuts.
 */
public class WorkspaceLayoutHelperV2 extends LayoutPopulatorBase {

    private Boolean extraSlotPending = false;

    WorkspaceLayoutHelperV2() {
    }

    /**
     * Order matters: the XML layout comes first, the code-built items next, and the id bookkeeping
     * last, so it sees every inserted row. Errors are only logged, and rows already written
     * remain.
     */
    @Override
    public void populate(Context context, SQLiteDatabase sqLiteDatabase, AppWidgetHost newAppWidgetHost) {
        try {
            loadDefaultWorkspaceXml(context, sqLiteDatabase, newAppWidgetHost);

            populateWorkspace(context, sqLiteDatabase);

            updateLastItemId(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("LauncherProviderHelper", "load default layout exception:", e);
        }
    }

    private void populateWorkspace(Context context, SQLiteDatabase sqLiteDatabase) {
        //向数据库导入推荐数据
        if (PlatformChecks.isRecommendEnabled()) {
            // Recommendation rows are imported only when the platform check allows it, and they
            // are written before every other code-built item.
            final RecommendManager recommendManager = RecommendManager.getInstance();
            recommendManager.importToDatabase(context, sqLiteDatabase);
        }

        // API 16 and up gets the workspace folder, and older releases get the webapp_internal_7
        // shortcut. Both use screen cellCount, column adjustIndex(0), row offsetIndex(3), so
        // exactly one fills that cell.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 在页中添加工作区文件夹
            addWorkspaceFolder(context, sqLiteDatabase);
        } else {
            // 在页中添加VIP快捷方式
            addVipShortcut(context, sqLiteDatabase);
        }

        // 在页中添加京东快捷方式
        addJingdongShortcut(context, sqLiteDatabase);

        // 在页中添加淘宝快捷方式
        addTaobaoShortcut(context, sqLiteDatabase);

        // 在页中添加百度易下快捷方式
        addBaiduYixiaShortcut(context, sqLiteDatabase);

        // 在页中添加主题文件夹
        addThemeFolder(context, sqLiteDatabase, adjustIndex(3), offsetIndex(3));

        // The widget goes on screen cellCount at column adjustIndex(2), row offsetIndex(3).
        addWidgetSlot(context, sqLiteDatabase);

        addSettingsAndStatusToggles(context, sqLiteDatabase);

        // App shortcuts run last here and fill row offsetIndex(2) of screen cellCount.
        addAppShortcuts(context, sqLiteDatabase);
    }

    /**
     * Returns the PNG encoding of the bitmap, or null when the stream reports an IOException. The
     * initial capacity is width x height x 4, for example 9216 bytes for a 48 x 48 bitmap.
     */
    static byte[] toPngBytes(Bitmap b) {
        byte[] result = null;
        int size = b.getWidth() * b.getHeight() * 4;
        ByteArrayOutputStream stream = new ByteArrayOutputStream(size);
        try {
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            result = stream.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
        }
        return result;
    }

    /**
     * For a null bitmap, the icon column is simply not set.
     */
    static void putIcon(ContentValues v, Bitmap icon) {
        if (icon != null) {
            byte[] data = toPngBytes(icon);
            v.put("icon", data);
        }
    }

    /**
     * Inserts a 1 x 1 web shortcut on screen cellCount - 1 at column adjustIndex(3), row
     * offsetIndex(3), with itemType 1, iconType 0 and title webapp_internal_5.
     */
    private void addTaobaoShortcut(Context context, SQLiteDatabase sqLiteDatabase) {
        int startX = 0;
        int startY = 0;
        int spanX = 1;
        int spanY = 1;

        int screen = cellCount - 1;
        startX = adjustIndex(3);

        startY = offsetIndex(3);

        ContentValues v = new ContentValues();
        v.put("container", Integer.valueOf(-100));
        v.put("screen", Integer.valueOf(screen));
        setCellPosition(v, startX, startY, spanX, spanY);

        String label = context.getString(R.string.webapp_internal_5);
        v.put("title", label);

        v.put("iconType", Integer.valueOf(0));
        v.put("itemType", Integer.valueOf(1));
        Bitmap bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.com_dxweb_c01125d1_aitaobao));
        putIcon(v, bitmap);

        // A ready-made intent URI string in the form Intent.parseUri accepts, written to the
        // intent column unchanged.
        String url = "#Intent;action=com.daldato.dxhome.AI_TAOBAO;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.redirect.example%2ffmARBz;end";
        v.put("intent", url);

        sqLiteDatabase.insert(LauncherProvider.TABLE_FAVORITES, null, v);
    }

    /**
     * In this layout the folder goes on screen cellCount at column adjustIndex(0), row
     * offsetIndex(3), the cell the pre-JELLY_BEAN shortcut would take.
     */
    private void addWorkspaceFolder(Context context, SQLiteDatabase sqLiteDatabase) {
        // Add the workspace folders to the DB
        FavoriteHelper.insertWorkspaceFolder(context, sqLiteDatabase, cellCount, adjustIndex(0), offsetIndex(3));
    }

    /**
     * Replaces the workspace folder below JELLY_BEAN, using the same screen and cell. Its title is
     * webapp_internal_7 and its bundled drawable is embedded as PNG.
     */
    private void addVipShortcut(Context context, SQLiteDatabase sqLiteDatabase) {
        int startX = 0;
        int startY = 0;
        int spanX = 1;
        int spanY = 1;

        int screen = cellCount;
        startX = adjustIndex(0);

        startY = offsetIndex(3);

        ContentValues v = new ContentValues();
        v.put("container", Integer.valueOf(-100));
        v.put("screen", Integer.valueOf(screen));
        setCellPosition(v, startX, startY, spanX, spanY);

        String label = context.getString(R.string.webapp_internal_7);
        v.put("title", label);

        v.put("iconType", Integer.valueOf(0));
        v.put("itemType", Integer.valueOf(1));
        Bitmap bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.com_dxweb_c01125d1_vip));
        putIcon(v, bitmap);

        String url = "#Intent;action=com.daldato.dxhome.VIP;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.redirect.example%2fV3ANFb;end";
        v.put("intent", url);

        sqLiteDatabase.insert(LauncherProvider.TABLE_FAVORITES, null, v);
    }

    /**
     * Sits on screen cellCount beside the folder cell, at column adjustIndex(1), row
     * offsetIndex(3).
     */
    private void addBaiduYixiaShortcut(Context context, SQLiteDatabase sqLiteDatabase) {
        int startX = 0;
        int startY = 0;
        int spanX = 1;
        int spanY = 1;

        int screen = cellCount;
        startX = adjustIndex(1);

        startY = offsetIndex(3);

        ContentValues v = new ContentValues();
        v.put("container", Integer.valueOf(-100));
        v.put("screen", Integer.valueOf(screen));
        setCellPosition(v, startX, startY, spanX, spanY);

        String label = context.getString(R.string.webapp_internal_6);
        v.put("title", label);

        v.put("iconType", Integer.valueOf(0));
        v.put("itemType", Integer.valueOf(1));
        Bitmap bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.com_dxweb_d01125d1_baiduyixia));
        putIcon(v, bitmap);

        String url = "#Intent;action=com.daldato.dxhome.BAIDUYIXIA;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.redirect.example%2f2IrEbq;end";

        v.put("intent", url);

        sqLiteDatabase.insert(LauncherProvider.TABLE_FAVORITES, null, v);
    }

    /**
     * Settings toggles land on screen 1 and status toggles on screen 2.
     */
    private void addSettingsAndStatusToggles(Context context, SQLiteDatabase sqLiteDatabase) {
        addSettingsToggles(context, sqLiteDatabase);
        addStatusToggles(context, sqLiteDatabase);
    }

    /**
     * Inserts four toggles in row 0 of screen 1, in columns 0 to 3 following array order, under
     * container -101. The intent, itemType and icon resource of each come from the ShortcutInfo
     * that DockItems.createDockItem makes for its label.
     */
    private void addSettingsToggles(Context context, SQLiteDatabase sqLiteDatabase) {
        Resources res = context.getResources();
        int[] toggles = new int[]{
                R.string.sys_silence_mode,
                R.string.sys_vibration_mode,
                R.string.sys_bluetooth,
                R.string.sys_gps
        };
        int startX = 0;
        int startY = 0;
        int spanX = 1;
        int spanY = 1;
        int screen = 1;
        for (int i = 0; i < toggles.length; i++) {
            ShortcutInfo item = DockItems.createDockItem(context, context.getString(toggles[i]));
            ContentValues v = new ContentValues();

            CellLayoutHelper.setItemPosition(v, startX++, startY, spanX, spanY);
            v.put("screen", Integer.valueOf(screen));
            v.put("container", Integer.valueOf(-101));

            v.put("title", res.getString(toggles[i]));
            // A null intent is stored as NULL; otherwise toUri(0) gives its string form.
            v.put("intent", item.intent == null ? null : item.intent.toUri(0));
            v.put("itemType", Integer.valueOf(item.itemType));
            v.put("iconType", Integer.valueOf(0));
            if (item.iconResource != null) {
                v.put("iconPackage", item.iconResource.packageName);
                v.put("iconResource", item.iconResource.resourceName);
            }
            sqLiteDatabase.insert(LauncherProvider.TABLE_FAVORITES, null, v);
        }
    }

    /**
     * Uses the same scheme on screen 2. The first label is read from another package's R class.
     */
    private void addStatusToggles(Context context, SQLiteDatabase sqLiteDatabase) {
        Resources res = context.getResources();
        int[] toggles = new int[]{
                com.baidu.dx.notify.R.string.panda_widget_offscreen,
                R.string.sys_wifi,
                R.string.sys_data_connection,
                R.string.sys_brightness_dock
        };
        int startX = 0;
        int startY = 0;
        int spanX = 1;
        int spanY = 1;
        int screen = 2;
        for (int i = 0; i < toggles.length; i++) {
            ShortcutInfo item = DockItems.createDockItem(context, context.getString(toggles[i]));
            ContentValues v = new ContentValues();

            // The post-increment walks the columns 0, 1, 2 and 3 in array order.
            CellLayoutHelper.setItemPosition(v, startX++, startY, spanX, spanY);
            v.put("screen", Integer.valueOf(screen));
            v.put("container", Integer.valueOf(-101));

            v.put("title", res.getString(toggles[i]));
            v.put("intent", item.intent == null ? null : item.intent.toUri(0));
            v.put("itemType", Integer.valueOf(item.itemType));
            v.put("iconType", Integer.valueOf(0));
            if (item.iconResource != null) {
                v.put("iconPackage", item.iconResource.packageName);
                v.put("iconResource", item.iconResource.resourceName);
            }
            sqLiteDatabase.insert(LauncherProvider.TABLE_FAVORITES, null, v);
        }
    }

    /**
     * Inserts a web shortcut on screen cellCount - 1 at column adjustIndex(2), row offsetIndex(3),
     * with title webapp_internal_8.
     */
    private void addJingdongShortcut(Context context, SQLiteDatabase sqLiteDatabase) {
        int startX = 0;
        int startY = 0;
        int spanX = 1;
        int spanY = 1;

        int screen = cellCount - 1;
        startX = adjustIndex(2);

        startY = offsetIndex(3);

        ContentValues v = new ContentValues();
        v.put("container", Integer.valueOf(-100));
        v.put("screen", Integer.valueOf(screen));
        setCellPosition(v, startX, startY, spanX, spanY);

        String label = context.getString(R.string.webapp_internal_8);
        v.put("title", label);

        v.put("iconType", Integer.valueOf(0));
        v.put("itemType", Integer.valueOf(1));
        Bitmap bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.com_dxweb_f7c9f8b1_5cfbd667));
        putIcon(v, bitmap);

        String url = "#Intent;action=com.daldato.dxhome.JINGDONG;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.redirect.example%2fZFFFzm;end";
        v.put("intent", url);

        sqLiteDatabase.insert(LauncherProvider.TABLE_FAVORITES, null, v);
    }

    /**
     * FavoriteHelper.addCleanerWidget places the widget on screen cellCount at column
     * adjustIndex(2), row offsetIndex(3).
     */
    private void addWidgetSlot(Context context, SQLiteDatabase sqLiteDatabase) {
        int screen = cellCount;
        int startX = adjustIndex(2);
        int startY = offsetIndex(3);

        FavoriteHelper.addCleanerWidget(context, sqLiteDatabase, screen, startX, startY);
    }

    /**
     * Puts up to four app shortcuts across row offsetIndex(2), from column adjustIndex(0) to
     * adjustIndex(3), all on screen cellCount. DEFAULT_APPS are tried first and must pass
     * IntentUtils.isAvailable, and OPTIONAL_APPS fill whatever slots remain. A slot is used only
     * when resolveActivity returns non-null, so with one resolving default app the optional apps
     * start at index 1.
     */
    private void addAppShortcuts(Context context, SQLiteDatabase sqLiteDatabase) {
        try {
            PackageManager manager = context.getPackageManager();
            Intent intent;

            String label;
            // maxCount equals positions.length, so added never indexes past the array.
            int maxCount = 4;
            int added = 0;
            // column, row pairs
            int[][] positions = new int[][]{
                    {adjustIndex(0), offsetIndex(2)},
                    {adjustIndex(1), offsetIndex(2)},
                    {adjustIndex(2), offsetIndex(2)},
                    {adjustIndex(3), offsetIndex(2)}
            };

            // 添加默认的快捷方式
            for (int i = 0; i < CellLayoutHelper.DEFAULT_APPS.length; i++) {
                if (added >= maxCount)
                    break;
                if (!IntentUtils.isAvailable(context, CellLayoutHelper.DEFAULT_APPS[i])) {
                    continue;
                }
                intent = IntentUtils.getLaunchIntent(context, CellLayoutHelper.DEFAULT_APPS[i]);
                if (intent != null) {
                    ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
                    if (resolveInfo != null) {
                        label = resolveInfo.loadLabel(manager).toString();
                        // insertShortcut takes the row before the column, and the label comes from
                        // the resolved activity.
                        FavoriteHelper.insertShortcut(sqLiteDatabase, positions[added][1], positions[added][0], intent, label, cellCount);
                        added++;
                    }
                }
            }

            //添加不确定的快捷方式
            for (int i = 0; i < CellLayoutHelper.OPTIONAL_APPS.length; i++) {
                if (added >= maxCount)
                    break;
                // Optional entries become intents through FavoriteHelper.createIntent with no
                // availability check; an entry that does not resolve uses no slot.
                intent = FavoriteHelper.createIntent(CellLayoutHelper.OPTIONAL_APPS[i]);
                if (intent != null) {
                    ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
                    if (resolveInfo != null) {
                        label = resolveInfo.loadLabel(manager).toString();
                        FavoriteHelper.insertShortcut(sqLiteDatabase, positions[added][1], positions[added][0], intent, label, cellCount);
                        added++;
                    }
                }
            }

        } catch (Exception e) {
            // An exception ends the method, and the shortcuts inserted so far stay in the table.
            e.printStackTrace();
        }
    }

    /**
     * Parses default_workspace_sanwu_v2 through parseFavorites before any code-built row is added.
     */
    private void loadDefaultWorkspaceXml(Context context, SQLiteDatabase sqLiteDatabase, AppWidgetHost appWidgetHost) {
        parseFavorites(context, sqLiteDatabase, appWidgetHost, R.xml.default_workspace_sanwu_v2);
    }

    /**
     * Stores the highest _id in LauncherPrefs. With an empty table nothing is stored, and errors
     * are ignored, leaving the old value in place.
     */
    private void updateLastItemId(SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.query(LauncherProvider.TABLE_FAVORITES, new String[]{"_id"}, null, null, null, null, "_id DESC", "1");
            if (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                LauncherPrefs.getInstance().setKeyIdOfLastDefaultIcon(id);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}
