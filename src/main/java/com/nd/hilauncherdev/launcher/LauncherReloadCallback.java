/*
 * Model reload listener: each time the model reports a reload, the launcher runs checkDefaultHome.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model.load.ModelCallbacks;

/** Callbacks to notify launcher reloaded. */
class LauncherReloadCallback implements ModelCallbacks.ReloadListener {

    final Launcher launcher;

    LauncherReloadCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onModelReloaded() {
        launcher.checkDefaultHome();
    }

}
