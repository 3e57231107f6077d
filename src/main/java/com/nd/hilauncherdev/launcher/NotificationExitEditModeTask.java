package com.nd.hilauncherdev.launcher;

/**
 * Leaves edit mode once the workspace has started its snap back from the edit add screen (the home
 * intent).
 */
class NotificationExitEditModeTask implements Runnable {

    final Launcher launcher;

    NotificationExitEditModeTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.workspace.exitEditMode();
    }
}
