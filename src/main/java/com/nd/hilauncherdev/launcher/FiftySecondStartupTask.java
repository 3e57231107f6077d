package com.nd.hilauncherdev.launcher;

/**
 * Startup step at 50 s: starts the update check service.
 */
class FiftySecondStartupTask implements Runnable {

    final Launcher launcher;

    FiftySecondStartupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        new StartSoftUpdateServiceTask(launcher).run();
    }
}
