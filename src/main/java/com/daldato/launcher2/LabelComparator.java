package com.daldato.launcher2;

import com.daldato.launcher2.android.PickerItem;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders widget picker entries by label with a default-locale Collator, so ordering follows locale
 * rules rather than raw character codes.
 */
class LabelComparator implements Comparator {
    final DXWidgetPickActivity activity;
    Collator collator;

    LabelComparator(DXWidgetPickActivity a) {
        activity = a;
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLabels((PickerItem) o1, (PickerItem) o2);
    }

    public int compareLabels(PickerItem o1, PickerItem o2) {
        return collator.compare(o1.label, o2.label);
    }
}
