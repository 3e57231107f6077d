package com.nd.hilauncherdev.launcher;

/**
 * Startup step at 2 s: lays the screens out once more, for a first layout made before the sizes
 * were known.
 */
class TwoSecondStartupTask implements Runnable {

    final Launcher launcher;

    TwoSecondStartupTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        new ScreenRefreshRetryTask(launcher).run();
    }
}
