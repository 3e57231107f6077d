package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

/**
 * Opens the recent-install folder for the clicked icon.
 */
final class RecentFolderIconClickListener implements View.OnClickListener {
    final Object info;
    final Launcher launcher;
    final DXRecentInstallFolderIcon icon;

    RecentFolderIconClickListener(Launcher on, DXRecentInstallFolderIcon dXRecentInstallFolderIcon, Object obj) {
        this.launcher = on;
        this.icon = dXRecentInstallFolderIcon;
        this.info = obj;
    }

    public void onClick(View view) {
        this.launcher.openFolder(this.icon, this.info);
    }
}
