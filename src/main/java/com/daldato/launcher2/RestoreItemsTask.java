/*
 * Restores items for the given package list through the launcher, then clears its mRestorePending
 * flag if it was set.
 */
package com.daldato.launcher2;

import java.util.ArrayList;

class RestoreItemsTask implements Runnable {
    RestoreItemsTask(Launcher owner, ArrayList packages) {
        this.owner = owner;
        this.packages = packages;
    }

    @Override
    public void run() {
        owner.restoreItems(packages);
        if (owner.mRestorePending) {
            owner.mRestorePending = false;
        }
    }

    final Launcher owner;

    final ArrayList packages;
}
