package com.daldato.launcher2;

import com.daldato.launcher2.workspace.ItemInfo;

import java.util.Comparator;

/** Orders items by their stored sort order. */
final class PositionComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        long p1 = ((ItemInfo) arg0).sortOrder;
        long p2 = ((ItemInfo) arg1).sortOrder;
        return p1 == p2 ? 0 : (p1 > p2 ? 1 : -1);
    }
}
