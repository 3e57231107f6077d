package com.daldato.launcher.exported;

import android.view.View;

/** Told when a workspace's pages gain or lose items, to keep their records. */
public interface CellLayoutItemController {
    void onItemAdded(View view);

    void addItem(ItemInfo item);

    void removeItem(ItemInfo item);

    /** The records showing the model. */
    java.util.List<ItemInfo> findItems(WidgetModel model);

    /** The item's place or state changed. */
    void updateItem(ItemInfo item);

    /** Reads the records again; with {@code all}, every container's. */
    void refresh(boolean all);
}
