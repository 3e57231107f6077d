package com.daldato.launcher2;

import com.daldato.launcher2.workspace.ItemInfo;

import java.util.Comparator;

/** Orders items by their stored sort order. */
final class PositionComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        long p1 = ((ItemInfo) o1).sortOrder;
        long p2 = ((ItemInfo) o2).sortOrder;
        return p1 == p2 ? 0 : (p1 > p2 ? 1 : -1);
    }
}
