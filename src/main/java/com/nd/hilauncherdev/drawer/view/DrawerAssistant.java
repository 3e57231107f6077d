package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.item.DrawerFolderItem;
import com.nd.hilauncherdev.folder.core.FolderOpenController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

/**
 * The folder opened over the drawer, as the drawer sees it: whether it shows, whether it is the
 * app-upgrade folder, closing it; and whether the recommend folders still wait for a refresh.
 */
public class DrawerAssistant {

    private final Launcher launcher;

    private boolean refreshPending;

    public DrawerAssistant(Launcher launcher) {
        this.launcher = launcher;
    }

    /** True while a folder is open over the open drawer. */
    public boolean isShown() {
        return launcher.isDrawerOpen() && launcher.isFolderOpen();
    }

    public void dismiss() {
        launcher.closeFolder();
    }

    /** True while the open folder is the drawer's app-upgrade folder (type 6). */
    public boolean isAppUpgradeFolderOpen() {
        FolderOpenController folder = launcher.getOpenFolder();
        if (folder == null || !folder.isOpen())
            return false;
        FolderInfo info = folder.getFolderInfo();
        return info instanceof DrawerFolderItem && ((DrawerFolderItem) info).getType() == 6;
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }
}
