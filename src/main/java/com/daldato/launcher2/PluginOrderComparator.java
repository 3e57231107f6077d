package com.daldato.launcher2;

import com.daldato.launcher2.plugin.appinfo.PackageInfoHelper;

import java.util.Comparator;

/**
 * Orders PackageInfoHelper entries by ascending lastUpdated, using comparisons rather than
 * subtraction so large long values cannot overflow the int result.
 */
final class PluginOrderComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return comparePluginRank((PackageInfoHelper)o1, (PackageInfoHelper)o2);
    }

    public final int comparePluginRank(PackageInfoHelper p1, PackageInfoHelper p2) {
        return p1.lastUpdated == p2.lastUpdated ? 0 : (p1.lastUpdated > p2.lastUpdated ? 1 : -1);
    }
}
