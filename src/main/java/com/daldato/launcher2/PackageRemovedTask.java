/*
 * For removed packages, updates the owner's virtual-cell apps with the list, skipping the work if
 * the owner is no longer the model's registered callbacks.
 */
package com.daldato.launcher2;

import java.util.ArrayList;

/**
 * Remove the package.
 * 
 */
class PackageRemovedTask implements Runnable {
    PackageRemovedTask(AppsUpdateTask loader, LauncherCallbacks owner,
            ArrayList mApp) {
        this.loader = loader;
        this.owner = owner;
        this.mApp = mApp;
    }

    @Override
    public void run() {
        if (owner != loader.model.callbacks.get()) {
            return;
        }
        owner.updateVirtualCellApps(mApp);
    }

    final AppsUpdateTask loader;

    final LauncherCallbacks owner;

    final ArrayList mApp;
}
