package com.daldato.launcher2;

import com.daldato.launcher2.workspace.AppInfo;

import java.util.Comparator;

/** Orders apps newest install first. */
final class InstallTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        long t1 = ((AppInfo) o1).installTime;
        long t2 = ((AppInfo) o2).installTime;
        return t1 == t2 ? 0 : (t1 < t2 ? 1 : -1);
    }
}
