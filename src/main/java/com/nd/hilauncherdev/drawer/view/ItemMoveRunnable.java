/*
 * Persists an app that has been moved into a folder, then the folder itself, and bumps the
 * folder's version. Bumping the version makes the change visible to folder synchronization.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.data.DrawerItemLookup;
import com.nd.hilauncherdev.folder.model.FolderSyncManager;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.LauncherItemInfo;

class ItemMoveRunnable implements Runnable {
    final DrawerMainView view;
    final LauncherItemInfo item;
    /**
     * Its `id` is used as the key for the version bump, so it must already be set.
     */
    final FolderInfo targetItem;

    ItemMoveRunnable(DrawerMainView view, LauncherItemInfo item, FolderInfo targetItem) {
        this.view = view;
        this.item = item;
        this.targetItem = targetItem;
    }

    @Override
    public void run() {
        // 将此应用移动到文件夹后更新文件夹id
        DrawerItemLookup.updateItem(view.getContext(), item);

        DrawerItemLookup.updateFolder(view.getContext(), targetItem);

        // 更新文件夹信息版本号，以保证抽屉同步桌面文件夹信息时把这次更改同步过去
        FolderSyncManager.getInstance().updateVersion(targetItem.id, 2);
    }
}
