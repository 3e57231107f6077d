/*
 * Comparator that orders workspace items by cellX alone.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.workspace.ItemInfo;

import java.util.Comparator;

/**
 * ItemInfo's comparator.
 */
final class WorkspaceItemComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByOrder((ItemInfo)o1, (ItemInfo)o2);
    }

    public final int compareByOrder(ItemInfo i1, ItemInfo i2) {
        // Left-to-right order. Example: cellX 1 against 3 gives -2, and items in the same column
        // compare as equal.
        return i1.cellX - i2.cellX;
    }
}
