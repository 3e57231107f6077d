/*
 * Reads, clears and saves rows of the search history table through the shared theme database
 * helper. Each method gets the helper, runs its SQL, catches exceptions from that work and closes
 * resources in finally. A failure therefore reaches the caller only as an empty list, a false
 * result or a save that did not happen.
 */
package com.baidu.dx.personalize.search.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.nd.hilauncherdev.theme.db.ThemeDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史辅助类
 */
public class SearchHistoryHelper {

    public static List loadHistory(Context context) {
        ThemeDatabaseHelper helper = null;
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            helper = ThemeDatabaseHelper.getInstance(context);

            // Rows are ordered by searchTime descending and capped at ten; column index 1 of each
            // row is taken as the keyword.
            cursor = helper.query("select * from ThemeSearchEntryHistory order by searchTime DESC limit 10");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(1));
                }
            }
        } catch (Exception e) {
            Log.e("ThemeShopSearchHistoryHelper", e.toString());
        } finally {
            if (helper != null) {
                helper.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static boolean clearHistory(Context context) {
        ThemeDatabaseHelper helper = null;
        try {
            helper = ThemeDatabaseHelper.getInstance(context);
            // 清除数据
            boolean res = helper.execSQL("delete from ThemeSearchEntryHistory");
            // The result of execSQL is passed through; an exception makes the method return false
            // instead.
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    public static void saveSearch(Context context, String value) {
        Cursor cursor = null;
        ThemeDatabaseHelper helper = null;
        try {
            helper = ThemeDatabaseHelper.getInstance(context);

            cursor = helper.query(HistorySql.selectEntryQuery(value));
            // A keyword already present only has its time updated, so saving keeps one row per
            // keyword as long as rows are added only here; a null cursor falls through to insert.
            if (cursor != null && cursor.getCount() != 0) {
                helper.execSQL(HistorySql.updateEntryQuery(value, System.currentTimeMillis()));
            } else {
                helper.execSQL(HistorySql.insertEntryQuery(value, System.currentTimeMillis()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }
}
