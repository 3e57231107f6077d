package com.daldato.launcher2;

import com.daldato.launcher2.plugin.appinfo.PackageInfoHelper;

import java.util.Comparator;

final class PluginOrderComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        return comparePluginRank((PackageInfoHelper)arg0, (PackageInfoHelper)arg1);
    }

    public final int comparePluginRank(PackageInfoHelper arg0, PackageInfoHelper arg1) {
        // Ascending by lastUpdated, oldest first; comparing avoids the overflow a long subtraction
        // could hit.
        return arg0.lastUpdated == arg1.lastUpdated ? 0 : (arg0.lastUpdated > arg1.lastUpdated ? 1 : -1);
    }
}
