package com.daldato.launcher2;

import com.daldato.launcher2.workspace.ItemInfo;

import java.util.Comparator;

/** Puts drawer folders (item type 20) before the other drawer items, keeping the rest in order. */
final class DrawerFolderComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        boolean f1 = ((ItemInfo) o1).itemType == 20;
        boolean f2 = ((ItemInfo) o2).itemType == 20;
        return f1 == f2 ? 0 : (f1 ? -1 : 1);
    }
}
