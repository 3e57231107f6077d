/*
 * Records a theme series in the Theme table. It points the ID_FLAG of each member theme at the
 * series id, and it adds one type-3 row for the series itself when none exists yet. save() splits
 * idFlags on '|' into a quoted IN list and checks for an existing series row. It runs the update,
 * then runs the insert only if that row was missing. The database and the cursor it opens are
 * closed in the finally block on every path.
 */
package com.nd.hilauncherdev.theme.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

public class ThemeDbWriter {


    public static boolean save(ThemeSeriesInfo theme) {
        ThemeDatabase db = null;
        boolean result = false;
        Cursor cursor = null;
        // A null theme or empty idFlags returns false before the database is opened.
        if (theme == null || TextUtils.isEmpty(theme.idFlags)) {
            return result;
        }
        try {
            // split takes a regex, so the pipe is escaped to match a literal '|'.
            String[] sqlIds = theme.idFlags.split("\\|");
            if (sqlIds == null) {
                return result;
            }
            String sqlID = "";
            // Builds the IN list: idFlags "a|b" gives sqlID "'a','b'".
            for (int i = 0; i < sqlIds.length; i++) {
                if (i != 0)
                    sqlID = sqlID + ",";
                sqlID = sqlID + "'" + escapeSql(sqlIds[i]) + "'";
            }
            db = ThemeDatabase.getInstance(LauncherPaths.getAppContext());
            cursor = db.query("select * from Theme WHERE ID='" + escapeSql(theme.seriesId) + "' AND type=3");
            boolean bExisted = cursor != null && cursor.getCount() > 0;

            // The update runs even when the series row already exists, so member themes are
            // re-pointed on every save.
            String updateThemeSql = "update 'Theme' set ID_FLAG='" + escapeSql(theme.seriesId) + "' WHERE ID in (" + sqlID + ")";

            // The series row gets fixed values: type 3, Version "1.0", versioncode 1, base_density
            // 1.5, install_time and use_time set to now, and use_count 0.
            String addThemeSql = String.format("INSERT INTO 'Theme'('ID','NAME','EN_NAME','DESC','EN_DESC','Version','type','pandaflag'," +
                            "'versioncode','base_density','ID_FLAG','PATH','install_time','use_time','use_count'," +
                            "'support_v6','guarded','guarded_version','res_type','launcher_min_version') " +
                            "VALUES('%s','%s','%s','%s','%s','%s','%s',%s,%s,%s,'%s','%s',%s,%s,%s,%s,%s,%s,%s,%s)",
                    escapeSql(theme.seriesId), escapeSql(theme.name), escapeSql(theme.englishName), escapeSql(theme.description), "", "1.0", 3, theme.pandaFlag, 1, 1.5,
                    escapeSql(theme.idFlags), "", System.currentTimeMillis(), System.currentTimeMillis(),
                    0, 1, 0, 1, 0, 5998);

            boolean updateThemeOk = db.execSQL(updateThemeSql);
            // Short-circuit: when the series row already exists, the insert is skipped and counted
            // as success.
            boolean addThemeOk = bExisted || db.execSQL(addThemeSql);

            if (updateThemeOk && addThemeOk) {
                result = true;
                Log.e("ThemeManagerFactory", "save to db seriesId=" + theme.seriesId + " successful...");
            } else {
                Log.e("ThemeManagerFactory", "save to db seriesId=" + theme.seriesId + " failed...");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ThemeManagerFactory", "save to db seriesId=" + theme.seriesId + " failed...");
        } finally {
            // Runs on success, failure and exception alike.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null ) {
                db.close();
            }
        }
        return result;
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(Object value) {
        return value == null ? null : String.valueOf(value).replace("'", "''");
    }

}
