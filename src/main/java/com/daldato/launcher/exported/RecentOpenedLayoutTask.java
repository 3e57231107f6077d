package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.folder.recentopen.RecentOpenedFolderView;

/** Lays the recently-opened folder out again. */
public class RecentOpenedLayoutTask implements Runnable {
    private final RecentOpenedFolderView view;

    public RecentOpenedLayoutTask(RecentOpenedFolderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
        view.invalidate();
    }
}
