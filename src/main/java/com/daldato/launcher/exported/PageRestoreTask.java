package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.WorkspaceView;

/** Shows the home screen's page again after it showed its neighbour for a moment. */
public class PageRestoreTask implements Runnable {
    private final WorkspaceView view;
    private final int page;

    public PageRestoreTask(WorkspaceView view, int page) {
        this.view = view;
        this.page = page;
    }

    @Override
    public void run() {
        view.jumpToPage(page);
    }
}
