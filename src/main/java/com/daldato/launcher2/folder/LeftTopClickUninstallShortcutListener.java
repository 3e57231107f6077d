package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

/**
 * The delete mark of a workspace folder icon: removes the folder that the icon shows.
 */
class LeftTopClickUninstallShortcutListener implements View.OnClickListener {
    final Launcher launcher;
    final DXFolderIcon icon;
    final Object caller;

    LeftTopClickUninstallShortcutListener(Launcher launcher, DXFolderIcon icon, Object caller) {
        this.launcher = launcher;
        this.icon = icon;
        this.caller = caller;
    }

    public void onClick(View view) {
        this.launcher.deleteFolder(this.icon, this.caller);
    }
}
