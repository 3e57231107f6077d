/*
 * A Runnable that calls reloadAll on the given DXAllApps.
 */
package com.daldato.launcher2.drawer;

class ReloadTask implements Runnable {
    final DXAllApps apps;

    ReloadTask(DXAllApps apps) {
        this.apps = apps;
    }

    @Override
    public void run() {
        apps.reloadAll();
    }
}
