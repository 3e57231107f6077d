package com.daldato.launcher2.preference;

import android.net.Uri;

/**
 * Defines the database layout for virtual cell info.
 */
public final class VirtualCellContract {
    /**
     * The content:// style URL for the table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.daldato.dxhome.settings"
            + "/virtualcell?notify=true");
    /**
     * Same table with notify=false, for writes that should not send change notifications.
     */
    public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://com.daldato.dxhome.settings"
            + "/virtualcell?notify=false");
}
