/*
 * Builds and maintains the launcher's SQLite database through SQLiteOpenHelper. onCreate creates
 * every table, then tries to copy favorites from the old settings provider; if that copies
 * nothing, it seeds rows from a workspace XML resource and from FavoritesLoader. onUpgrade walks
 * the stored schema version forward one step at a time up to 17, and drops and recreates
 * everything if it does not end at 17. The XML seeding parses one resource chosen by screen size
 * and device, and hands each element to a helper that inserts a folder or an app row. Legacy
 * built-in widget rows are turned into app widget rows through the shared AppWidgetHost, which
 * allocates their new ids.
 */
package com.daldato.launcher2;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;

import com.android.internal.util.XmlUtils;
import com.daldato.dxhome.R;
import com.daldato.launcher2.config.ConfigLoader;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.ItemInfo;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Creates, upgrades and fills the launcher database.
 */
class ThemeHandler extends SQLiteOpenHelper {
    /**
     * Context used for the content resolver, resources, package manager and system services
     * throughout; held for the helper's lifetime.
     */
    private final Context mContext;
    /**
     * Widget host created once per helper; onCreate deletes its host state and allocateWidgetIds
     * draws new ids from it, so both work on the same host.
     */
    private final AppWidgetHost appWidgetHost;

    /**
     * Opens launcher.db at schema version 17: SQLiteOpenHelper calls onCreate for a new file and
     * onUpgrade when the stored version is lower, on the first getWritableDatabase or
     * getReadableDatabase call rather than here.
     */
    ThemeHandler(Context context) {
        super(context, "launcher.db", null, 17);
        mContext = context;
        // 1024 is the host id handed to AppWidgetHost, so every widget id allocated by this helper
        // belongs to that host.
        appWidgetHost = new AppWidgetHost(mContext, 1024);
    }

    private void notifyProviderChanged() {
        // Passing null as the observer sends the change to every observer registered on the reset
        // URI, after the widget host state has been cleared.
        mContext.getContentResolver().notifyChange(DXHomeLauncherProvider.appWidgetResetUri, null);
    }

