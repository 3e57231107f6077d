/*
 * Adds the apps through the owner's addItems and, when Launcher.hasVirtualCellApp is set, also
 * updates its virtual-cell apps with the same list.
 */
package com.daldato.launcher2;

import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;

import java.util.ArrayList;

/**
 * Binds added apps to the current callbacks.
 */
class PackageUpdatedTask implements Runnable {
    PackageUpdatedTask(AppsUpdateTask loader,
            LauncherCallbacks owner, ArrayList mApp) {
        this.loader = loader;
        this.owner = owner;
        this.mApp = mApp;
    }

    @Override
    public void run() {
        // Skips everything when the owner is not the model's current callbacks, so replaced
        // callbacks receive nothing.
        if (owner != loader.model.callbacks.get()) {
            return;
        }
        owner.addItems(mApp);
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.Model",
                            "LauncherModel ,PackageUpdatedTask add Launcher.hasVirtualCellApp="
                                + Launcher.hasVirtualCellApp);
        }
        // The static flag is read at run time, not when the task was created.
        if (Launcher.hasVirtualCellApp) {
            owner.updateVirtualCellApps(mApp);
        }
    }

    final AppsUpdateTask loader;

    final LauncherCallbacks owner;

    final ArrayList mApp;
}
