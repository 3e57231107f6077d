/*
 * Runnable that calls refreshLayout on the launcher's workspace when it runs.
 */
package com.nd.hilauncherdev.launcher;

class ScreenRefreshTask implements Runnable {

    final Launcher launcher;

    ScreenRefreshTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.workspace.refreshLayout();
    }

}
