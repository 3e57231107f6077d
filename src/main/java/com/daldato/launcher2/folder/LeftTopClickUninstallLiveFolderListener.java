package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

/**
 * The delete mark of a workspace live-folder icon: removes the live folder.
 */
class LeftTopClickUninstallLiveFolderListener implements View.OnClickListener {
    final Launcher launcher;
    final DXLiveFolderIcon icon;
    final Object caller;

    LeftTopClickUninstallLiveFolderListener(Launcher launcher, DXLiveFolderIcon icon, Object caller) {
        this.launcher = launcher;
        this.icon = icon;
        this.caller = caller;
    }

    public void onClick(View view) {
        this.launcher.deleteFolder(this.icon, this.caller);
    }
}
