package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.workspace.Workspace;

/** After a page moved, the items of the pages between its old and new place take their new page numbers. */
public class MoveScreenTask implements Runnable {
    private final Workspace workspace;
    private final int fromIndex;
    private final int toIndex;

    public MoveScreenTask(Workspace workspace, int fromIndex, int toIndex) {
        this.workspace = workspace;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void run() {
        workspace.updateItemPageRange(fromIndex, toIndex);
    }
}
