package com.daldato.launcher2.dockbar;

import android.view.View;

import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.workspace.ItemInfo;

/**
 * Stores the dock's slot order (each item's cellX, in container -200) in the background.
 */
class RefreshOrderTask implements Runnable {
    private final DXDockBar dock;
    private final int count;

    RefreshOrderTask(DXDockBar dock, int count) {
        this.dock = dock;
        this.count = count;
    }

    public void run() {
        for (int i = 0; i < count && i < dock.getChildCount(); i++) {
            View child = dock.getChildAt(i);
            if (child != null && child.getTag() instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) child.getTag();
                if (info.id != -1) {
                    LauncherModel.moveItemInDatabase(dock.getContext(), info, -200L, -1, info.cellX, -1);
                }
            }
        }
    }
}
