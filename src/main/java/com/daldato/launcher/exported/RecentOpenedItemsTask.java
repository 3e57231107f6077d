package com.daldato.launcher.exported;

import java.util.List;

import com.daldato.launcher.view.container.folder.recentopen.RecentOpenedFolderView;

/** Stores the recently-opened folder's items off the main thread, then lays the folder out again. */
public class RecentOpenedItemsTask implements Runnable {
    private final RecentOpenedFolderView view;
    private final List items;

    public RecentOpenedItemsTask(RecentOpenedFolderView view, List items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public void run() {
        ItemDataManager.getInstance().updateItems((ItemInfo[]) items.toArray(new ItemInfo[items.size()]));
        TaskExecutor.post(new RecentOpenedLayoutTask(view));
    }
}
