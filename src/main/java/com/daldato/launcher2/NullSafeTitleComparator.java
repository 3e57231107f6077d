package com.daldato.launcher2;

import com.daldato.launcher2.workspace.ItemInfo;

import java.util.Comparator;

/**
 * Orders items by label; items without a label sort last.
 */
final class NullSafeTitleComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareTitlesNullSafe((ItemInfo)o1, (ItemInfo)o2);
    }

    /**
     * Alphabetical ordering of items based on their labels.
     */
    public final int compareTitlesNullSafe(ItemInfo t1, ItemInfo t2) {
        if (t1.title != null && t2.title != null) {
            return LauncherModel.collator.compare(t1.title.toString(), t2.title.toString());
        } else {
            if (t1.title == null && t2.title == null) {
                return 0;
            }
            // Exactly one label is null here; returning 1 when the first is null puts it after the
            // labelled item.
            return t1.title == null ? 1 : -1;
        }
    }
}
