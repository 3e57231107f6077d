package com.nd.hilauncherdev.drawer.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.app.db.AppDatabase;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores the drawer's layout in AppTable: one row an app (type 0), a drawer folder (type 1, its
 * recommend type in cls) or a web app (type 2, web_app_id); con is the folder an item sits in (0 =
 * top level), pos its place, ishidden marks an app removed from the drawer.
 */
public class DrawerAppRemover {
    private static final String TABLE = "AppTable";
    private static final String BACKUP = "AppTableBackup";
    private static final String PREFS = "drawer_classify";

    private static AppDatabase open(Context context) {
        return AppDatabase.open(context);
    }

    private static ShortcutInfo readApp(Cursor c) {
        ShortcutInfo info = new ShortcutInfo();
        info.id = c.getLong(0);
        info.componentName = new ComponentName(c.getString(1), c.getString(2));
        info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(info.componentName);
        info.title = c.getString(3);
        info.position = c.getInt(4);
        info.folderId = c.getLong(5);
        return info;
    }

    private static List queryApps(Context context, String where, String[] args) {
        List list = new ArrayList();
        AppDatabase db = open(context);
        Cursor c = null;
        try {
            c = db.query("select _id, pck, cls, tit, pos, con from AppTable where " + where, args);
            while (c.moveToNext()) {
                list.add(readApp(c));
            }
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return list;
    }

    private static String[] component(ShortcutInfo info) {
        ComponentName cn = info.componentName != null ? info.componentName
                : (info.intent != null ? info.intent.getComponent() : null);
        return cn == null ? new String[]{"", ""} : new String[]{cn.getPackageName(), cn.getClassName()};
    }

    private static ContentValues appValues(ShortcutInfo info, int pos) {
        String[] cn = component(info);
        ContentValues values = new ContentValues();
        values.put("pck", cn[0]);
        values.put("cls", cn[1]);
        values.put("tit", info.title == null ? "" : info.title.toString());
        values.put("pos", pos);
        values.put("con", info.folderId > 0 ? info.folderId : 0L);
        values.put("type", 0);
        values.put("time", System.currentTimeMillis());
        return values;
    }

    private static int nextPosition(AppDatabase db) {
        Cursor c = db.query("select max(pos) from AppTable where con = 0");
        try {
            return c.moveToFirst() ? c.getInt(0) + 1 : 0;
        } finally {
            c.close();
        }
    }

    /** The first free place at the drawer's top level. */
    public static int nextPosition(Context context) {
        AppDatabase db = open(context);
        try {
            return nextPosition(db);
        } finally {
            db.close();
        }
    }

    private static void writeItem(AppDatabase db, ItemInfo item) {
        if (item instanceof FolderInfo) {
            writeFolder(db, (FolderInfo) item);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("pos", item.position);
        values.put("con", item.folderId > 0 ? item.folderId : 0L);
        if (item.id > 0) {
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(item.id)});
        } else if (item instanceof ShortcutInfo) {
            db.update(TABLE, values, "pck = ? and cls = ?", component((ShortcutInfo) item));
        }
    }

