package com.daldato.launcher.exported;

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
        return LauncherConfig.getContext().getSharedPreferences("style_drawer", 0).getBoolean("raw_icon", false);
    }
}
