package com.nd.hilauncherdev.launcher;

import android.view.View;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.folder.manager.ViewEventListener;

/**
 * Installed on the open folder when its last shortcut is hidden, so the drawer catches up once the
 * folder view updates.
 */
class DrawerRefreshListener implements ViewEventListener {
    final PopupShortcutMenu menu;

    DrawerRefreshListener(PopupShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onViewPrepared(View view) {

    }

    @Override
    public void onViewUpdated(View view) {
        // Reloads the drawer's apps. Without a drawer view, nothing happens.
        DrawerMainView drawerView = (DrawerMainView)((Launcher)menu.launcher).getDrawerView();
        if(drawerView != null){
            drawerView.reloadApps();
        }
    }
}
