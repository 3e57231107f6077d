/*
 * Runnable that reloads the app list and rebuilds the drawer items into drawerData's own list. It
 * then asks the handler for a full refresh.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;

import java.util.List;

class ReloadAppsTask implements Runnable {

    final DrawerMainView drawerView;

    ReloadAppsTask(DrawerMainView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public void run() {
        List<SlidingItem> dataList = drawerView.drawerData.getDataList();

        dataList.clear();
        dataList.addAll(drawerView.buildDrawerItems(AppListLoader
                .getInstance().loadApps(drawerView.getContext(),
                        true)));

        // Message 3 reaches DrawerHandler after 1000 ms, where it resets data and layout and
        // closes the progress dialog.
        drawerView.handler.sendEmptyMessageDelayed(
                3, 1000);
    }

}
