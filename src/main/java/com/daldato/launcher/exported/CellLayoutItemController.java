package com.daldato.launcher.exported;

import android.view.View;

/** Told when a workspace's pages gain or lose items, to keep their records. */
public interface CellLayoutItemController {
    void onItemAdded(View view);

    void addItem(CellLayoutItem item);

    void removeItem(CellLayoutItem item);
}
