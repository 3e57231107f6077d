package com.nd.hilauncherdev.launcher;

import android.os.Handler;

/** Keeps the application's model in step with the launcher's database while the launcher runs. */
public class ModelHelper {

    private final Launcher launcher;
    private AppModelObserver observer;

    public ModelHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    public void register() {
        if (observer != null || !(launcher.getApplication() instanceof BaseLauncherApplication)) {
            return;
        }
        observer = new AppModelObserver((BaseLauncherApplication) launcher.getApplication(), new Handler());
        launcher.getContentResolver().registerContentObserver(LauncherContent.getFavoritesUri(), true, observer);
    }

    public void unregister() {
        if (observer != null) {
            launcher.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
