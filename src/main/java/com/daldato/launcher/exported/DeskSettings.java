package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The home screens' settings: how many there are, which one is the main one, and looping. */
public class DeskSettings {

    private static final String PREFS = "style_desk";
    private static final int DEFAULT_SCREEN_COUNT = 5;
    private static final int DEFAULT_MAIN_SCREEN = 2;

    private static SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getScreenCount() {
        return prefs().getInt("screen_count", DEFAULT_SCREEN_COUNT);
    }

    /** The 0-based screen that Home goes to. */
    public static int getMainScreen() {
        return prefs().getInt("main_screen", DEFAULT_MAIN_SCREEN);
    }

    public static void setMainScreen(int screen) {
        prefs().edit().putInt("main_screen", screen).commit();
    }

    public static boolean isScreenLoopEnabled() {
        return prefs().getBoolean("screen_loop", false);
    }

    public static void setScreenLoopEnabled(boolean enabled) {
        prefs().edit().putBoolean("screen_loop", enabled).commit();
    }

    /** Whether the home screen shows large icons (and its widgets their large layouts). */
    public static boolean isLargeIconSize() {
        return prefs().getBoolean("large_icon_size", true);
    }

    /** The home screen's label size, in sp. */
    public static int getTitleTextSize() {
        return prefs().getInt("title_text_size", 12);
    }

    public static boolean hasIconBackground() {
        return prefs().getBoolean("icon_background", false);
    }

    public static boolean isTitleHidden() {
        return prefs().getBoolean("title_hidden", false);
    }

    public static void setTitleHidden(boolean hidden) {
        prefs().edit().putBoolean("title_hidden", hidden).commit();
    }

    /** Whether the user has set the label size (ChangeAppLabelSizeActivity). */
    public static boolean isCustomLabelSize() {
        return prefs().getBoolean("custom_label_size", false);
    }

    /** Columns of the home screen's grid. */
    public static int getCountX() {
        return prefs().getInt("count_x", 4);
    }

    /** Rows of the home screen's grid. */
    public static int getCountY() {
        return prefs().getInt("count_y", 4);
    }

    public static void setCountXY(int countX, int countY) {
        prefs().edit().putInt("count_x", countX).putInt("count_y", countY).commit();
    }

    public static void setScreenCount(int count) {
        prefs().edit().putInt("screen_count", count).commit();
    }

    /** Lines of an icon's label on the home screen. */
    public static int getLabelLines() {
        return prefs().getInt("title_lines", 1);
    }

    /** The home screen's label colour (ChangeAppLabelColorActivity). */
    public static int getLabelColor() {
        return CustomIconHelper.prefs("desk").getInt("title_text_color", android.graphics.Color.WHITE);
    }

    /** 1 scrolls with the finger; 0 eases the pages after it. */
    public static int getScrollMode() {
        return prefs().getInt("scroll_mode", 1);
    }

    /** Whether a pinch on the home screen shows the screens' preview. */
    public static boolean isScreenPreviewEnabled() {
        return prefs().getBoolean("screen_preview", false);
    }

    /** Whether the home screens are locked against editing. */
    public static boolean isScreenLocked() {
        return prefs().getBoolean("screen_lock", false);
    }

    public static void setScreenLocked(boolean locked) {
        prefs().edit().putBoolean("screen_lock", locked).commit();
    }

    /** Whether the wallpaper scrolls with the home screens. */
    public static boolean isWallpaperOffsetEnabled() {
        return prefs().getBoolean("wallpaper_offset", true);
    }

    public static void setWallpaperOffsetEnabled(boolean enabled) {
        prefs().edit().putBoolean("wallpaper_offset", enabled).commit();
    }
}
