/*
 * Looks up city names in a SQLite table named cityname, inside a database at a fixed absolute
 * path. Each public method opens its own connection, runs its query, copies the results out, and
 * closes the cursor and database in finally, so no connection outlives a call. Failures are logged
 * and turned into an empty or partial result rather than thrown.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Vector;

public class CityDatabase {
    private static String TAG = "CheckOutCityUtils";

    /**
     * Returns null instead of throwing when the file cannot be opened, so callers must check for
     * null.
     */
    private static SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openOrCreateDatabase(
                    "/data/data/com.daldato.dxhome/databases/extra.db", null);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        return db;
    }

    /**
     * First tries a prefix match on the English or short name, and falls back to the Chinese or
     * short name only when that finds no rows. Each match becomes a HashMap with keys city_cn,
     * city_en, city_short and id, in rowid order. For the keyword "bei", both placeholders are
     * bound to "bei%".
     */
    public static Vector searchCities(String keyword) {

        String cityOfEn = null;
        String cityOfCn = null;
        String cityOfShort = null;
        String id = null;
        Vector ret = new Vector();

        Cursor oList = null;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();

            if (db == null) {
                return ret;
            }

            String sqlEn = "select distinct(city_cn),city_en,city_short,rowid from cityname where city_en like ?"
                    + " or city_short like ? order by rowid";

            String sqlCn = "select distinct(city_cn),city_en,city_short,rowid from cityname where city_cn like ?"
                    + " or city_short like ? order by rowid";

            // The keyword is bound as a prefix pattern for both columns
            String[] args = new String[] { keyword + "%", keyword + "%" };

            oList = db.rawQuery(sqlEn, args);

            if (oList == null || oList.getCount() == 0) {
                if (oList != null) {
                    oList.close();
                }
                oList = db.rawQuery(sqlCn, args);
            }

            if (oList.getCount() > 0 && oList.moveToFirst()) {
                int iId, iCityCn, iCityEn, iCityShort;
                try {
                    iCityCn = oList.getColumnIndexOrThrow("city_cn");
                    iCityEn = oList.getColumnIndexOrThrow("city_en");
                    iCityShort = oList.getColumnIndexOrThrow("city_short");
                    iId = oList.getColumnIndex("rowid");
                } catch (IllegalArgumentException ex) {
                    iId = oList.getColumnIndex("rowid");
                    iCityCn = 0;
                    iCityEn = 1;
                    iCityShort = 2;
                }

                do {
                    HashMap hm = new HashMap();
                    cityOfCn = oList.getString(iCityCn);
                    cityOfEn = oList.getString(iCityEn);
                    cityOfShort = oList.getString(iCityShort);
                    id = oList.getString(iId);

                    hm.put("city_cn", cityOfCn);
                    hm.put("city_en", cityOfEn);
                    hm.put("city_short", cityOfShort);
                    hm.put("id", id);

                    ret.add(hm);

                } while (oList.moveToNext());
            }
        } catch (Exception e) {
            // Rows read before the failure stay in ret, so the result can be partial.
            Log.w(TAG, e);
        } finally {
            if (oList != null) {
                oList.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return ret;
    }

    /**
     * Matches city_cn exactly and returns "" when there is no database, no match or an error. When
     * several rows match, the loop keeps overwriting, so the last row's English name is returned.
     */
    public static String findEnglishName(String cityCn) {
        String cityOfEn = "";
        Cursor oList = null;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();

            if (db == null) {
                return "";
            }

            String sql = "select city_en from cityname where city_cn =?";

            // String.valueOf turns a null argument into the literal text "null" rather than
            // binding SQL NULL.
            oList = db.rawQuery(sql, new String[] { String.valueOf(cityCn) });

            if (oList.getCount() > 0 && oList.moveToFirst()) {
                int iCityEn;
                try {
                    iCityEn = oList.getColumnIndexOrThrow("city_en");
                } catch (IllegalArgumentException ex) {
                    iCityEn = 0;
                }

                do {
                    cityOfEn = oList.getString(iCityEn);
                } while (oList.moveToNext());
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            if (oList != null) {
                oList.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return cityOfEn;
    }
}
