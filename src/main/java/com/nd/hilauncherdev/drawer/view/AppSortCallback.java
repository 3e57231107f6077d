/*
 * Assigns drawer positions to a batch of apps and persists them as a data task. Positions are
 * consecutive numbers starting at the index manager's next free index. After saving, the index
 * manager is refreshed and the outcome is recorded on the main view's `sortSaved` flag.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.drawer.data.DrawerIndexManager;
import com.nd.hilauncherdev.launcher.data.task.DataTask;
import com.nd.hilauncherdev.launcher.info.LauncherItemInfo;

import java.util.Iterator;
import java.util.List;

class AppSortCallback implements DataTask {
    final DrawerMainView.IconSorter owner;
    final List apps;

    AppSortCallback(DrawerMainView.IconSorter owner, List apps) {
        this.owner = owner;
        this.apps = apps;
    }

    @Override
    public boolean execute() {
        int startIndex = DrawerIndexManager.getInstance().nextIndex();
        // Positions follow the list's iteration order; for example, if `nextIndex()` returns 10
        // and three apps are given, they get 10, 11 and 12.
        for (Iterator iterator = apps.iterator(); iterator.hasNext(); startIndex++) {
            LauncherItemInfo itemInfo = (LauncherItemInfo) iterator.next();
            itemInfo.position = startIndex;
        }

        AppListLoader manager = AppListLoader.getInstance();
        boolean result = manager.saveApps(owner.mainView.getContext(), apps);

        // This refresh runs whether the save succeeded or failed.
        DrawerIndexManager.getInstance().refresh(owner.mainView.getContext());

        owner.mainView.sortSaved = result;

        return result;
    }
}
