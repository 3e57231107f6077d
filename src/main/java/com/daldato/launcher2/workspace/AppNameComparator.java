package com.daldato.launcher2.workspace;

import android.content.pm.PackageManager;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders AppInfo items by title using the default locale's collator. An item with a null title is
 * compared by its component's class name instead.
 */
public class AppNameComparator implements Comparator {
    private final Collator collator;
    
     private PackageManager packageManager;
    @Override
    public int compare(Object lhs, Object rhs) {
    	
        // Arguments that are not AppInfo throw ClassCastException.
        return compareByLabel((AppInfo)lhs, (AppInfo)rhs);
    }

    public AppNameComparator(PackageManager paramPackageManager) {
        this.collator = Collator.getInstance();
        packageManager= paramPackageManager;
    }

    public final int compareByLabel(AppInfo paramLauncherActivityInfo1, AppInfo paramLauncherActivityInfo2) {
        CharSequence localObject1 = paramLauncherActivityInfo1.title;

        if (localObject1 == null)
            localObject1 = paramLauncherActivityInfo1.componentName.getClassName();

        CharSequence localObject2 = paramLauncherActivityInfo2.title;

        if (localObject2 == null)
            localObject2 = paramLauncherActivityInfo2.componentName.getClassName();

        return this.collator.compare(localObject1.toString(), localObject2.toString());
    }
}
