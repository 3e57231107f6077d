/*
 * Background thread that writes each given item back to the database one at a time, in list order.
 */
package com.daldato.launcher2;

import java.util.ArrayList;

import com.daldato.launcher2.workspace.ItemInfo;

final class WorkspaceItemSaveThread extends Thread {
    final ArrayList items;

    WorkspaceItemSaveThread(ArrayList items) {
        this.items = items;
    }

    public void run() {
        for (int i = 0; i < items.size(); i++) {
            // Every element must be an ItemInfo; any other type throws ClassCastException and
            // stops the remaining updates.
            ItemInfo itemInfo = (ItemInfo) items.get(i);
            LauncherModel.updateItemInDatabase(LauncherApplication.instance, itemInfo);
        }
    }
}
