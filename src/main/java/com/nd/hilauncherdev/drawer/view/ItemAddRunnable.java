/*
 * Writes the given launcher item's current fields to drawer storage through
 * `DrawerItemLookup.updateItem`.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.data.DrawerItemLookup;
import com.nd.hilauncherdev.launcher.info.LauncherItemInfo;

class ItemAddRunnable implements Runnable {
    final DrawerMainView view;
    final LauncherItemInfo item;

    ItemAddRunnable(DrawerMainView view, LauncherItemInfo item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        DrawerItemLookup.updateItem(view.getContext(), item);
    }
}
