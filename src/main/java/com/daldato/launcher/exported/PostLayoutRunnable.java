package com.daldato.launcher.exported;

import java.util.List;

import com.daldato.launcher.view.container.folder.user.UserFolderView;

/**
 * Lays the folder's items out again off the main thread (in order on its grid), then has the
 * folder show them: with setWorkspaceItems its pages are bound again, else it is laid out again.
 */
public class PostLayoutRunnable implements Runnable {
    private final UserFolderView view;
    private final List items;
    private final boolean setWorkspaceItems;

    public PostLayoutRunnable(UserFolderView view, List items, boolean setWorkspaceItems) {
        this.view = view;
        this.items = items;
        this.setWorkspaceItems = setWorkspaceItems;
    }

    @Override
    public void run() {
        ItemDataManager.arrangeItems(items, DrawerSettings.getCountX(), DrawerSettings.getCountY());
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (setWorkspaceItems) {
                    view.refreshFolder(true, false);
                } else {
                    view.requestLayout();
                }
            }
        });
    }
}
