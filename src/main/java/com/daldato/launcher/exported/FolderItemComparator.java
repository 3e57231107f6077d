package com.daldato.launcher.exported;

import java.util.Comparator;

/** A folder's items by their place in it (sortOrder), then by page and cell. */
public class FolderItemComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        ItemInfo a = (ItemInfo) o1;
        ItemInfo b = (ItemInfo) o2;
        if (a.sortOrder != b.sortOrder) {
            return a.sortOrder < b.sortOrder ? -1 : 1;
        }
        return ItemInfo.positionComparator.compare(a, b);
    }
}
