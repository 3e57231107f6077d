/*
 * Deferred task that looks at the launcher's last clicked view. If its tag is an unlocked folder,
 * it clears the drag state, binds the launcher's open-folder view to that view and folder, and
 * opens it. With no click view, a locked folder or any other tag, nothing happens.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.info.FolderInfo;

/** Opens the folder behind the clicked view unless it is locked. */
class PendingItemDropTask implements Runnable {

    final Launcher launcher;

    PendingItemDropTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.clickView != null) {
            Object item = launcher.clickView.getTag();
            if (item instanceof FolderInfo) {
                FolderInfo folder = (FolderInfo) item;
                if (!folder.locked) {
                    launcher.clearDragState();
                    launcher.openFolder.bind(launcher.clickView, folder);
                    launcher.openFolder.open(1, 1);
                }
            }
        }
    }

}
