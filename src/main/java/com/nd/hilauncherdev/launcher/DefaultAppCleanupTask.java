package com.nd.hilauncherdev.launcher;

/** Drops the default-app choices that earlier versions made for the launcher's own package. */
public class DefaultAppCleanupTask implements Runnable {

    private final Launcher launcher;

    public DefaultAppCleanupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.getPackageManager().clearPackagePreferredActivities(launcher.getPackageName());
    }
}
