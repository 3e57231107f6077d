package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.folder.user.UserFolderView;

/** A folder refresh put off until the item data has loaded. */
public class RefreshFolderRunnable implements Runnable {
    private final UserFolderView view;
    private final boolean layout;
    private final boolean needRefreshChild;

    public RefreshFolderRunnable(UserFolderView view, boolean layout, boolean needRefreshChild) {
        this.view = view;
        this.layout = layout;
        this.needRefreshChild = needRefreshChild;
    }

    @Override
    public void run() {
        view.refreshFolder(layout, needRefreshChild);
    }
}
