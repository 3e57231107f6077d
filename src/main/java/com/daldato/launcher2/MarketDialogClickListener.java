/*
 * Dialog handler that opens the launcher's themeMarketUrl with an empty title, whichever button
 * was pressed.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;
import android.net.Uri;

class MarketDialogClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;

    MarketDialogClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(DialogInterface dialog, int which) {
        launcher.openUrl(Uri.parse(launcher.themeMarketUrl), "");

    }
}
