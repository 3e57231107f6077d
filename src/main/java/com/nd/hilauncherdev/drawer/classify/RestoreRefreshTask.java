/*
 * Drops the unsaved classified preview by rebuilding the drawer's data list from what storage
 * holds, then sends message 1 to the drawer handler; nothing is restored from the backup.
 */
package com.nd.hilauncherdev.drawer.classify;


import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import java.util.List;

class RestoreRefreshTask implements Runnable {
    final RestoreResultClickListener parent;

    RestoreRefreshTask(RestoreResultClickListener listener) {
        parent=listener;
    }

    @Override
    public void run() {
        List listCache = parent.view.getAppsData().getDataList();
        listCache.clear();
        listCache.addAll(parent.view.buildDrawerItems(DrawerAppRemover.
                loadItems(parent.context)));
        parent.view.getDrawerHandler().sendEmptyMessage(1);
    }
}
