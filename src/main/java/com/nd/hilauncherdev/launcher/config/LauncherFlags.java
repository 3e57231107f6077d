package com.nd.hilauncherdev.launcher.config;

/** Build-time switches of the launcher. */
public final class LauncherFlags {

    /** Whether the data migration deletes the old version's preference files after copying them. */
    public static boolean removeOldPrefs = true;

    /** Whether entering search leaves the input without focus (and the keyboard hidden). */
    private static boolean searchFocusDisabled = false;

    private LauncherFlags() {
    }

    public static boolean isSearchFocusDisabled() {
        return searchFocusDisabled;
    }
}
