package com.daldato.launcher2;

import com.daldato.launcher2.workspace.ItemInfo;

import java.util.Comparator;

/** Puts drawer folders (item type 20) before the other drawer items, keeping the rest in order. */
final class DrawerFolderComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        boolean f1 = ((ItemInfo) arg0).itemType == 20;
        boolean f2 = ((ItemInfo) arg1).itemType == 20;
        return f1 == f2 ? 0 : (f1 ? -1 : 1);
    }
}
