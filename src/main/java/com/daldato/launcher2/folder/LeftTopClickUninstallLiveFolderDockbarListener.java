package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.dockbar.DXDockBar;

/**
 * The delete mark of a dock-bar live-folder icon: removes the live folder.
 */
class LeftTopClickUninstallLiveFolderDockbarListener implements View.OnClickListener {
    final Launcher launcher;
    final DXDockBar dockBar;
    final DXLiveFolderIconDockbar icon;

    LeftTopClickUninstallLiveFolderDockbarListener(Launcher launcher, DXDockBar dockBar, DXLiveFolderIconDockbar icon) {
        this.launcher = launcher;
        this.dockBar = dockBar;
        this.icon = icon;
    }

    public void onClick(View view) {
        this.launcher.deleteFolder(this.icon, this.dockBar);
    }
}
