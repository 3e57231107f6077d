package com.daldato.launcher2;

import com.daldato.launcher2.workspace.ItemInfo;

import java.util.Comparator;

/** Orders drawer items by title; items without a title sort last. */
final class DrawerTitleComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        CharSequence t1 = ((ItemInfo) o1).title;
        CharSequence t2 = ((ItemInfo) o2).title;
        if (t1 == null || t2 == null) {
            return t1 == t2 ? 0 : (t1 == null ? 1 : -1);
        }
        return LauncherModel.collator.compare(t1.toString(), t2.toString());
    }
}
