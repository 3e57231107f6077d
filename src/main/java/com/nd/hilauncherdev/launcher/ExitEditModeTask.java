package com.nd.hilauncherdev.launcher;

/**
 * Leaves edit mode once the workspace has started its snap back from the edit add screen (BACK
 * key).
 */
class ExitEditModeTask implements Runnable {

    final Launcher launcher;

    ExitEditModeTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.workspace.exitEditMode();
    }
}
