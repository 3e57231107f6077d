package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.workspace.Workspace;

/** Deletes the items of a page removed from a workspace from the item store. */
public class DeleteItemsTask implements Runnable {
    private final Workspace workspace;
    private final ItemInfo[] items;

    public DeleteItemsTask(Workspace workspace, ItemInfo[] items) {
        this.workspace = workspace;
        this.items = items;
    }

    @Override
    public void run() {
        ItemDataManager.getInstance().deleteItems(items);
    }
}
