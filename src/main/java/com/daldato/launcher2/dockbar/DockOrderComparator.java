package com.daldato.launcher2.dockbar;

import com.daldato.launcher2.workspace.ItemInfo;

import java.util.Comparator;

/** Orders dock items by their slot (cellX). */
class DockOrderComparator implements Comparator<ItemInfo> {
    public int compare(ItemInfo a, ItemInfo b) {
        return a.cellX - b.cellX;
    }
}