    private static long writeFolder(AppDatabase db, FolderInfo folder) {
        ContentValues values = new ContentValues();
        if (folder.id > 0) {
            values.put("_id", folder.id);
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(folder.id)});
        }
        values.put("pck", "");
        values.put("cls", "");
        values.put("tit", folder.title == null ? "" : folder.title.toString());
        values.put("pos", folder.position);
        values.put("con", 0);
        values.put("type", 1);
        values.put("time", System.currentTimeMillis());
        long id = db.add(TABLE, values);
        if (id == -1L) {
            return id;
        }
        folder.id = id;
        List contents = folder.contents;
        for (int i = 0; i < contents.size(); i++) {
            ItemInfo child = (ItemInfo) contents.get(i);
            child.folderId = id;
            child.position = i;
            writeItem(db, child);
        }
        return id;
    }

    public static long insertApp(Context context, ShortcutInfo info) {
        AppDatabase db = open(context);
        try {
            return db.add(TABLE, appValues(info, info.folderId > 0 ? info.position : nextPosition(db)));
        } finally {
            db.close();
        }
    }

    /** Inserts the folder and moves its contents into it; -1 when the row can't be written. */
    public static long insertFolder(Context context, FolderInfo folder) {
        syncDatabase(context); // the contents need their rows to move into the folder
        AppDatabase db = open(context);
        try {
            return writeFolder(db, folder);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return -1L;
        } finally {
            db.close();
        }
    }

    public static void saveFolder(Context context, FolderInfo folder) {
        AppDatabase db = open(context);
        try {
            writeFolder(db, folder);
        } finally {
            db.close();
        }
    }

    public static void saveItem(Context context, ItemInfo item) {
        AppDatabase db = open(context);
        try {
            writeItem(db, item);
        } finally {
            db.close();
        }
    }

    /** Saves the items in the list's order: each takes its index as its place. */
    public static void saveItems(Context context, List items) {
        for (int i = 0; i < items.size(); i++) {
            ((ItemInfo) items.get(i)).position = i;
        }
        writeItems(context, items);
    }

    /** Writes each item's place (folders with their contents) in one transaction. */
    private static void writeItems(Context context, List items) {
        AppDatabase db = open(context);
        db.beginTransaction();
        try {
            for (Object item : items) {
                writeItem(db, (ItemInfo) item);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Writes the apps into the drawer's table at their positions (adding the rows of apps not in
     * it yet); false when the table can't be written.
     */
    public static boolean saveApps(Context context, List apps) {
        try {
            addApps(context, apps);
            writeItems(context, apps);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveItems(Context context, long folderId, List items) {
        for (Object item : items) {
            ((ItemInfo) item).folderId = folderId;
        }
        writeItems(context, items);
    }

    /** Removes the folder's row; its apps go back to the top level (their places saved later). */
    public static void deleteFolder(Context context, FolderInfo folder) {
        releaseFolder(context, folder, -1);
    }

    /** Removes the folder's row and puts its apps back where the folder stood. */
    public static void restoreFolder(Context context, FolderInfo folder) {
        releaseFolder(context, folder, folder.position + 1);
    }

    private static void releaseFolder(Context context, FolderInfo folder, int firstPos) {
        AppDatabase db = open(context);
        try {
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(folder.id)});
            List contents = folder.contents;
            for (int i = 0; i < contents.size(); i++) {
                ItemInfo child = (ItemInfo) contents.get(i);
                child.folderId = 0L;
                if (firstPos >= 0) {
                    child.position = firstPos + i;
                }
                writeItem(db, child);
            }
        } finally {
            db.close();
        }
    }

    public static boolean existsInDrawer(Context context, ShortcutInfo info) {
        return !queryApps(context, "type = 0 and pck = ? and cls = ?", component(info)).isEmpty();
    }

    public static void deleteById(Context context, long id) {
        AppDatabase db = open(context);
        try {
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    /** Deletes the apps' rows (uninstalled apps). */
    public static void deleteApps(Context context, List apps) {
        AppDatabase db = open(context);
        try {
            for (Object app : apps) {
                db.delete(TABLE, "pck = ? and cls = ?", component((ShortcutInfo) app));
            }
        } finally {
            db.close();
        }
    }

    /** Hides the apps from the drawer; getRemovedApps lists them. */
    public static void removeApps(Context context, List apps) {
        // the apps get their rows first when the drawer has not saved its layout yet
        syncDatabase(context);
        setHidden(context, apps, 1);
    }

    public static void removeItems(Context context, List items) {
        setHidden(context, items, 1);
    }

    private static void setHidden(Context context, List apps, int hidden) {
        AppDatabase db = open(context);
        try {
            ContentValues values = new ContentValues();
            values.put("ishidden", hidden);
            values.put("con", 0);
            for (Object app : apps) {
                db.update(TABLE, values, "pck = ? and cls = ?", component((ShortcutInfo) app));
            }
        } finally {
            db.close();
        }
    }

    public static List getRemovedApps(Context context) {
        return queryApps(context, "type = 0 and ishidden = 1 order by pos", null);
    }

    /** Shows hidden apps again and adds the ones the drawer lacks at its end. */
    public static void addApps(Context context, List apps) {
        List missing = new ArrayList();
        for (Object app : apps) {
            if (!existsInDrawer(context, (ShortcutInfo) app)) {
                missing.add(app);
            }
        }
        setHidden(context, apps, 0);
        for (Object app : missing) {
            ((ShortcutInfo) app).id = insertApp(context, (ShortcutInfo) app);
        }
    }

    /**
     * The drawer's layout as its table holds it, the installed apps synced in first: the folders and
     * the apps not hidden, top level first, each in its place.
     */
    public static List loadItems(Context context) {
        syncDatabase(context);
        List list = new ArrayList();
        AppDatabase db = open(context);
        Cursor c = null;
        try {
            c = db.query("select _id, pck, cls, tit, pos, con, type, time from AppTable"
                    + " where ishidden = 0 and type != 2 order by con, pos", null);
            while (c.moveToNext()) {
                ShortcutInfo info = readApp(c);
                info.packageName = c.getString(1);
                info.nameKey = info.title == null ? null : info.title.toString().toLowerCase();
                info.sortKey = String.format("%019d", c.getLong(7)); // when the app came into the drawer
                if (c.getInt(6) == 1) {
                    info.itemType = ItemInfo.ITEM_TYPE_FOLDER;
                    info.index = info.position;
                }
                list.add(info);
            }
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return list;
    }

    /** Matches the app rows to the installed launcher activities: drops the gone, adds the new. */
    public static void syncDatabase(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> installed = new ArrayList<ResolveInfo>();
        Set<String> keys = new HashSet<String>();
        for (ResolveInfo ri : context.getPackageManager().queryIntentActivities(main, 0)) {
            // The launcher itself is not listed among its apps.
            if (context.getPackageName().equals(ri.activityInfo.packageName)) {
                continue;
            }
            installed.add(ri);
            keys.add(ri.activityInfo.packageName + "/" + ri.activityInfo.name);
        }
        List stored = queryApps(context, "type = 0", null);
        Set<String> storedKeys = new HashSet<String>();
        List gone = new ArrayList();
        for (Object o : stored) {
            ShortcutInfo info = (ShortcutInfo) o;
            String key = info.componentName.getPackageName() + "/" + info.componentName.getClassName();
            storedKeys.add(key);
            if (!keys.contains(key)) {
                gone.add(info);
            }
        }
        deleteApps(context, gone);
        for (ResolveInfo ri : installed) {
            if (!storedKeys.contains(ri.activityInfo.packageName + "/" + ri.activityInfo.name)) {
                insertApp(context, new ShortcutInfo(ri, ri.loadLabel(context.getPackageManager())));
            }
        }
    }

    /** Adds to filter the apps the chooser must not offer: those in another folder than folder. */
    public static void collectFilter(Context context, FolderInfo folder, List filter) {
        long id = folder == null ? 0L : folder.id;
        List apps = queryApps(context, "type = 0 and con != 0 and con != ?", new String[]{String.valueOf(id)});
        for (Object app : apps) {
            filter.add(new SerializableAppInfo((ShortcutInfo) app));
        }
    }

    /** The recommend folder of that type (its row's cls), or null. */
    public static ShortcutInfo getItemByType(Context context, String recommendType) {
        List list = queryApps(context, "type = 1 and cls = ?", new String[]{recommendType});
        return list.isEmpty() ? null : (ShortcutInfo) list.get(0);
    }

    public static DrawerSpecialItem addWebAppItem(Context context, String webAppId, String title) {
        DrawerSpecialItem item = new DrawerSpecialItem();
        item.webAppId = webAppId;
        item.title = title;
        item.intent = DrawerSpecialItem.createWebAppIntent(webAppId);
        AppDatabase db = open(context);
        try {
            ContentValues values = new ContentValues();
            values.put("pck", "");
            values.put("cls", "");
            values.put("tit", title == null ? "" : title);
            values.put("pos", nextPosition(db));
            values.put("con", 0);
            values.put("type", 2);
            values.put("time", System.currentTimeMillis());
            values.put("web_app_id", webAppId);
            item.id = db.add(TABLE, values);
        } finally {
            db.close();
        }
        return item;
    }

    /** Keeps a copy of the layout for restoreBackup and notes the apps it was classified with. */
    public static void backupItems(Context context) {
        AppDatabase db = open(context);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + BACKUP);
            db.execSQL("CREATE TABLE " + BACKUP + " AS SELECT * FROM " + TABLE);
        } finally {
            db.close();
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("apps", appsKey(context)).putLong("backup_time", System.currentTimeMillis()).commit();
    }

    /** When the layout was last backed up before a classification, 0 when there is no backup. */
    public static long getBackupTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("backup_time", 0L);
    }

    public static boolean restoreBackup(Context context) {
        AppDatabase db = open(context);
        Cursor c = db.query("select count(*) from sqlite_master where type = 'table' and name = ?", new String[]{BACKUP});
        try {
            if (!c.moveToFirst() || c.getInt(0) == 0) {
                return false;
            }
            db.beginTransaction();
            try {
                db.execSQL("DELETE FROM " + TABLE);
                db.execSQL("INSERT INTO " + TABLE + " SELECT * FROM " + BACKUP);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } finally {
            c.close();
            db.close();
        }
    }

    /** Drops every drawer folder; all apps go to the top level. */
    public static boolean resetItems(Context context) {
        AppDatabase db = open(context);
        try {
            db.delete(TABLE, "type = 1", null);
            ContentValues values = new ContentValues();
            values.put("con", 0);
            db.update(TABLE, values, null, null);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
    }

    /** False when the apps are the same as at the last classification. */
    public static boolean needsClassify(Context context) {
        String last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("apps", null);
        return !appsKey(context).equals(last);
    }

    private static String appsKey(Context context) {
        List<String> keys = new ArrayList<String>();
        for (Object o : queryApps(context, "type = 0 and ishidden = 0", null)) {
            keys.add(((ShortcutInfo) o).componentName.flattenToShortString());
        }
        Collections.sort(keys);
        return keys.toString();
    }
}
