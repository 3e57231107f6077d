/*
 * Through the launcher held by the given close-drawer task, switches from the drawer to the
 * workspace, passing false, then goes home.
 */
package com.daldato.launcher2;

class WorkspaceRefreshRunnable implements Runnable {
    final CloseDrawerRunnable closeDrawer;

    WorkspaceRefreshRunnable(CloseDrawerRunnable closeDrawer) {
        this.closeDrawer = closeDrawer;
    }

    @Override
    public void run() {
        closeDrawer.launcher.showWorkspaceFromDrawer(false);
        closeDrawer.launcher.goHome();
    }
}
