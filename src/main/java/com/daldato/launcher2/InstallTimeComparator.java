package com.daldato.launcher2;

import com.daldato.launcher2.workspace.AppInfo;

import java.util.Comparator;

/** Orders apps newest install first. */
final class InstallTimeComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        long t1 = ((AppInfo) arg0).installTime;
        long t2 = ((AppInfo) arg1).installTime;
        return t1 == t2 ? 0 : (t1 < t2 ? 1 : -1);
    }
}
