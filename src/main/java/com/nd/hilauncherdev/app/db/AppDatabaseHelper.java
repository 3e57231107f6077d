/*
 * Defines the app database schema for the launcher's upgrade mechanism, reporting version 7.
 * onCreate builds AppTable from the shared AppTableSchema text plus two extra columns. It also
 * creates tables for search history, browser history and favourites, web search entries,
 * recommended apps, upgrades and resources. upgrade patches older databases in independent blocks
 * keyed on oldVersion. A version-4 database runs both the below-5 and below-6 blocks. The
 * TopMenuSql statements run only when the old version is exactly 6. Failures inside the blocks are
 * mostly printed and swallowed rather than aborting the upgrade.
 */
package com.nd.hilauncherdev.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.support.LauncherSupportHelper;
import com.nd.hilauncherdev.menu.topmenu.db.TopMenuSql;

import java.util.ArrayList;

public class AppDatabaseHelper implements LauncherSupportHelper.UpgradeListener {

    @Override
    public int getVersion() {
        return 7;
    }

    @Override
    public void onCreate(SQLiteDatabase dataBase) {
        // The leading comma is needed because the schema's %1$s slot sits right after the
        // last_use_time column. This adds sub_type, defaulting to 2, and web_app_id.
        dataBase.execSQL(String.format(AppTableSchema.createTableSql,
                        "," +
                                "'sub_type' integer default 2," +
                                "'web_app_id' varchar(50)"
                )
        );

        // Every table uses IF NOT EXISTS, so running onCreate against a database that already has
        // a table leaves it untouched.
        dataBase.execSQL("CREATE TABLE IF NOT EXISTS 'SearchHistory'" +
                " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "'title' varchar(100), " +
                "'value' varchar(100), " +
                "'intent' varchar(100), " +
                "'type' varchar(100) NOT NULL, " +
                "'time' varchar(100) NOT NULL, " +
                "'identifier' varchar(100), " +
                "'data1' varchar(100), " +
                "'data2' varchar(100), " +
                "'data3' varchar(100), " +
                "'data4' varchar(100) ) ");

        dataBase.execSQL("CREATE TABLE IF NOT EXISTS 'NavWebBrowseHistory'" +
                " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "'siteName' varchar(100), " +
                "'siteURL' varchar(255), " +
                "'visitTime' INTEGER, " +
                "'visitCount' INTEGER default 1" +
                ") ");

        dataBase.execSQL("CREATE TABLE IF NOT EXISTS 'NavFavoriteSite'" +
                " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "'siteName' varchar(100), " +
                "'siteURL' varchar(255), " +
                "'createTime' INTEGER" +
                ") ");

        dataBase.execSQL("CREATE TABLE IF NOT EXISTS 'WebSearchEntryHistory'"
                + " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "'entryName' varchar(100), "
                // 最近一次使用时间
                + "'searchTime' INTEGER" + ")");

        dataBase.execSQL("CREATE TABLE IF NOT EXISTS 'RecommendApp'"
                + " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "'package_name' TEXT NOT NULL, "
                + "'title' TEXT, "
                + "'main_activity' TEXT, "
                + "'description' TEXT, "
                + "'download_url' TEXT, "
                + "'from_who' INTEGER NOT NULL  DEFAULT (0), "
                + "'icon_path' TEXT, "
                + "'icon_data' BLOB, "
                + "'type' INTEGER NOT NULL  DEFAULT (0), "
                + "'apk_size' TEXT, "
                + "'is_last_added' INTEGER NOT NULL  DEFAULT (0), "
                + "'theme_id' TEXT, "
                + "'addition_info' TEXT) "
        );

        // Columns match UpgradeAppSql.insertUpgrade, which fills all five non-id columns.
        dataBase.execSQL("CREATE TABLE IF NOT EXISTS AppUpgradeTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name varchar(100) NOT NULL, pkg varchar(100)" + " NOT NULL, "
                + "upgrade_url varchar(2000) NOT NULL, state varchar(2),"
                + " version INTEGER NOT NULL)");

        // Columns match RecommendAppSql.insertRecommend; name, pkg and type are NOT NULL.
        dataBase.execSQL("CREATE TABLE IF NOT EXISTS AppRecomTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name varchar(100) NOT NULL, pkg varchar(100)"
                + " NOT NULL, "
                + "icon varchar(128), "
                + "desc varchar(500), size long, "
                + "type varchar(2) NOT NULL)");

        // Same definition as the below-6 upgrade step, so new and upgraded databases end up with
        // the same DoutiqueRes table.
        dataBase.execSQL("CREATE TABLE IF NOT EXISTS 'DoutiqueRes'"
                + " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "'id' INTEGER,"
                + "'resid' INTEGER, "
                + "'identifier' TEXT, "
                + "'title' TEXT, "
                + "'desc' TEXT, "
                + "'restype' INTEGER NOT NULL, "
                + "'previewurl' TEXT, "
                + "'linurl' TEXT ,"
                + "'action' TEXT ,"
                + "'actionpre' TEXT "
                + ") "
        );

    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The labeled block lets break skip the rest of this step while still running the later
        // version checks.
        upgradeTo5:
        if (oldVersion < 5) {
            // If launcher data is not ready, the default entries are not added during this
            // upgrade.
            if (!DataStateChecker.isDataReady(ThemeDataManager.getContext())) {
                break upgradeTo5;
            }
            // Each entry encodes "type|sub_type". The insert loop below turns type 1 into the
            // update folder, and type 0 with sub_type 7 or 8 into the recent-installed or
            // recent-running folder.
            ArrayList<String> defaultItems = new ArrayList<String>(3);
            defaultItems.trimToSize();
            //new folder
            defaultItems.add("0|7");
            defaultItems.add("0|8");
            defaultItems.add("1|6");
            Cursor cursor = null;
            try {
                // Finds rows that already have one of the three combinations, so only missing
                // defaults are inserted.
                cursor = db.rawQuery(
                        String.format("select _id, type, sub_type from AppTable where "
                                        + "(type = %d and sub_type in (%d, %d))"
                                        + " or (type = %d and sub_type = %d)",
                                0, 7, 8,
                                1, 6)
                        , null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // For example, if only a 0/8 row exists, the list becomes [0|7, 1|6].
                        // Removing a key that is already gone does nothing, so duplicate rows are
                        // harmless.
                        defaultItems.remove(cursor.getInt(1) + "|" + cursor.getInt(2)); //delete exist
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed query skips the inserts, so nothing is added on partial knowledge.
                break upgradeTo5;
            } finally {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If all three already exist, no positions are shifted.
            if (defaultItems.size() == 0) break upgradeTo5;

            try {
                // Shifts existing top-level rows down by the number of missing defaults, freeing
                // the front positions. With two missing, pos 0 becomes 2 and the new rows take 0
                // and 1.
                db.execSQL("update AppTable set pos = pos + " + defaultItems.size() + " where con = 0");
                int index = 0;
                for (String line : defaultItems) {
                    final String[] typeAndSubType = line.split("\\|");
                    ContentValues cv = new ContentValues();
                    cv.put("con", 0);
                    cv.put("pos", index++);
                    // Type and sub_type are stored as strings; SQLite's INTEGER affinity stores
                    // such numeric text as integers.
                    cv.put("type", typeAndSubType[0]);
                    cv.put("sub_type", typeAndSubType[1]);
                    // Empty pck and cls satisfy the NOT NULL columns for the update folder. The
                    // live folders use the app's own package and fixed class names, and the
                    // current time.
                    if (Integer.parseInt(typeAndSubType[0]) == 1) {
                        cv.put("tit", ThemeDataManager.getContext().getString(R.string.folder_drawer_update));
                        cv.put("pck", "");
                        cv.put("cls", "");
                    } else if (Integer.parseInt(typeAndSubType[1]) == 7) {
                        cv.put("tit", ThemeDataManager.getContext().getString(R.string.folder_recent_installed));
                        cv.put("time", System.currentTimeMillis());
                        cv.put("pck", ThemeDataManager.getContext().getPackageName());
                        cv.put("cls", "latest_install_app_live_folder");
                    } else if (Integer.parseInt(typeAndSubType[1]) == 8) {
                        cv.put("tit", ThemeDataManager.getContext().getString(R.string.folder_recent_running));
                        cv.put("time", System.currentTimeMillis());
                        cv.put("pck", ThemeDataManager.getContext().getPackageName());
                        cv.put("cls", "often_used_live_folder");
                    }
                    db.insert("AppTable", null, cv);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Databases created before version 6 lack DoutiqueRes, so it is created here with the
        // onCreate definition.
        if (oldVersion < 6) {
            db.execSQL("CREATE TABLE IF NOT EXISTS 'DoutiqueRes'"
                            + " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "'id' INTEGER,"
                            + "'resid' INTEGER, "
                            + "'identifier' TEXT, "
                            + "'title' TEXT, "
                            + "'desc' TEXT, "
                            + "'restype' INTEGER NOT NULL, "
                            + "'previewurl' TEXT, "
                            + "'linurl' TEXT ,"
                            + "'action' TEXT ,"
                            + "'actionpre' TEXT "
                            + ") "
            );
        }

        // Requires exactly 6, so databases upgrading from below 6 do not run these statements.
        if (oldVersion == 6) {
            final String[] sqls = TopMenuSql.UPGRADE_SQLS;
            try {
                for (String sql : sqls) {
                    db.execSQL(sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("AppDataBaseHelper",
                        "Fixme:Error when upgrading db structure for log_download from " + oldVersion + " to " + newVersion);
                Log.e("AppDataBaseHelper", e.getMessage()
                );
            }
        }
    }
}
