/*
 * Dialog handler that opens the item's uri through the launcher, with the localized form of the
 * item's title as the title; which button was pressed is not checked.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;
import android.net.Uri;

import com.daldato.launcher2.util.LauncherUtils;

class ItemDialogClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final DXLauncherAppWidgetInfo itemInfo;

    ItemDialogClickListener(Launcher launcher, DXLauncherAppWidgetInfo itemInfo) {
        this.launcher = launcher;
        this.itemInfo = itemInfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Uri.parse does no validation, so a malformed uri string still reaches openUrl.
        launcher.openUrl(Uri.parse(itemInfo.uri), LauncherUtils.getLocalizedText(itemInfo.title));

    }
}
