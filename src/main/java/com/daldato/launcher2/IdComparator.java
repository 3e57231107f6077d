package com.daldato.launcher2;

import com.daldato.launcher2.drawer.DrawerItemBase;

import java.util.Comparator;

final class IdComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareIds((DrawerItemBase) arg0, (DrawerItemBase) arg1);
    }

    public final int compareIds(DrawerItemBase arg0, DrawerItemBase arg1) {
        // Ascending by id; comparing rather than subtracting keeps large ids from overflowing.
        return new Long(arg0.id).compareTo(new Long(arg1.id));
    }
}
