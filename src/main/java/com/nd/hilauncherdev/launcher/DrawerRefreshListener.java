/*
 * Folder listener that reloads the drawer's apps each time a folder reports changed items. The
 * drawer view is looked up through the menu's launcher on every call and skipped while it is null.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.info.FolderInfo;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;

class DrawerRefreshListener implements FolderInfo.FolderListener {
    final PopupShortcutMenu menu;

    DrawerRefreshListener(PopupShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemsChanged(FolderInfo info) {
        DrawerMainView drawerView = (DrawerMainView)((Launcher)menu.launcher).getDrawerView();
        if(drawerView != null){
            drawerView.reloadApps();
        }
    }
}
