/*
 * Refills the drawer's app list in place with freshly loaded, filtered apps and then asks the main
 * view's handler to follow up. It runs `loadApps` and the filtering outside the handler, then
 * signals completion with message 3 after a one-second delay.
 */
package com.nd.hilauncherdev.drawer.view;

import java.util.List;

class AppListLoader implements Runnable {
    final DrawerMainView view;

    AppListLoader(DrawerMainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The list object is cleared and refilled rather than replaced, so every holder of this
        // same reference sees the new contents.
        List list = view.appDataSource.getAppList();
        list.clear();
        list.addAll(view.filterApps(com.nd.hilauncherdev.app.AppListLoader.getInstance().loadApps(view.getContext(), true)));
        view.handler.sendEmptyMessageDelayed(3, 1000);
    }

}
