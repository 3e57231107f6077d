package com.nd.hilauncherdev.theme.broadcast;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

/** The broadcasts the local themes are announced with, and where their thumbnails are kept. */
public final class ThemeBroadcasts {

    /** The local theme lists reload. */
    public static final String REFRESH_ACTION = "com.daldato.dxhome.theme.refresh";
    /** A theme was installed (extra "themeid"). */
    public static final String THEME_INSTALL_ACTION = "com.daldato.dxhome.theme.installed";
    /** A local theme was removed (extra "themeid"). */
    public static final String LOCAL_THEME_REMOVED = "com.daldato.dxhome.theme.local.removed";
    /** The current theme changed (extra "themeid"): the launcher reloads its theme. */
    public static final String ACTION_THEME_CHANGED = "com.daldato.dxhome.theme.changed";

    private ThemeBroadcasts() {
    }

    /** The key a theme's thumbnail is cached under: its type and id. */
    public static String getThumbKey(String id, int type) {
        return type + "_" + id;
    }

    /** The preview picture of a theme: a series' first preview, else the cached thumbnail. */
    public static String getPreviewPath(String id, int type) {
        if (type == 3) {
            return LauncherPaths.THEME_SERIES_DIR + id.replace('#', '_') + "/preview0.b";
        }
        return LauncherPaths.thumbnailsDir + id + ".b";
    }
}
