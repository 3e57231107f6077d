package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.config.LauncherConfig;

/** Applies the build's preset once the home screen is ready. */
final class ConfigStartupTask implements Runnable {

    final Launcher launcher;

    ConfigStartupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        LauncherConfig.getInstance(launcher).apply();
    }
}