    /**
     * Runs for a fresh database and again from onUpgrade after a wipe; all nine tables are created
     * before anything inserts, so table creation must stay ahead of the migration and seeding
     * calls below.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE drawer_folderapps (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,installTime LONG);");
        db.execSQL("CREATE TABLE drawer_hiddenlist (_id INTEGER PRIMARY KEY,packagename TEXT,classname TEXT,folderid INTEGER,itemType INTEGER);");
        db.execSQL("CREATE TABLE drawer_folders (_id INTEGER PRIMARY KEY,title TEXT,itemType INTEGER,categoryid INTEGER);");
        db.execSQL("CREATE TABLE recommend_theme (_id INTEGER PRIMARY KEY,serverid INTEGER,name TEXT,author TEXT,packagename TEXT,publishedtime LONG,size LONG,intro TEXT,thumbnailurl TEXT,thumbnailicon BLOB,previewimages TEXT,file TEXT,apkpath TEXT);");
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER,encrypted INTEGER NOT NULL DEFAULT 0,password TEXT,broad TEXT,description TEXT,cellimage BLOB);");
        db.execSQL("CREATE TABLE applications (_id INTEGER PRIMARY KEY,name TEXT,clickindrawer INTEGER,clickindesktop INTEGER,clickindrawerlist INTEGER,installed INTEGER);");
        db.execSQL("CREATE TABLE dxhot_data (_id INTEGER PRIMARY KEY,content TEXT,url TEXT,time INTEGER);");
        db.execSQL("CREATE TABLE dxhot_image (_id INTEGER PRIMARY KEY,url TEXT,path TEXT,time INTEGER);");
        db.execSQL("CREATE TABLE virtualcell (_id INTEGER PRIMARY KEY,title TEXT,type INTEGER,packagename TEXT,classname TEXT,local_strategy INTEGER,add_strategy INTEGER,action INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,screen INTEGER,icon_url TEXT,icon BLOB,image_url TEXT,image BLOB,action_url TEXT,description TEXT,time LONG,click INTEGER);");
        // Deleting the host releases every widget id it held, so ids left from an earlier database
        // cannot clash with the rows created below.
        if (appWidgetHost != null) {
            appWidgetHost.deleteHost();
            notifyProviderChanged();
        }
        // Migrate widgets, shortcuts and folders from the old settings provider.
        // If we were unsuccessful in the migration, then load the preloaded
        // items.
        if (!migrateOldFavorites(db)) {
            // Seeding order: the workspace XML is loaded first and FavoritesLoader adds to the
            // same database afterwards; on the device branch removeDuplicateFavorites then runs
            // over the combined result.
            loadFavoritesFromXml(db);
            //try to load default themes when reset favorites
            if (IconUtilities.isDxRomDevice()) {
                int res = FavoritesLoader.loadDefaultFavorites(db, mContext);
                // When the config is not limited to ROM themes, loadFavorites always follows
                // loadDefaultFavorites; when it is limited, loadFavorites runs only if
                // loadDefaultFavorites returned -1 or -2, and any other result skips it.
                if (!ConfigLoader.getConfig().isRomThemeOnly()){
                    FavoritesLoader.loadFavorites(db, mContext);
                } else {
                    switch (res) {
                        case -2:
                        case -1:
                            FavoritesLoader.loadFavorites(db, mContext);
                            break;
                        default:
                            break;
                    }
                }
                FavoritesLoader.removeDuplicateFavorites(db);
            } else {
                FavoritesLoader.loadFavorites(db, mContext);
            }
        }
    }

    /**
     * @return true if migrated any item(s).
     */
    private boolean migrateOldFavorites(SQLiteDatabase db) {
        // Copies rows from the old settings favorites provider into favorites. The query is
        // wrapped so that any exception just leaves the cursor null, which yields false and lets
        // onCreate seed defaults instead.
        boolean result = false;
        String oldFavoritesContentUri = "content://settings/old_favorites?notify=true";
        Uri uri = Uri.parse(oldFavoritesContentUri);
        final ContentResolver resolver = mContext.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(uri, null, null, null, null);
        } catch (Exception e) {
            // ignore
        }
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    int parsed = insertOldFavorites(db, c);
                    if (parsed > 0) {
                        result = true;
                    }
                }
            } finally {
                c.close();
            }
            // The old rows are deleted only after at least one row was inserted and committed, so
            // a failed copy leaves the source rows intact.
            if (result) resolver.delete(uri, null, null);
        }
        // Allocate ids to each widget.
        if (result) {
            // Migrated rows all carry appWidgetId -1, so legacy clock, search and photo frame
            // items get real widget ids here, after the copy.
            allocateWidgetIds(db);
        }
        return result;
    }

    /**
     * Return 0 if failed parsing, otherwise return the number of favorites parsed.
     */
    private int insertOldFavorites(SQLiteDatabase db, Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the old table lacks any of
        // these columns; nothing here or in migrateOldFavorites catches it, so it leaves onCreate
        // once the cursor has been closed.
        final int idIndex = c.getColumnIndexOrThrow("_id");
        final int intentIndex = c.getColumnIndexOrThrow("intent");
        final int titleIndex = c.getColumnIndexOrThrow("title");
        final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
        final int iconIndex = c.getColumnIndexOrThrow("icon");
        final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
        final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
        final int containerIndex = c.getColumnIndexOrThrow("container");
        final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
        final int screenIndex = c.getColumnIndexOrThrow("screen");
        final int cellXIndex = c.getColumnIndexOrThrow("cellX");
        final int cellYIndex = c.getColumnIndexOrThrow("cellY");
        final int uriIndex = c.getColumnIndexOrThrow("uri");
        final int displayModeIndex = c.getColumnIndexOrThrow("displayMode");
        final int encryptedIndex = c.getColumnIndexOrThrow("encrypted");
        final int passwordIndex = c.getColumnIndexOrThrow("password");

        int i = 0;
        int total = c.getCount();
        // All rows are read into memory first, so the cursor is fully consumed before the write
        // transaction starts; the array is sized from getCount, which migrateOldFavorites has
        // already checked is positive.
        ContentValues[] rows = new ContentValues[total];
        while (c.moveToNext()) {
            ContentValues values = new ContentValues(c.getColumnCount());
            values.put("_id", c.getLong(idIndex));
            values.put("intent", c.getString(intentIndex));
            values.put("title", c.getString(titleIndex));
            values.put("iconType", c.getInt(iconTypeIndex));
            values.put("icon", c.getBlob(iconIndex));
            values.put("iconPackage", c.getString(iconPackageIndex));
            values.put("iconResource", c.getString(iconResourceIndex));
            values.put("container", c.getInt(containerIndex));
            values.put("itemType", c.getInt(itemTypeIndex));
            // Widget ids from the old store are not carried over; -1 marks each row for
            // allocateWidgetIds.
            values.put("appWidgetId", -1);
            values.put("screen", c.getInt(screenIndex));
            values.put("cellX", c.getInt(cellXIndex));
            values.put("cellY", c.getInt(cellYIndex));
            values.put("uri", c.getString(uriIndex));
            values.put("displayMode", c.getInt(displayModeIndex));
            // Stored as a boolean, which SQLite binds as 1 or 0, so only an old value of exactly 1
            // stays encrypted; for example, an old 2 becomes 0.
            values.put("encrypted", c.getInt(encryptedIndex) == 1);
            values.put("password", c.getString(passwordIndex));
            rows[i++] = values;
        }

        // One transaction covers all inserts. The first insert that returns -1 makes the method
        // return 0 before setTransactionSuccessful, and endTransaction in finally then rolls back
        // every row already inserted, so the migration is all or nothing.
        db.beginTransaction();
        int insertedRows = 0;
        try {
            for (ContentValues values : rows) {
                if (db.insert("favorites", null, values) < 0) {
                    return 0;
                } else {
                    insertedRows++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return insertedRows;
    }

    /**
     * Each block upgrades from below its threshold and, on success, sets oldVersion to that
     * threshold. Blocks run in version order, so a database at version 9 skips the first five
     * blocks and starts with the version-11 step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 3) {
            // upgrade 1,2 -> 3 added appWidgetId column
            db.beginTransaction();
            try {
                // Insert new column for holding appWidgetIds
                db.execSQL("ALTER TABLE favorites " + "ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1;");
                db.setTransactionSuccessful();
                oldVersion = 3;
            } catch (SQLException ex) {
                // Old version remains, which means we wipe old data
                Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }

            // Convert existing widgets only if table upgrade was successful
            if (oldVersion == 3) {
                allocateWidgetIds(db);
            }
        }
        // Version 4 needs no schema change; the counter is only advanced.
        if (oldVersion < 4) {
            oldVersion = 4;
        }
        if (oldVersion < 6) {
            // Shifting every screen index by one (screen 0 becomes 1) commits in its own
            // transaction before the contact shortcut pass, so it stays applied even if that pass
            // fails.
            db.beginTransaction();
            try {
                // Move every item to the next screen
                db.execSQL("UPDATE favorites SET screen=(screen + 1);");
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }

            // oldVersion reaches 6 only if the contact shortcut pass commits; otherwise it keeps
            // its earlier value, and the version-7 step below still runs.
            if (upgradeContactShortcuts(db))
                oldVersion = 6;
        }
        // Also runs for databases already converted at version 3. allocateWidgetIds selects only
        // rows whose itemType is still 1000, 1001 or 1002, and converted rows have itemType 4, so
        // those rows are not converted twice.
        if (oldVersion < 7) {
            // Turn the legacy built-in widgets into app widgets
            allocateWidgetIds(db);
            oldVersion = 7;
        }
        // Rewrites stored icon bitmaps at the current icon size; the counter advances to 8 even
        // when single icons fail, since normalizeIcons only logs such errors.
        if (oldVersion < 8) {
            // Perform the normalization step
            normalizeIcons(db);
            oldVersion = 8;
        }

        // Both columns are added in one transaction, so afterwards either both exist or neither
        // does.
        if (oldVersion < 11) {
            // add the encrypted and password columns
            db.beginTransaction();
            try {
                // Insert new column for holding desktop item encrypted states
                db.execSQL("ALTER TABLE favorites " + "ADD COLUMN encrypted INTEGER NOT NULL DEFAULT 0;");
                // Insert new column for holding desktop item password
                db.execSQL("ALTER TABLE favorites " + "ADD COLUMN password TEXT;");
                db.setTransactionSuccessful();
                oldVersion = 11;
            } catch (SQLException ex) {
                Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion < 12) {
            // create the folder structure tables of the drawer
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE drawer_folderapps (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,installTime LONG);");
                db.execSQL("CREATE TABLE drawer_hiddenlist (_id INTEGER PRIMARY KEY,packagename TEXT,classname TEXT,folderid INTEGER, itemType INTEGER);");
                db.execSQL("CREATE TABLE drawer_folders (_id INTEGER PRIMARY KEY,title TEXT,itemType INTEGER,categoryid INTEGER);");
                db.setTransactionSuccessful();
                // setTransactionSuccessful was already called, so the favorites and drawer rows
                // inserted by the XML loader commit together with the new drawer tables when
                // endTransaction runs.
                loadFavoritesFromXml(db);
                oldVersion = 12;
            } catch (SQLException ex) {
                Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion < 13) {
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE recommend_theme (_id INTEGER PRIMARY KEY,serverid INTEGER,name TEXT,author TEXT,packagename TEXT,publishedtime LONG,size LONG,intro TEXT,thumbnailurl TEXT,thumbnailicon BLOB,previewimages TEXT,file TEXT,apkpath TEXT);");
                db.setTransactionSuccessful();
                oldVersion = 13;
            } catch (SQLException e) {
                Log.e("Launcher.LauncherProvider", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion < 14) {
            db.beginTransaction();
            try {
                // The applications table is dropped before it is recreated, so any rows stored
                // there are discarded by this step.
                db.execSQL("DROP TABLE IF EXISTS " + "applications");
                db.execSQL("CREATE TABLE applications (_id INTEGER PRIMARY KEY,name TEXT,clickindrawer INTEGER,clickindesktop INTEGER,clickindrawerlist INTEGER,installed INTEGER);");
                db.setTransactionSuccessful();
                oldVersion = 14;
            } catch (SQLException e) {
                Log.e("Launcher.LauncherProvider", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }

        if (oldVersion < 15) {
            db.beginTransaction();
            try {
                // This step and the version-17 step catch any Exception, not only SQLException, so
                // other failures are logged the same way and leave oldVersion unchanged.
                db.execSQL("ALTER TABLE favorites " + "ADD COLUMN broad TEXT;");
                db.setTransactionSuccessful();
                oldVersion = 15;
            } catch (Exception e) {
                Log.e("Launcher.LauncherProvider", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }
        
        if (oldVersion < 16) {
            db.beginTransaction();
            try {
                // Both tables are dropped and recreated empty, discarding their rows, all inside
                // one transaction.
                db.execSQL("DROP TABLE IF EXISTS " + "dxhot_data");
                db.execSQL("DROP TABLE IF EXISTS " + "dxhot_image");
                db.execSQL("CREATE TABLE dxhot_data (_id INTEGER PRIMARY KEY,content TEXT,url TEXT,time INTEGER);");
                db.execSQL("CREATE TABLE dxhot_image (_id INTEGER PRIMARY KEY,url TEXT,path TEXT,time INTEGER);");
                db.setTransactionSuccessful();
                oldVersion = 16;
            } catch (SQLException e) {
                Log.e("Launcher.LauncherProvider", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }
        
        if (oldVersion < 17) {
            db.beginTransaction();
            try {
                // Adds the description and cellimage columns to favorites and rebuilds virtualcell
                // empty, all in one transaction, so a failure leaves the version-16 layout as it
                // was.
                db.execSQL("DROP TABLE IF EXISTS " + "virtualcell");
                db.execSQL("ALTER TABLE favorites " + "ADD COLUMN description TEXT;");
                db.execSQL("ALTER TABLE favorites " + "ADD COLUMN cellimage BLOB;");
                db.execSQL("CREATE TABLE virtualcell (_id INTEGER PRIMARY KEY,title TEXT,type INTEGER,packagename TEXT,classname TEXT,local_strategy INTEGER,add_strategy INTEGER,action INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,screen INTEGER,icon_url TEXT,icon BLOB,image_url TEXT,image BLOB,action_url TEXT,description TEXT,time LONG,click INTEGER);");
                db.setTransactionSuccessful();
                oldVersion = 17;
            } catch (Exception e) {
                Log.e("Launcher.LauncherProvider", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }
        
        // Each step from version 11 on sets oldVersion to its own number when it succeeds,
        // whatever happened earlier, so this branch is reached only when the version-17 step
        // throws. All nine tables are then dropped and onCreate rebuilds and reseeds them, losing
        // the stored rows.
        if (oldVersion != 17) {
            Log.w("Launcher.LauncherProvider", "Destroying all old data.");
            db.execSQL("DROP TABLE IF EXISTS " + "favorites");
            db.execSQL("DROP TABLE IF EXISTS " + "drawer_folders");
            db.execSQL("DROP TABLE IF EXISTS " + "drawer_hiddenlist");
            db.execSQL("DROP TABLE IF EXISTS " + "drawer_folderapps");
            db.execSQL("DROP TABLE IF EXISTS " + "recommend_theme");
            db.execSQL("DROP TABLE IF EXISTS " + "applications");
            db.execSQL("DROP TABLE IF EXISTS " + "dxhot_data");
            db.execSQL("DROP TABLE IF EXISTS " + "dxhot_image");
            db.execSQL("DROP TABLE IF EXISTS " + "virtualcell");
            onCreate(db);
        }
    }

    private boolean upgradeContactShortcuts(SQLiteDatabase db) {
        final String WHERE_INTENT = DXHomeLauncherProvider.buildSelection("itemType", new int[] {
                1
        });
        Cursor c = null;
        db.beginTransaction();

        try {
            c = db.query("favorites", new String[] {
                    "_id", "intent"
            }, WHERE_INTENT, null, null, null, null);
            final ContentValues values = new ContentValues();
            final int idIndex = c.getColumnIndex("_id");
            final int intentIndex = c.getColumnIndex("intent");
            while (c != null && c.moveToNext()) {
                long favoriteId = c.getLong(idIndex);
                String intentUri = c.getString(intentIndex);
                if (intentUri != null) {
                    try {
                        // Each row is handled on its own: a malformed URI, or an intent with no
                        // data (uri.toString() then throws NullPointerException), is logged and
                        // the loop moves on without failing the transaction.
                        Intent intent = Intent.parseUri(intentUri, 0);
                        Log.d("Home", intent.toString());

                        Uri uri = intent.getData();
                        String data = uri.toString();
                        if (Intent.ACTION_VIEW.equals(intent.getAction())
                                && (data.startsWith("content://contacts/people/") || data.startsWith("content://com.android.contacts/contacts/lookup/"))) {
                            Intent newIntent = new Intent("com.android.contacts.action.QUICK_CONTACT");
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            newIntent.setData(uri);
                            newIntent.putExtra("mode", 3);
                            newIntent.putExtra("exclude_mimes", (String[]) null);

                            values.clear();
                            values.put("intent", newIntent.toUri(0));
                            String updateWhere = "_id" + "=" + favoriteId;
                            db.update("favorites", values, updateWhere, null);
                        }
                    } catch (RuntimeException ex) {
                        Log.e("Launcher.LauncherProvider", "Problem upgrading shortcut", ex);
                    } catch (URISyntaxException e) {
                        Log.e("Launcher.LauncherProvider", "Problem upgrading shortcut", e);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w("Launcher.LauncherProvider", "Problem while upgrading contacts", ex);
            return false;
        } finally {
            db.endTransaction();
            if (c != null)
                c.close();
        }

        return true;
    }

    /**
     * Re-encodes every stored bitmap icon (rows with iconType 1): each blob is decoded, fitted to
     * the icon size by IconUtilities, encoded again with ItemInfo.bitmapToBytes and written back
     * through a precompiled UPDATE, all in one transaction.
     */
    private void normalizeIcons(SQLiteDatabase db) {
        Log.d("Launcher.LauncherProvider", "normalizing icons");

        db.beginTransaction();
        SQLiteStatement updateStmt = null;
        Cursor c = null;
        boolean logged = false;
        try {
            // Placeholders are bound by position: 1 is the new icon blob and 2 is the row _id,
            // matching their order in the SQL text.
            updateStmt = db.compileStatement("UPDATE favorites SET icon=? WHERE _id=?");

            c = db.rawQuery("SELECT _id, icon FROM favorites WHERE iconType=1", null);

            final int idIndex = c.getColumnIndexOrThrow("_id");
            final int iconIndex = c.getColumnIndexOrThrow("icon");

            while (c.moveToNext()) {
                long id = c.getLong(idIndex);
                byte[] data = c.getBlob(iconIndex);
                // Failures on a single row, such as a null blob whose length read throws, are
                // caught here so one bad icon does not stop the rest; only the first failure logs
                // a stack trace, and later ones log just the id.
                try {
                    Bitmap bitmap = IconUtilities.fitBitmapToIconSize(BitmapFactory.decodeByteArray(data, 0, data.length), mContext);
                    // A null bitmap leaves the stored icon untouched; when encoding yields null,
                    // the id is bound but no update runs.
                    if (bitmap != null) {
                        updateStmt.bindLong(2, id);
                        data = ItemInfo.bitmapToBytes(bitmap);
                        if (data != null) {
                            updateStmt.bindBlob(1, data);
                            updateStmt.execute();
                        }
                        // The fitted bitmap is recycled right after encoding, freeing its pixels
                        // before the next row is decoded.
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    if (!logged) {
                        Log.e("Launcher.LauncherProvider", "Failed normalizing icon " + id, e);
                    } else {
                        Log.e("Launcher.LauncherProvider", "Also failed normalizing icon " + id);
                    }
                    logged = true;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w("Launcher.LauncherProvider", "Problem while allocating appWidgetIds for existing widgets", ex);
        } finally {
            db.endTransaction();
            if (updateStmt != null) {
                updateStmt.close();
            }
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Converts legacy built-in widget rows (itemType 1000, 1001 or 1002) into app widget rows:
     * each gets a new id from the shared host, itemType 4 and a fixed span, and that id is then
     * bound to a provider chosen by the old type.
     */
    private void allocateWidgetIds(SQLiteDatabase db) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(mContext);
        // 1000: clock, 1002: photo frame, 1001: search
        String selectWhere = DXHomeLauncherProvider.buildSelection("itemType", new int[] {
                1000, 1002, 1001
        });
        db.beginTransaction();
        Cursor c = null;
        try {
            c = db.query("favorites", new String[] {
                    "_id", "itemType"
            }, selectWhere, null, null, null, null);

            final ContentValues values = new ContentValues();
            // Columns are read by position, 0 for _id and 1 for itemType, matching the order of
            // the projection above.
            while (c != null && c.moveToNext()) {
                long favoriteId = c.getLong(0);
                int itemType = c.getInt(1);

                try {
                    // One row at a time: a RuntimeException from allocation or binding is logged
                    // and the loop continues. When binding is the step that fails, the row update
                    // just above has already run and stays in the transaction.
                    int appWidgetId = appWidgetHost.allocateAppWidgetId();

                    values.clear();
                    values.put("itemType", 4);
                    values.put("appWidgetId", appWidgetId);

                    // Search (1001) becomes a 4 by 1 widget; clock and photo frame become 2 by 2.
                    if (itemType == 1001) {
                        values.put("spanX", 4);
                        values.put("spanY", 1);
                    } else {
                        values.put("spanX", 2);
                        values.put("spanY", 2);
                    }

                    String updateWhere = "_id" + "=" + favoriteId;
                    db.update("favorites", values, updateWhere, null);

                    if (itemType == 1000) {
                        widgetManager.bindAppWidgetId(appWidgetId, new ComponentName("com.android.alarmclock", "com.android.alarmclock.AnalogAppWidgetProvider"));
                    } else if (itemType == 1002) {
                        widgetManager.bindAppWidgetId(appWidgetId, new ComponentName("com.android.camera", "com.android.camera.PhotoAppWidgetProvider"));
                    } else if (itemType == 1001) {
                        // The provider comes from getSearchActivity and is null when there is no
                        // global search activity or no provider in its package.
                        widgetManager.bindAppWidgetId(appWidgetId, getSearchActivity());
                    }
                } catch (RuntimeException ex) {
                    Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w("Launcher.LauncherProvider", "Problem while allocating appWidgetIds for existing widgets", ex);
        } finally {
            db.endTransaction();
            if (null != c) {
                c.close();
            }
        }

    }

    /**
     * Finds the global search activity and returns the first installed widget provider from the
     * same package, or null if either lookup finds nothing.
     */
    private ComponentName getSearchActivity() {
        final SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        ComponentName activity = searchManager.getGlobalSearchActivity();
        return activity == null ? null : findWidgetProvider(activity.getPackageName());
    }

    /**
     * Parses one workspace XML resource and inserts folders and apps for each recognized element.
     * Returns how many handlers reported an insert; on an XML or I/O error it stops early and
     * keeps the rows already inserted.
     */
    private int loadFavoritesFromXml(SQLiteDatabase db) {
        PackageManager packageManager = mContext.getPackageManager();

        int added = 0;
        int xmlId;
        try {
            // A screen counts as large when it is exactly 960 high by 540 wide, or at least 1024
            // high and 640 wide. For example, 1280 by 720 is large, 800 by 480 is normal, and a
            // landscape screen 800 high by 1280 wide is normal because its height is below 1024.
            // The ROM check comes first; otherwise isEastEightZone picks the _zh or _en variant.
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            if (IconUtilities.isDxRomDevice()) {
                if ((dm.heightPixels == 960 && dm.widthPixels == 540) || (dm.heightPixels >= 1024 && dm.widthPixels >= 640)) {
                    xmlId = R.xml.default_workspace_large;
                } else {
                    xmlId = R.xml.default_workspace_normal;
                }
            } else {
                if (LauncherUtils.isEastEightZone()) {
                    if (((dm.heightPixels == 960 && dm.widthPixels == 540) || (dm.heightPixels >= 1024 && dm.widthPixels >= 640))) {
                        xmlId = R.xml.default_workspace_large_zh;
                    } else {
                        xmlId = R.xml.default_workspace_normal_zh;
                    }
                } else {
                    if ((dm.heightPixels == 960 && dm.widthPixels == 540) || (dm.heightPixels >= 1024 && dm.widthPixels >= 640)) {
                        xmlId = R.xml.default_workspace_large_en;
                    } else {
                        xmlId = R.xml.default_workspace_normal_en;
                    }
                }
            }

            // XmlUtils.beginDocument advances to the root element and throws
            // XmlPullParserException unless it is named favorites; depth records the root level so
            // the loop below ends at the root's closing tag.
            XmlResourceParser parser = mContext.getResources().getXml(xmlId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            XmlUtils.beginDocument(parser, "favorites");
            final int depth = parser.getDepth();

            int type;
            // Loops until the END_TAG at root depth or the end of the document; text and end tags
            // are skipped by the START_TAG check, so elements at any depth are dispatched by name.
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                boolean itemAdded = false;
                final String name = parser.getName();

                // Every element's attributes are resolved through the attrsLarge styleable and
                // read by index in the helpers; the array is recycled after each element, whether
                // or not its name matched.
                TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.attrsLarge);

                // Document order matters: app elements look up their folder by title among rows
                // already inserted, so a folder element must come before the apps placed in it.
                if ("drawer_userfolder".equals(name)) {
                    itemAdded = addDrawerFolder(db, ta);
                } else if ("drawer_systemfolder".equals(name)) {
                    itemAdded = addDrawerSystemFolder(db, ta);
                } else if ("drawer_userfolder_favorite".equals(name)) {
                    itemAdded = addDrawerFolderApp(db, ta, packageManager);
                } else if ("desktop_userfolder".equals(name)) {
                    itemAdded = addDesktopFolder(db, ta);
                } else if ("desktop_userfolder_favorite".equals(name)) {
                    itemAdded = addDesktopFolderApp(db, ta, packageManager);
                } else if ("desktop_userfolder_dxshortcut".equals(name)) {
                    itemAdded = addDxShortcut(db, ta, packageManager);
                }

                if (itemAdded) {
                    added++;
                }
                ta.recycle();
            }
        } catch (XmlPullParserException e) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        } catch (IOException e) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        }

        return added;
    }

    /**
     * Adds a launcher shortcut inside a desktop folder: the title at attribute index 23 is matched
     * against desktop folder rows (itemType 2, container -100, as addDesktopFolder inserts them),
     * and the first match's _id becomes the container.
     */
    private boolean addDesktopFolderApp(SQLiteDatabase db, TypedArray a, PackageManager packageManager) {
        long container = -1;
        String folderTitle = a.getString(23);
        Cursor c = null;
        try {
            // LIKE makes the match case-insensitive for ASCII and treats % and _ in the title as
            // wildcards; a null title becomes the text "null" through String.valueOf.
            final String WHERE = "title like ? and itemType=2 and container=-100";
            c = db.query("favorites", new String[] {
                    "_id"
            }, WHERE, new String[] {
                    String.valueOf(folderTitle)
            }, null, null, null);
            if (null != c && c.moveToNext()) {
                container = c.getLong(c.getColumnIndex("_id"));
            } else {
                Log.d("Launcher.LauncherProvider", "Without parent folder for this item");
                return false;
            }
        } catch (Exception e) {
            Log.w("Launcher.LauncherProvider", e);
            return false;
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ex) {
                }
            }
        }

        // Indices 1 and 0 give the package and the class of the activity to add.
        String packageName = a.getString(1);
        String className = a.getString(0);
        try {
            ComponentName cn;
            ActivityInfo info;
            try {
                cn = new ComponentName(packageName, className);
                info = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException nnfe1) {
                if (Build.VERSION.SDK_INT == 7) {
                    Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className, nnfe1);
                    return false;
                }

                String[] packages = packageManager.currentToCanonicalPackageNames(new String[] {
                        packageName
                });
                cn = new ComponentName(packages[0], className);
                info = packageManager.getActivityInfo(cn, 0);
            }
            // The stored intent is a MAIN/LAUNCHER intent for the resolved component with new-task
            // flags, serialized with toUri(0), with the activity's label as title and itemType 0.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            final ContentValues values = new ContentValues();
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            values.put("title", info.loadLabel(packageManager).toString());
            values.put("intent", intent.toUri(0));
            values.put("container", container);
            values.put("itemType", 0);
            db.insert("favorites", null, values);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className, e);
        }

        return false;
    }

    /**
     * Adds a system app, found by intent action, into a desktop folder: the value at attribute
     * index 15 is used as the action, and a blank or missing value skips the element before any
     * query.
     */
    private static boolean addDxShortcut(SQLiteDatabase db, TypedArray a, PackageManager packageManager) {
        long container = -1;
        String categoryTitle = a.getString(15);
        if (categoryTitle == null || categoryTitle.trim().equals("")) {
            return false;
        }

        // The parent folder lookup matches addDesktopFolderApp: LIKE on the title at index 23
        // among desktop folder rows, the first match wins, and no match returns false.
        String folderTitle = a.getString(23);
        Cursor c = null;
        try {
            final String WHERE = "title like ? and itemType=2 and container=-100";
            c = db.query("favorites", new String[] {
                    "_id"
            }, WHERE, new String[] {
                    String.valueOf(folderTitle)
            }, null, null, null);
            if (null != c && c.moveToNext()) {
                container = c.getLong(c.getColumnIndex("_id"));
            } else {
                Log.d("Launcher.LauncherProvider", "Without parent folder for this item");
                return false;
            }
        } catch (Exception e) {
            Log.w("Launcher.LauncherProvider", e);
            return false;
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ex) {
                }
            }
        }

        Intent mainIntent = new Intent(categoryTitle);
        // Among the activities that answer the action, the first one from an app with FLAG_SYSTEM
        // set is taken; an empty result or no system app returns false. If a non-system app is
        // listed before the system one, the system one is still chosen.
        List<ResolveInfo> appLst = packageManager.queryIntentActivities(mainIntent, 0);
        int count = appLst.size();
        ActivityInfo ainfo = null;
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                @SuppressWarnings("unused")
                ResolveInfo info = appLst.get(i);
                ApplicationInfo finfo = appLst.get(i).activityInfo.applicationInfo;
                if ((finfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    ainfo = (appLst.get(i)).activityInfo;
                    break;
                }
            }
        } else {
            return false;
        }

        if (ainfo == null)
            return false;
        String packageName = ainfo.packageName;
        String className = ainfo.name;

        try {
            ComponentName cn;
            ActivityInfo info;
            try {
                cn = new ComponentName(packageName, className);

                // For the dial action the component may be replaced. Off the ROM, candidate
                // package and activity pairs from DXHomeLauncherProvider are tried in array order,
                // and the first one that resolves replaces cn; if none resolves, cn stays the
                // system activity found above. On the ROM a fixed component is used instead.
                boolean isDxRom = IconUtilities.isDxRomDevice();
                boolean isDial = mainIntent.getAction().equals(Intent.ACTION_DIAL);
                if (isDial) {
                    if (!isDxRom) {
                        for (int i = 0; i < DXHomeLauncherProvider.dialerActivities.length; i++) {
                            // Setting the component narrows queryIntentActivities to that single
                            // activity, so a non-empty list means the candidate is installed and
                            // handles the action; the package array is indexed with the same i, so
                            // it must be at least as long as the activity array.
                            mainIntent.setComponent(new ComponentName(DXHomeLauncherProvider.dialerPackages[i], DXHomeLauncherProvider.dialerActivities[i]));
                            List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
                            if (list != null && list.size() > 0) {
                                cn = new ComponentName(DXHomeLauncherProvider.dialerPackages[i], DXHomeLauncherProvider.dialerActivities[i]);
                                break;
                            }
                        }
                    } else {
                        cn = new ComponentName("com.daldato.contacts", "com.daldato.contacts.DialtactsActivity");
                    }
                } else if (mainIntent.getAction().equals(Intent.ACTION_MAIN) && "vnd.android-dir/mms-sms".equals(mainIntent.getType())) {
                    if (!isDxRom) {
                        for (int i = 0; i < DXHomeLauncherProvider.mmsActivities.length; i++) {
                            mainIntent.setComponent(new ComponentName(DXHomeLauncherProvider.mmsPackages[i], DXHomeLauncherProvider.mmsActivities[i]));
                            List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
                            if (list != null && list.size() > 0) {
                                cn = new ComponentName(DXHomeLauncherProvider.mmsPackages[i], DXHomeLauncherProvider.mmsActivities[i]);
                                break;
                            }
                        }
                    } else {
                        cn = new ComponentName("com.daldato.contacts", "com.daldato.contacts.DialtactsSmsEntryActivity");
                    }
                } else if (mainIntent.getAction().equals(Intent.ACTION_VIEW) && "vnd.android.cursor.dir/contact".equals(mainIntent.getType())) {
                    if (!isDxRom) {
                        for (int i = 0; i < DXHomeLauncherProvider.contactActivities.length; i++) {
                            mainIntent.setComponent(new ComponentName(DXHomeLauncherProvider.contactPackages[i], DXHomeLauncherProvider.contactActivities[i]));
                            List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
                            if (list != null && list.size() > 0) {
                                cn = new ComponentName(DXHomeLauncherProvider.contactPackages[i], DXHomeLauncherProvider.contactActivities[i]);
                                break;
                            }
                        }
                    } else {
                        cn = new ComponentName("com.daldato.contacts", "com.daldato.contacts.DialtactsLuncherEntryActivity");
                    }
                }

                info = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException nnfe1) {
                if (Build.VERSION.SDK_INT == 7) {
                    Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className, nnfe1);
                    return false;
                }

                String[] packages = packageManager.currentToCanonicalPackageNames(new String[] {
                        packageName
                });
                cn = new ComponentName(packages[0], className);
                info = packageManager.getActivityInfo(cn, 0);
            }

            final ContentValues values = new ContentValues();
            // The stored intent gets the chosen component, replacing any component the candidate
            // loop left set, with its action switched to MAIN and new-task flags added before it
            // is serialized.
            mainIntent.setComponent(cn);
            mainIntent.setAction(Intent.ACTION_MAIN);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            values.put("intent", mainIntent.toUri(0));
            values.put("title", info.loadLabel(packageManager).toString());
            values.put("itemType", 0);
            values.put("container", container);

            db.insert("favorites", null, values);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className, e);
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Inserts a desktop folder row. The title must be a string resource at index 10 and is stored
     * as resolved text, so folder-app elements must name the folder by that text.
     */
    private boolean addDesktopFolder(SQLiteDatabase db, TypedArray a) {

        int titleId = a.getResourceId(10, 0);
        if (titleId == 0) {
            Log.w("Launcher.LauncherProvider", "Desktop UserFolder have no title!!!");
            return false;
        }

        Resources res = mContext.getResources();

        ContentValues values = new ContentValues();

        // Position values are read as strings and written into INTEGER columns, where SQLite's
        // integer affinity stores numeric text such as "3" as the integer 3; a missing attribute
        // stores null.
        values.put("screen", a.getString(2));
        values.put("cellX", a.getString(3));
        values.put("cellY", a.getString(4));
        values.put("spanX", String.valueOf(1));
        values.put("spanY", String.valueOf(1));
        values.put("title", res.getString(titleId));
        // container -100 and itemType 2 are exactly the values the desktop folder lookups in
        // addDesktopFolderApp and addDxShortcut query for.
        values.put("container", -100);
        values.put("itemType", 2);

        db.insert("favorites", null, values);
        return false;
    }

    /**
     * Adds an app row to drawer_folderapps under the drawer folder whose title equals attribute
     * 23. Unlike the desktop lookup this uses =, so the match is case-sensitive and has no
     * wildcards.
     */
    private boolean addDrawerFolderApp(SQLiteDatabase db, TypedArray a, PackageManager packageManager) {
        long container = -1;
        String folderTitle = a.getString(23);
        Cursor c = null;

        try {
            // A null title is passed as a bind argument, which SQLiteDatabase rejects with
            // IllegalArgumentException; the catch below turns that into a logged false.
            c = db.query("drawer_folders", new String[] {
                    "_id"
            }, "title" + "=?", new String[] {
                folderTitle
            }, null, null, null);
            if (c == null || !c.moveToNext()) {
                return false;
            }

            container = c.getLong(c.getColumnIndex("_id"));
        } catch (Exception e) {
            Log.w("Launcher.LauncherProvider", "load drawer floder favorite error!", e);
            return false;
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                }
            }
        }

        String packageName = a.getString(1);
        String className = a.getString(0);
        try {
            ComponentName cn;
            ActivityInfo info;
            // Component resolution and the canonical-name retry work as in addDesktopFolderApp,
            // except that a final miss is logged by the outer catch.
            try {
                cn = new ComponentName(packageName, className);
                info = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException nnfe1) {
                if (Build.VERSION.SDK_INT == 7) {
                    Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className, nnfe1);
                    return false;
                }

                String[] packages = packageManager.currentToCanonicalPackageNames(new String[] {
                        packageName
                });
                cn = new ComponentName(packages[0], className);
                info = packageManager.getActivityInfo(cn, 0);
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            final ContentValues values = new ContentValues();
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            values.put("title", info.loadLabel(packageManager).toString());
            values.put("intent", intent.toUri(0));
            values.put("container", container);
            // installTime comes from LauncherUtils for the package name as given in the XML and is
            // stored as its decimal string.
            values.put("installTime", String.valueOf(LauncherUtils.getInstallTime(mContext, packageName)));
            db.insert("drawer_folderapps", null, values);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Launcher.LauncherProvider", "Unable to add favorite: " + packageName + "/" + className, e);
        }

        return false;
    }

    /**
     * Inserts a user drawer folder whose title is resolved from the resource at index 10, with
     * categoryid and itemType read as strings from indices 19 and 18; a missing title resource
     * skips the element.
     */
    private boolean addDrawerFolder(SQLiteDatabase db, TypedArray a) {
        Resources res = mContext.getResources();

        ContentValues values = new ContentValues();
        int titleId = a.getResourceId(10, 0);
        if (titleId == 0) {
            Log.w("Launcher.LauncherProvider", "Drawer UserFolder have no title!!!");
            return false;
        }

        values.put("title", res.getString(titleId));
        values.put("categoryid", a.getString(19));
        values.put("itemType", a.getString(18));
        db.insert("drawer_folders", null, values);

        return false;
    }

    /**
     * Makes the same insert into drawer_folders as addDrawerFolder, with only the warning text
     * differing, so any difference between the two kinds of folder comes from the itemType and
     * categoryid values in the XML.
     */
    private boolean addDrawerSystemFolder(SQLiteDatabase db, TypedArray a) {
        Resources res = mContext.getResources();

        ContentValues values = new ContentValues();
        int titleId = a.getResourceId(10, 0);
        if (titleId == 0) {
            Log.w("Launcher.LauncherProvider", "Drawer SystemFolder have no title!!!");
            return false;
        }

        values.put("title", res.getString(titleId));
        values.put("categoryid", a.getString(19));
        values.put("itemType", a.getString(18));
        db.insert("drawer_folders", null, values);

        return false;
    }

    /**
     * Scans installed widget providers in the order AppWidgetManager returns them and returns the
     * first whose package equals the argument, or null when the list is null or has no match; a
     * package with several providers yields only its first.
     */
    private ComponentName findWidgetProvider(String packageNameStr) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(mContext);
        List<AppWidgetProviderInfo> providers = widgetManager.getInstalledProviders();
        if (providers == null)
            return null;

        final int providerCount = providers.size();
        for (int i = 0; i < providerCount; i++) {
            ComponentName provider = providers.get(i).provider;
            if (provider != null && provider.getPackageName().equals(packageNameStr)) {
                return provider;
            }
        }
        return null;
    }
}
