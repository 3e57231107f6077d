package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.workspace.Workspace;

/** After a page was removed, the items of the pages from that index on take their new page numbers. */
public class UpdatePageItemsTask implements Runnable {
    private final Workspace workspace;
    private final int fromIndex;

    public UpdatePageItemsTask(Workspace workspace, int fromIndex) {
        this.workspace = workspace;
        this.fromIndex = fromIndex;
    }

    @Override
    public void run() {
        workspace.updateItemPageRange(fromIndex, workspace.getChildCount() - 1);
    }
}
