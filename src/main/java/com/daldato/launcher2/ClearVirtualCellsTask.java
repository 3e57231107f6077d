/*
 * Deletes the first mTotal VirtualCellItem entries of the given list through VirtualCellManager,
 * then clears the launcher's mClearingVirtualCells flag.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.virtualcell.VirtualCellManager;
import com.daldato.launcher2.virtualcell.model.VirtualCellItem;

import java.util.ArrayList;

class ClearVirtualCellsTask implements Runnable {
    ClearVirtualCellsTask(Launcher owner, int total, ArrayList mPackages) {
        this.owner = owner;
        this.mTotal = total;
        this.mPackages = mPackages;
    }

    @Override
    public void run() {
        // mTotal must not exceed the list size or get throws, and every element read must be a
        // VirtualCellItem or the cast fails.
        for (int i = 0; i < mTotal; i++) {
            VirtualCellItem mItem = (VirtualCellItem) mPackages.get(i);
            VirtualCellManager.getInstance(owner.getApplicationContext())
                    .deleteItem(mItem.id);
        }

        owner.mClearingVirtualCells = false;
    }

    final int mTotal;

    final ArrayList mPackages;

    final Launcher owner;
}
