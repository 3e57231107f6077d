package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.workspace.Workspace;

/** Posted after each draw of a workspace: after its first draw, the workspace is scrolled to its current page. */
public class PostDrawTask implements Runnable {
    private final Workspace workspace;
    private boolean done;

    public PostDrawTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        if (!done && workspace.getChildCount() > 0) {
            done = true;
            workspace.setCurrentPage(workspace.getCurrentPage());
        }
    }
}
