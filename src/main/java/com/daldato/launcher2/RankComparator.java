package com.daldato.launcher2;

import com.daldato.launcher2.workspace.AppInfo;

import java.util.Comparator;

/**
 * Sorts apps by ascending rank: ranks 3 and 7 give -1, placing 3 first, and equal ranks give 0.
 */
final class RankComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareRank((AppInfo)o1, (AppInfo)o2);
    }

    public final int compareRank(AppInfo t1, AppInfo t2) {
        return t1.rank == t2.rank ? 0 : (t1.rank > t2.rank ? 1 : -1);
    }
}
