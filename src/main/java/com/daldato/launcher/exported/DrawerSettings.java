package com.daldato.launcher.exported;

import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The app drawer's grid settings. */
public class DrawerSettings {

    private static final int DEFAULT_COLUMNS = 4;

    /** Apps in one row of the drawer. */
    public static int getColumnCount() {
        return DEFAULT_COLUMNS;
    }

    /** Whether icons are shown as their apps draw them, not fitted to the launcher's icon size. */
    public static boolean isRawIconEnabled() {
        return prefs().getBoolean("raw_icon", false);
    }

    private static SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences("style_drawer", 0);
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
}
