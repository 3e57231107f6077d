package com.daldato.launcher2;

import com.daldato.launcher2.drawer.DrawerItemBase;

import java.util.Comparator;

/**
 * Sorts drawer items in ascending order of their long id; comparing boxed Long values avoids the
 * overflow a subtraction could cause.
 */
final class IdComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareIds((DrawerItemBase) o1, (DrawerItemBase) o2);
    }

    public final int compareIds(DrawerItemBase item1, DrawerItemBase item2) {
        return new Long(item1.id).compareTo(new Long(item2.id));
    }
}
