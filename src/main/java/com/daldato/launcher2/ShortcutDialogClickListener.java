/*
 * Dialog handler that opens a shortcut's uri through the launcher, with the localized text of the
 * shortcut's title as the title.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;
import android.net.Uri;

import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.ShortcutInfo;

class ShortcutDialogClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final ShortcutInfo shortcutInfo;

    ShortcutDialogClickListener(Launcher launcher, ShortcutInfo shortcutInfo) {
        this.launcher = launcher;
        this.shortcutInfo = shortcutInfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The title is turned into a String because getLocalizedText takes one here, so a null
        // title would throw at toString.
        launcher.openUrl(Uri.parse(shortcutInfo.uri), LauncherUtils.getLocalizedText(shortcutInfo.title.toString()));

    }
}
