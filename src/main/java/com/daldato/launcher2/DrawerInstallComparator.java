package com.daldato.launcher2;

import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.Comparator;

/** Orders shortcuts by the install time of the app they start, newest first. */
final class DrawerInstallComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        long t1 = installTime((ShortcutInfo) o1);
        long t2 = installTime((ShortcutInfo) o2);
        return t1 == t2 ? 0 : (t1 < t2 ? 1 : -1);
    }

    private static long installTime(ShortcutInfo info) {
        return info.sourceInfo != null ? info.sourceInfo.installTime : 0L;
    }
}
