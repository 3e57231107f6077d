package com.daldato.launcher.exported;

import com.daldato.appupdate.UpdateManager;
import com.daldato.launcher.style.menu.activity.LauncherSettingActivity;

/** The settings screen's work left when it closes: its update check no longer answers it. */
public class DestroyCleanupTask implements Runnable {
    private final LauncherSettingActivity activity;

    public DestroyCleanupTask(LauncherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(activity).cancelCheck();
    }
}
