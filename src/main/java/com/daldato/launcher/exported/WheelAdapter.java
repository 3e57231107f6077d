package com.daldato.launcher.exported;

import android.database.DataSetObserver;
import android.view.View;

/** The items of a slot-machine wheel. */
public interface WheelAdapter {

    int getItemsCount();

    /** The view of the item, reusing {@code convertView} when it is not null; {@code parent} is the wheel. */
    View getItem(int index, View convertView, View parent);

    /** The view shown where a non-cyclic wheel has no item, reusing {@code convertView}. */
    View getEmptyItem(View convertView, View parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
