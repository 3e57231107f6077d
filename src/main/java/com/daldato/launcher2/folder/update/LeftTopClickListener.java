package com.daldato.launcher2.folder.update;

import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.drawer.DrawerItemInfo;

/**
 * The delete mark of the update-prompt folder icon: removes the folder.
 */
class LeftTopClickListener implements View.OnClickListener {
    final DrawerItemInfo info;
    final Launcher launcher;
    final UpdatePromptFolderIcon icon;
    final Object caller;

    LeftTopClickListener(DrawerItemInfo info, Launcher launcher, UpdatePromptFolderIcon icon,
            Object caller) {
        this.info = info;
        this.launcher = launcher;
        this.icon = icon;
        this.caller = caller;
    }

    public void onClick(View view) {
        this.launcher.deleteFolder(this.icon, this.caller);
    }
}
