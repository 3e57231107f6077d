package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.folder.user.UserFolderView;

/** A folder's virtual item changed: the folder reloads its items; the item's view is redrawn. */
public class VirtualItemChangedRunnable implements Runnable {
    private final UserFolderView view;
    private final ScreenItem item;

    public VirtualItemChangedRunnable(UserFolderView view, ScreenItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        view.refreshFolder(true, true);
        if (item.view != null) {
            item.view.invalidate();
        }
    }
}
