package com.daldato.launcher2;

import com.daldato.launcher2.util.AppPrefs;

/**
 * Runs once after the launcher is upgraded: the new version is recorded, so the next start is no
 * upgrade.
 */
class UpdateRunnable implements Runnable {
    private final LauncherApplication app;

    UpdateRunnable(LauncherApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        AppPrefs.setLastVersionCode(app, LauncherApplication.versionCode);
    }
}
