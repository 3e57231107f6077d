package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.dockbar.DXDockBar;

/**
 * The delete mark of a dock-bar folder icon: closes the folder if it is open, then removes it.
 */
class LeftTopClickUninstallShortcutDockbarListener implements View.OnClickListener {
    final Launcher launcher;
    final DXDockBar dockBar;
    final DXFolderIconDockbar icon;

    LeftTopClickUninstallShortcutDockbarListener(Launcher launcher, DXDockBar dockBar, DXFolderIconDockbar icon) {
        this.launcher = launcher;
        this.dockBar = dockBar;
        this.icon = icon;
    }

    public void onClick(View view) {
        if (((FolderInfo2) this.icon.getTag()).opened) {
            this.launcher.closeOpenFolder(false);
        }
        this.launcher.deleteFolder(this.icon, this.dockBar);
    }
}
