/*
 * Sorts AppInfo entries by label using the default locale's Collator, so names follow the user's
 * language rules rather than raw character codes. compare casts both arguments to AppInfo and
 * delegates to compareByLabel.
 */
package com.daldato.launcher2.workspace;

import android.content.pm.PackageManager;

import java.text.Collator;
import java.util.Comparator;

public class AppNameComparator implements Comparator {
    private final Collator collator;
    
     private PackageManager packageManager;
    @Override
    public int compare(Object lhs, Object rhs) {
    	
        return compareByLabel((AppInfo)lhs, (AppInfo)rhs);
    }

    public AppNameComparator(PackageManager packageManager) {
        this.collator = Collator.getInstance();
        this.packageManager= packageManager;
    }

    public final int compareByLabel(AppInfo lhs, AppInfo rhs) {
        CharSequence lhsLabel = lhs.title;

        // An item without a title sorts by its component's class name instead, so null never
        // reaches the collator.
        if (lhsLabel == null)
            lhsLabel = lhs.componentName.getClassName();

        CharSequence rhsLabel = rhs.title;

        if (rhsLabel == null)
            rhsLabel = rhs.componentName.getClassName();

        return this.collator.compare(lhsLabel.toString(), rhsLabel.toString());
    }
}
