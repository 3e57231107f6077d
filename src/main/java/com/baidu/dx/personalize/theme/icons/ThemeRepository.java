package com.baidu.dx.personalize.theme.icons;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.baidu.dx.personalize.theme.assit.ThemeScanner;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The themes on the device (the Theme table of ThemeDatabase) and the theme whose icons are served;
 * "0" is the default theme.
 */
public final class ThemeRepository {

    private static volatile String currentThemeId = "0";

    private static Context context;

    private ThemeRepository() {
    }

    public static void setCurrentThemeId(String themeId) {
        currentThemeId = themeId == null ? "0" : themeId;
    }

    /**
     * Looks on storage for theme folders not yet installed; the launcher's screen asks the user
     * to add those it finds.
     */
    public static void refresh(Activity launcher) {
        new ThemeScanner(launcher, false).startScan(true);
    }

    /** Keeps the application context the theme database is opened with. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static ThemeDatabase db() {
        return ThemeDatabase.getInstance(context != null ? context : LauncherPaths.getContext());
    }

    /**
     * The themes whose series flag is idFlag ("-1": the themes in no series), newest install first;
     * with withSeries the series (type 3) too. withRecommend: shop recommendations are not stored
     * here, so it adds none.
     */
    public static List getThemes(String idFlag, boolean withRecommend, boolean withSeries) {
        String sql = "select * from Theme where (ID_FLAG=? and type<>3)"
                + (withSeries ? " or type=3" : "") + " order by install_time desc";
        return read(sql, idFlag);
    }

    /** The themes of the series. */
    public static List getSeriesThemes(String seriesId) {
        return read("select * from Theme where ID_FLAG=? and type<>3", seriesId);
    }

    /** The theme (or series) with this id, or null. */
    public static ThemeInfo findThemeById(String id) {
        List list = read("select * from Theme where ID=?", id);
        return list.isEmpty() ? null : (ThemeInfo) list.get(0);
    }

    /** The id of the installed theme with this name (Chinese or English), or null. */
    public static String findThemeIdByName(String name) {
        List list = read("select * from Theme where (NAME=? or EN_NAME=?) and type<>3", name, name);
        return list.isEmpty() ? null : ((ThemeInfo) list.get(0)).id;
    }

    /** Counts a use of the theme: its use time is now. */
    public static void markUsed(String id) {
        db().execSQL("update Theme set use_time=?, use_count=coalesce(use_count,0)+1 where ID=?", System.currentTimeMillis(), id);
    }

    /** Records an installed theme (type 0, in no series) unpacked into dirName; false when it fails. */
    public static boolean addTheme(String id, String name, String dirName) {
        long now = System.currentTimeMillis();
        return db().execSQL("insert or replace into Theme (ID, NAME, EN_NAME, type, ID_FLAG, PATH, install_time,"
                + " use_time, use_count) values (?, ?, ?, 0, '-1', ?, ?, ?, 0)", id, name, name, dirName, now, now);
    }

    /** The theme unpacked into this folder of the themes directory, or null. */
    public static ThemeInfo findThemeByDir(String dirName) {
        List list = read("select * from Theme where PATH=? or PATH=?", dirName, dirName + "/");
        return list.isEmpty() ? null : (ThemeInfo) list.get(0);
    }

    /** Drops the theme's row; false when it fails. */
    public static boolean deleteTheme(String id) {
        return db().execSQL("delete from Theme where ID=?", id);
    }

    private static List read(String sql, String... args) {
        List list = new ArrayList();
        Cursor c = null;
        try {
            c = db().query(sql, args);
            while (c.moveToNext()) {
                ThemeInfo info = new ThemeInfo();
                info.id = c.getString(c.getColumnIndex("ID"));
                info.name = c.getString(c.getColumnIndex("NAME"));
                info.englishName = c.getString(c.getColumnIndex("EN_NAME"));
                info.description = c.getString(c.getColumnIndex("DESC"));
                info.type = c.getInt(c.getColumnIndex("type"));
                info.seriesIds = c.getString(c.getColumnIndex("ID_FLAG"));
                info.dirName = c.getString(c.getColumnIndex("PATH"));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
