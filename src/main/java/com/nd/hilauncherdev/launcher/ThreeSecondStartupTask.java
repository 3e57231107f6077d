package com.nd.hilauncherdev.launcher;

/**
 * Startup step at 3 s: starts the charging service.
 */
class ThreeSecondStartupTask implements Runnable {

    final Launcher launcher;

    ThreeSecondStartupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        new StartChargingServiceTask(launcher).run();
    }
}
