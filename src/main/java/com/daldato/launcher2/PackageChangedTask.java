/*
 * Passes changed apps to LauncherCallbacks.bindApps with the reorder flag, but only if the owner
 * is still the model's current callbacks object when the task runs.
 */
package com.daldato.launcher2;

import java.util.ArrayList;

/**
 * Package changed.
 */
class PackageChangedTask implements Runnable {
    PackageChangedTask(AppsUpdateTask loader,
            LauncherCallbacks owner, ArrayList mApp, boolean reorderFavorite) {
        this.loader = loader;
        this.owner = owner;
        this.mApp = mApp;
        this.mFlag = reorderFavorite;
    }

    @Override
    public void run() {
        // Identity check: a task queued for a replaced callbacks object does nothing.
        if (owner != loader.model.callbacks.get()) {
            return;
        }
        owner.bindApps(mApp, mFlag);
    }

    final AppsUpdateTask loader;

    final LauncherCallbacks owner;

    final ArrayList mApp;
    final boolean mFlag;
}
