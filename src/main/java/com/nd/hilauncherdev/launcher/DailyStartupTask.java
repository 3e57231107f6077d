package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;

/**
 * Startup step at 40 s when the last daily run is more than 18 hours old: runs the daily tasks and
 * records the time.
 */
class DailyStartupTask implements Runnable {

    final Launcher launcher;

    DailyStartupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        LauncherPrefs.getInstance().setLastDailyTaskTime(System.currentTimeMillis());
        DailyStartupTasks.runDailyStartupTasks(launcher);
    }
}
