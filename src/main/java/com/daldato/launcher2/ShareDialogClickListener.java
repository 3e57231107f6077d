/*
 * Dialog handler that opens ThemeConstants.themeUrl through the launcher, with the theme download
 * string as the title, whichever button was pressed.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;
import android.net.Uri;

class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;

    ShareDialogClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(DialogInterface dialog, int which) {
        launcher.openUrl(Uri.parse(ThemeConstants.themeUrl), launcher.getString(R.string.theme_download));

    }
}
