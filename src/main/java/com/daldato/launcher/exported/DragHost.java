package com.daldato.launcher.exported;

/** A view that takes part in dragging items: the launcher's root view, drop targets. */
public interface DragHost {
    /** Shows its items again after they changed. */
    void refresh();

    /** Adds the item to the folder; its position there, -1 when it can't be added. */
    int addItem(ItemInfo item, ItemInfo folder);
}
