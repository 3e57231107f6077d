package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.celllayout.CellLayout$LayoutParams;
import com.daldato.launcher.view.container.celllayout.DockbarCellLayout;

/** After a drag in the dock, its items take the columns their views now stand in, and are stored. */
public class DockbarUpdateTask implements Runnable {
    private final DockbarCellLayout layout;

    public DockbarUpdateTask(DockbarCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        for (int i = 0; i < layout.getItemCount(); i++) {
            View v = layout.getItemView(i);
            if (v != null && v.getTag() instanceof ItemInfo && v.getLayoutParams() instanceof CellLayout$LayoutParams) {
                ItemInfo item = (ItemInfo) v.getTag();
                CellLayout$LayoutParams lp = (CellLayout$LayoutParams) v.getLayoutParams();
                item.cellX = lp.cellX;
                item.cellY = lp.cellY;
                ItemDataManager.getInstance().updateItems(item);
            }
        }
    }
}
