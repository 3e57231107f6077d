package com.nd.hilauncherdev.launcher;

/**
 * Startup step at 5 s: starts the real-time state service.
 */
class FiveSecondStartupTask implements Runnable {

    final Launcher launcher;

    FiveSecondStartupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        new StartRealTimeStateServiceTask(launcher).run();
    }
}
