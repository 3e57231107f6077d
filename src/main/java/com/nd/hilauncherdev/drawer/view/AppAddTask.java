/*
 * Runnable that stores one ShortcutInfo for the drawer via DrawerAppRemover.saveItem, using the
 * held drawer view's context; same work as AddAppTask.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

class AppAddTask implements Runnable {

    final DrawerMainView drawerView;

    final ShortcutInfo app;

    AppAddTask(DrawerMainView drawerView, ShortcutInfo app) {
        this.drawerView = drawerView;
        this.app = app;
    }

    @Override
    public void run() {
        DrawerAppRemover.saveItem(drawerView.getContext(), app);
    }

}
