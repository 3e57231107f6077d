package com.nd.hilauncherdev.launcher;

/**
 * Startup step at 10 s: starts the user state service.
 */
class TenSecondStartupTask implements Runnable {

    final Launcher launcher;

    TenSecondStartupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        new StartUserStateServiceTask(launcher).run();
    }
}
