/*
 * Orders AppInfo entries by label with the default locale's Collator, so sorting follows locale
 * rules rather than raw character codes.
 */
package com.daldato.launcher2.dxwidget;

import java.text.Collator;
import java.util.Comparator;

class AppLabelComparator implements Comparator {
    final DXAppWidgetPickActivity activity;
    Collator collator;

    AppLabelComparator(DXAppWidgetPickActivity a) {
        activity = a;
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareLabels((AppInfo) object1, (AppInfo) object2);
    }

    public int compareLabels(AppInfo o1, AppInfo o2) {
        return collator.compare(o1.label, o2.label);
    }
}
