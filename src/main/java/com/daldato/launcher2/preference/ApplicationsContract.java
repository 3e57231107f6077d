package com.daldato.launcher2.preference;

import android.net.Uri;

/**
 * Defines the database layout for user applications.
 */
public final class ApplicationsContract {
    /**
     * The content:// style URL for the table.
     */
    public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://com.daldato.dxhome.settings"
            + "/applications?notify=false");
}
