package com.daldato.launcher2.workspace;

/**
 * Stores the items' new screens after a page moved from one place to another, in the background.
 */
class ScreenMoveTask implements Runnable {
    private final Workspace workspace;
    private final int from;
    private final int to;

    ScreenMoveTask(Workspace workspace, int from, int to) {
        this.workspace = workspace;
        this.from = from;
        this.to = to;
    }

    public void run() {
        workspace.updateItemScreens(from, to);
    }
}
