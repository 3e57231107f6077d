package com.daldato.launcher2;

import com.daldato.launcher2.workspace.AppInfo;

import java.util.Comparator;

/** Orders apps by package name, then by class name. */
final class PackageComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        AppInfo a = (AppInfo) o1;
        AppInfo b = (AppInfo) o2;
        int c = a.componentName.getPackageName().compareTo(b.componentName.getPackageName());
        return c != 0 ? c : a.componentName.getClassName().compareTo(b.componentName.getClassName());
    }
}
