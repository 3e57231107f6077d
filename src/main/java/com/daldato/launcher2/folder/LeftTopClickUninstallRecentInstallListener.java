package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

/**
 * The delete mark of a recent-install folder icon: removes the folder.
 */
class LeftTopClickUninstallRecentInstallListener implements View.OnClickListener {
    final Launcher launcher;
    final DXRecentInstallFolderIcon icon;
    final Object caller;

    LeftTopClickUninstallRecentInstallListener(Launcher launcher, DXRecentInstallFolderIcon icon, Object caller) {
        this.launcher = launcher;
        this.icon = icon;
        this.caller = caller;
    }

    public void onClick(View view) {
        this.launcher.deleteFolder(this.icon, this.caller);
    }
}
