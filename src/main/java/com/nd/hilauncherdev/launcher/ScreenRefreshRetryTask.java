/*
 * Posted task that asks the launcher's workspace to lay its screens out again.
 */
package com.nd.hilauncherdev.launcher;

class ScreenRefreshRetryTask implements Runnable {

    final Launcher launcher;

    ScreenRefreshRetryTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.workspace.refreshLayout();
    }
}
