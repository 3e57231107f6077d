package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.folder.user.UserFolderView;

/** An item state change put off until the item data has loaded. */
public class ItemStateRunnable implements Runnable {
    private final UserFolderView view;
    private final ItemInfo info;
    private final int state;

    public ItemStateRunnable(UserFolderView view, ItemInfo info, int state) {
        this.view = view;
        this.info = info;
        this.state = state;
    }

    @Override
    public void run() {
        UserFolderView.setItemStateOf(view, info, state);
    }
}
