/*
 * Stores the automatic wallpaper change settings as key-value pairs in the private preferences
 * file "wallpaper_settings_pref": an enabled flag, whether a wallpaper was picked, a chosen path,
 * an interval, a first-open flag, next and last change times, the last applied path and the change
 * range. Each getter reads one key with a fixed default, and each setter writes one key and
 * commits it synchronously. The preferences handle is a static field set by the constructor, so
 * every accessor depends on an instance having been built first.
 */
package com.nd.hilauncherdev.wallpaper.autochange.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;

public class AutoChangePrefs extends IconLayoutManager {

    private static AutoChangePrefs instance;

    static android.content.SharedPreferences prefs = null;

    /**
     * Builds a new instance on every call, which reopens the preferences file and replaces the
     * static handle; the instance field only keeps the most recent one.
     */
    public static synchronized AutoChangePrefs getInstance() {
        instance = new AutoChangePrefs();
        return instance;
    }

    private AutoChangePrefs() {
        this(LauncherPaths.getContext());
    }

    protected AutoChangePrefs(Context context) {
        super(context);
        prefs = context.getSharedPreferences("wallpaper_settings_pref", Context.MODE_PRIVATE);
    }

    /** 是否加载自动换壁纸，默认为false */
    public synchronized boolean isAutoChangeEnabled() {
        return prefs.getBoolean("pref_auto_change_wallpaper", false);
    }

    public synchronized void setAutoChangeEnabled(boolean isAutoChange) {
        // commit() writes to disk before returning; its success result is not checked here or in
        // the other setters.
        prefs.edit().putBoolean("pref_auto_change_wallpaper", isAutoChange).commit();
    }

    /** 是否已选择壁纸，默认为true */
    public synchronized boolean isHasSelectWallpaper() {
        return prefs.getBoolean("pref_has_select_wallpaper", true);
    }

    public synchronized void setHasSelectWallpaper(boolean isHasSelect) {
        prefs.edit().putBoolean("pref_has_select_wallpaper", isHasSelect).commit();
    }

    /** 用户手动选择的壁纸路径，默认为空 */
    public synchronized String getSelectedWallpaperPath() {
        return prefs.getString("pref_selected_wallpaper_path", "");
    }

    public synchronized void setSelectedWallpaperPath(String path) {
        prefs.edit().putString("pref_selected_wallpaper_path", path).commit();
    }

    /** 自动更换壁纸的间隔时间，默认为3 */
    public synchronized void setAlarmTime(int time) {
        prefs.edit().putInt("pref_alarm_time_setting", time).commit();
    }

    public synchronized int getAlarmTime() {
        return prefs.getInt("pref_alarm_time_setting", 3);
    }

    /** 是否是第一次打开“自动换壁纸” */
    public synchronized boolean isFirstOpenAutoChange() {
        return prefs.getBoolean("pref_is_first_open_auto_change_wallpaper", true);
    }

    public synchronized void setFirstOpenAutoChange(boolean isFirstOpen) {
        prefs.edit().putBoolean("pref_is_first_open_auto_change_wallpaper", isFirstOpen).commit();
    }

    /** 下次自动换壁纸的时间 */
    public synchronized void setNextChangeTime(long time) {
        prefs.edit().putLong("pref_change_wallpaper_next_time", time).commit();
    }

    public synchronized long getNextChangeTime() {
        // With no stored time the default is taken at call time, so an unset value reads as the
        // current moment and moves forward on every call.
        return prefs.getLong("pref_change_wallpaper_next_time", System.currentTimeMillis());
    }

    /** 上次换壁纸的时间 */
    public synchronized void setLastChangeTime(long time) {
        prefs.edit().putLong("pref_change_wallpaper_last_time", time).commit();
    }

    public synchronized String getLastApplyWallpaperPath() {
        return prefs.getString("pref_last_apply_wallpaper_path", "");
    }

    public synchronized void setLastApplyWallpaperPath(String path) {
        prefs.edit().putString("pref_last_apply_wallpaper_path", path).commit();
    }

    /** Whether every wallpaper is in the change range (true until the user picks some). */
    public synchronized boolean isRangeSelectAll() {
        return prefs.getBoolean("pref_range_select_all", true);
    }

    public synchronized void setRangeSelectAll(boolean all) {
        prefs.edit().putBoolean("pref_range_select_all", all).commit();
    }

    /** The paths of the wallpapers picked for the change range. */
    public synchronized java.util.Set<String> getSelectedWallpapers() {
        // Copies the stored set, since the set returned by getStringSet must not be changed;
        // callers may edit the result freely. Returns an empty set when nothing is stored.
        return new java.util.HashSet<String>(prefs.getStringSet("pref_selected_wallpaper_paths", new java.util.HashSet<String>()));
    }

    public synchronized void setSelectedWallpapers(java.util.Set<String> paths) {
        // Stores a copy, so later edits to the caller's set do not reach the saved value.
        prefs.edit().putStringSet("pref_selected_wallpaper_paths", new java.util.HashSet<String>(paths)).commit();
    }
}
