/*
 * Unless the launcher is paused, switches from the drawer back to the workspace, passing true,
 * then goes home.
 */
package com.daldato.launcher2;

class RefreshRunnable2 implements Runnable {
    final Launcher launcher;

    RefreshRunnable2(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (!launcher.paused) {
            launcher.showWorkspaceFromDrawer(true);
            launcher.goHome();
        }
    }
}
