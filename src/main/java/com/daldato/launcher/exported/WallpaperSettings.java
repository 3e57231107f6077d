package com.daldato.launcher.exported;

import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

/** The auto-change wallpaper settings of the settings screen, kept in the program's {@link AutoChangePrefs}. */
public class WallpaperSettings {

    /** True until the user first turns the auto change on. */
    public static boolean isNeedRangeSelection() {
        return AutoChangePrefs.getInstance().isFirstOpenAutoChange();
    }

    public static void setNeedRangeSelection(boolean need) {
        AutoChangePrefs.getInstance().setFirstOpenAutoChange(need);
    }

    public static boolean isAutoChangeEnabled() {
        return AutoChangePrefs.getInstance().isAutoChangeEnabled();
    }

    public static void setAutoChangeEnabled(boolean enabled) {
        AutoChangePrefs.getInstance().setAutoChangeEnabled(enabled);
    }

    /** Whether every wallpaper is in the range. */
    public static boolean isRangeAll() {
        return AutoChangePrefs.getInstance().isRangeSelectAll();
    }
}
