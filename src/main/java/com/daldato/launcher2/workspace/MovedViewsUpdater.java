package com.daldato.launcher2.workspace;

/**
 * Stores the cells of the icons a drag shifted, in the background.
 */
class MovedViewsUpdater implements Runnable {
    private final Workspace workspace;

    MovedViewsUpdater(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        workspace.updateMovedViewsInDatabase();
    }
}
