package com.daldato.launcher2.preference;

import android.net.Uri;

/**
 * Defines the database layout for drawer folders.
 */
public final class DrawerFoldersContract implements SettingsContract {
    /**
     * The content:// style URL for the table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.daldato.dxhome.settings"
            + "/drawer_folders?notify=true");
    /**
     * Same table with notify=false, for writes that should not send change notifications.
     */
    public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://com.daldato.dxhome.settings"
            + "/drawer_folders?notify=false");

    /**
     * The content:// style URL for a given row, identified by its id.
     *
     * @param id The row id.
     * @param notify True to send a notification if the content changes.
     *
     * @return The unique content URL for the specified row.
     */
    public static Uri getFolderUri(long id, boolean notify) {
        return Uri.parse("content://com.daldato.dxhome.settings"
                + "/drawer_folders/" + id + "?notify=" + notify);
    }
}
