package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The app drawer's settings: grid, looping, background, icons. */
public class DrawerSettings {

    /** Apps in one row of the drawer. */
    public static int getCountX() {
        return prefs().getInt("count_x", 4);
    }

    /** Rows of apps on one page of the drawer. */
    public static int getCountY() {
        return prefs().getInt("count_y", 4);
    }

    public static void setCountXY(int countX, int countY) {
        prefs().edit().putInt("count_x", countX).putInt("count_y", countY).commit();
    }

    public static boolean isScreenLoopEnabled() {
        return prefs().getBoolean("screen_loop", false);
    }

    public static void setScreenLoopEnabled(boolean enabled) {
        prefs().edit().putBoolean("screen_loop", enabled).commit();
    }

    /** The drawer's background: "0" the theme's, "1" a plain colour, "2" the picture at getCustomBackgroundPath. */
    public static String getBackground() {
        return prefs().getString("background", "0");
    }

    public static void setBackground(String background) {
        prefs().edit().putString("background", background).commit();
    }

    public static void setCustomBackgroundPath(String path) {
        prefs().edit().putString("background_path", path).commit();
    }

    public static boolean isRawIconEnabled() {
        return prefs().getBoolean("raw_icon", false);
    }

    private static SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences("style_drawer", Context.MODE_PRIVATE);
    }

    public static boolean hasIconBackground() {
        return prefs().getBoolean("icon_background", false);
    }

    public static boolean isLargeIconSize() {
        return prefs().getBoolean("large_icon_size", true);
    }

    /** Whether the user has set the label size (ChangeAppLabelSizeActivity). */
    public static boolean isCustomLabelSize() {
        return prefs().getBoolean("custom_label_size", false);
    }

    public static boolean isTitleHidden() {
        return prefs().getBoolean("title_hidden", false);
    }

    /** Lines of an app's label in the drawer. */
    public static int getLabelLines() {
        return prefs().getInt("title_lines", 1);
    }

    /** The drawer's label colour (ChangeAppLabelColorActivity). */
    public static int getLabelColor() {
        return CustomIconHelper.prefs("drawer").getInt("title_text_color", android.graphics.Color.WHITE);
    }

    /** How the drawer's apps are sorted; 3: the order must be worked out again. */
    public static int getSortType() {
        return prefs().getInt("sort_type", 0);
    }

    public static void setSortType(int type) {
        prefs().edit().putInt("sort_type", type).commit();
    }
}
