/*
 * Opens the recent-install folder when its icon is clicked. It hands the launcher the icon and
 * item captured at construction; the clicked view itself is not used.
 */
package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

final class RecentFolderIconClickListener implements View.OnClickListener {
    final Object info;
    final Launcher launcher;
    final DXRecentInstallFolderIcon icon;

    RecentFolderIconClickListener(Launcher launcher, DXRecentInstallFolderIcon icon, Object info) {
        this.launcher = launcher;
        this.icon = icon;
        this.info = info;
    }

    public void onClick(View view) {
        this.launcher.openFolder(this.icon, this.info);
    }
}
