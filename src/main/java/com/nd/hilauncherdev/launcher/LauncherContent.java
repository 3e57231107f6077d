package com.nd.hilauncherdev.launcher;

import android.net.Uri;

/**
 * Where the launcher's provider serves its tables.
 */
public final class LauncherContent {

    public static final String AUTHORITY = "com.daldato.dxhome.launcher.settings";
    public static final String TABLE_FAVORITES = "favorites";

    private LauncherContent() {
    }

    /** The workspace items: apps, shortcuts, folders and widgets with their places. */
    public static Uri getFavoritesUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES);
    }
}
