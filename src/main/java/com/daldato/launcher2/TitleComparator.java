package com.daldato.launcher2;

import com.daldato.launcher2.workspace.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by title with the model's shared collator. Every title must be non-null, since
 * toString is called on both.
 */
final class TitleComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareTitles((AppInfo)o1, (AppInfo)o2);
    }

    /**
     * Alphabetical ordering of apps based on their labels.
     */
    public final int compareTitles(AppInfo t1, AppInfo t2) {
        return LauncherModel.collator.compare(t1.title.toString(), t2.title.toString());
    }
}
