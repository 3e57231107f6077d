package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

/**
 * Opens the captured folder icon with its info when the icon is clicked.
 */
final class FolderIconClickListener implements View.OnClickListener {
    final Object info;
    final Launcher launcher;
    final DXFolderIcon icon;

    FolderIconClickListener(Launcher on, DXFolderIcon dXFolderIcon, Object obj) {
        this.launcher = on;
        this.icon = dXFolderIcon;
        this.info = obj;
    }

    public void onClick(View view) {
        this.launcher.openFolder(this.icon, this.info);
    }
}
