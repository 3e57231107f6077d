package com.daldato.launcher.exported;

/** Idle work of the main process: the stored items are checked (ones no file or app backs go). */
public class MainInitTask implements Runnable {
    private final android.app.Application app;

    public MainInitTask(android.app.Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        java.util.List<ItemInfo> items = new java.util.ArrayList<ItemInfo>(ItemDataManager.getInstance().getAllItems());
        java.util.List<ItemInfo> valid = new java.util.ArrayList<ItemInfo>(items);
        ItemDataManager.filterInvalidItems(valid);
        items.removeAll(valid);
        ItemDataManager.getInstance().deleteItems(items.toArray(new ItemInfo[items.size()]));
    }
}
