package com.daldato.launcher2.drawer;

/**
 * Runs after the drawer was rebuilt: loads the item icons off the UI thread; each icon is then
 * posted back to the drawer's handler.
 */
class AllAppsReloadTask implements Runnable {
    final DXAllApps allApps;

    AllAppsReloadTask(DXAllApps allApps) {
        this.allApps = allApps;
    }

    public void run() {
        this.allApps.postBitmapLoads();
    }
}
