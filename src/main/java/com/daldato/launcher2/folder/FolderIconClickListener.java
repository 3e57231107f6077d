/*
 * Opens a folder when its icon is clicked. It hands the launcher the icon and item captured at
 * construction rather than the clicked view.
 */
package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

final class FolderIconClickListener implements View.OnClickListener {
    final Object info;
    final Launcher launcher;
    final DXFolderIcon icon;

    FolderIconClickListener(Launcher launcher, DXFolderIcon icon, Object info) {
        this.launcher = launcher;
        this.icon = icon;
        this.info = info;
    }

    public void onClick(View view) {
        this.launcher.openFolder(this.icon, this.info);
    }
}
