/*
 * State-check callback that gives every app in the list a new sort position and saves the apps. It
 * then refreshes the sort-key manager and records on the drawer whether apps are initialized. The
 * save result is also what check returns.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.drawer.data.SortKeyManager;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;

import java.util.List;

class SaveAppsCallback implements DataStateChecker.StateCallback {

    final DrawerMainView.AppsRefreshListener owner;

    final List apps;

    SaveAppsCallback(DrawerMainView.AppsRefreshListener owner, List apps) {
        this.owner = owner;
        this.apps = apps;
    }

    @Override
    public boolean check() {
        // Positions count up from the current max key: with max 10 and three apps they get 10, 11
        // and 12. Every list element must be a ShortcutInfo or the cast fails.
        int maxSortKey = SortKeyManager.getInstance().getMaxSortKey();

        for (Object obj : apps) {
            ShortcutInfo info = (ShortcutInfo) obj;
            info.position = maxSortKey;
            maxSortKey++;
        }

        // 保存应用排序key
        boolean saved = DrawerAppRemover.saveApps(
                owner.drawerView.getContext(), apps);

        // Refreshed after saving, so it is read again once the new positions are stored.
        SortKeyManager.getInstance()
                .refresh(owner.drawerView.getContext());

        // A failed save leaves appsInitialized false, and the toolbar's menu and search buttons
        // then only show a not-ready toast.
        owner.drawerView.appsInitialized = saved;

        return saved;
    }

}
