/*
 * Runnable that saves one drawer ShortcutInfo through DrawerAppRemover.saveItem, using the context
 * of the held DrawerMainView.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

class AddAppTask implements Runnable {
    final DrawerMainView drawerView;
    final ShortcutInfo app;

    AddAppTask(DrawerMainView drawerMainView, ShortcutInfo app) {
        this.drawerView = drawerMainView;
        this.app = app;
    }

    @Override
    public void run() {
        DrawerAppRemover.saveItem(drawerView.getContext(), app);
    }
}
