/*
 * Completes a drop using the PostAnimationListener's fields: the type of the drop target held in
 * tag chooses the workspace or the dock-bar finish step for the dropped view.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.dockbar.DXDockBar;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.Workspace;

class DragDropTask implements Runnable {
    DragDropTask(PostAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.tag instanceof Workspace) {
            listener.launcher.finishWorkspaceDrop(listener.view);
        } else if (listener.tag instanceof DXDockBar) {
            listener.launcher.finishDockBarDrop(listener.view);
        }

        // Only with animate set, a dropped FolderInfo is saved through LauncherModel and then
        // passed to updateFolder, in that order.
        if (listener.animate) {
            ItemInfo info = (ItemInfo) listener.view.getTag();
            if (info instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) info;
                LauncherModel.updateItemInDatabase(listener.targetLauncher, folderInfo);
                listener.launcher.updateFolder(folderInfo);
            }
        }
    }

    final PostAnimationListener listener;
}
