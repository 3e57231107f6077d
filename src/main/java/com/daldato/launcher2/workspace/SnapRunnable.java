package com.daldato.launcher2.workspace;

/**
 * Posted for the length of a page snap: if the scroller has finished by then but the snap has not
 * been committed (no frame was drawn), the workspace commits it now.
 */
class SnapRunnable implements Runnable {
    private final DXPortWorkspace workspace;

    SnapRunnable(DXPortWorkspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        if (workspace.scroller.isFinished() && workspace.targetScreen != -1) {
            workspace.computeScroll();
        }
    }
}
