/*
 * Runnable that stores a drawer app and a folder through DrawerAppRemover, using the drawer view's
 * context. It then asks the shared FolderManager to update that folder by its id, with code 2.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

    class AddAppAndFolderTask implements Runnable {
        final DrawerMainView drawerView;
        final ShortcutInfo app;
        final FolderInfo folderItem;

        AddAppAndFolderTask(DrawerMainView drawerView, ShortcutInfo app,
                FolderInfo folderItem) {
            this.drawerView = drawerView;
            this.app = app;
            this.folderItem = folderItem;
        }

        @Override
        public void run() {
            // 保存应用和包裹对象
            DrawerAppRemover.saveItem(drawerView.getContext(), app);
            // folderItem must be non-null, because its id is read right after this save.
            DrawerAppRemover.saveFolder(drawerView.getContext(), folderItem);
            // 更新包裹对象
            FolderManager.getInstance().updateFolder(folderItem.id,
                    2);
        }
    }
