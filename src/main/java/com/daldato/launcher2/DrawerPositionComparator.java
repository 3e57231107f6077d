package com.daldato.launcher2;

import com.daldato.launcher2.workspace.AppInfo;

import java.util.Comparator;

/** Orders drawer apps by their place in the drawer. */
final class DrawerPositionComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        int p1 = ((AppInfo) o1).order;
        int p2 = ((AppInfo) o2).order;
        return p1 == p2 ? 0 : (p1 > p2 ? 1 : -1);
    }
}
