/*
 * Puts back the backup taken before the last applied classification and rebuilds the drawer list
 * from storage.
 */
package com.nd.hilauncherdev.drawer.classify;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;

import java.util.List;

class RestoreTask implements Runnable {
    final RestoreConfirmListener parent;

    RestoreTask(RestoreConfirmListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        try {
            DrawerAppRemover.restoreBackup(parent.context);
            List listCache = parent.view.getAppsData().getDataList();
            listCache.clear();
            listCache.addAll(parent.view.buildDrawerItems(DrawerAppRemover.loadItems(parent.context)));
        } catch (Exception ex) {
            // Failures are only printed; message 0 is still sent, so the drawer handler hears back
            // either way.
            ex.printStackTrace();
        }
        parent.view.getDrawerHandler().sendEmptyMessage(0);
    }
}
