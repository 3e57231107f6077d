/*
 * Click listener that captures a launcher, an item and a dockbar folder icon when it is built. On
 * each click it passes all three to DXFolderIconDockbar.onFolderClicked; the clicked view itself
 * is not used.
 */
package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

final class DockbarFolderClickListener implements View.OnClickListener {
    final Object info;
    final Launcher launcher;
    final DXFolderIconDockbar dockbar;

    DockbarFolderClickListener(Launcher launcher, Object info, DXFolderIconDockbar dockbar) {
        this.launcher = launcher;
        this.info = info;
        this.dockbar = dockbar;
    }

    public void onClick(View view) {
        DXFolderIconDockbar.onFolderClicked(this.launcher, this.info, this.dockbar);
    }
}
