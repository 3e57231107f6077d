package com.daldato.launcher.exported;

import com.daldato.launcher.style.view.WorkspaceView;

/** Deletes from the store the items of the "+" page that was cleared. */
public class CellItemsRemover implements Runnable {
    private final WorkspaceView view;
    private final ItemInfo[] items;

    public CellItemsRemover(WorkspaceView view, ItemInfo[] items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public void run() {
        ItemDataManager.getInstance().deleteItems(items);
    }
}
