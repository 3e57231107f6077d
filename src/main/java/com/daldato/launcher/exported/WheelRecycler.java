package com.daldato.launcher.exported;

import android.view.View;
import android.widget.LinearLayout;

import com.daldato.launcher.slot.view.WheelView;

import java.util.LinkedList;
import java.util.List;

/** Keeps the item views that scrolled out of a wheel, to be reused for the items that scroll in. */
public class WheelRecycler {

    private final WheelView wheel;
    private final List<View> items = new LinkedList<View>();
    private final List<View> emptyItems = new LinkedList<View>();

    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Takes out of the layout, and keeps, the views whose items are outside the range; the
     * layout's first view shows item {@code firstItem}. Returns the item of the first view left.
     */
    public int recycleItems(LinearLayout layout, int firstItem, WheelRange range) {
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                keep(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) {
                    firstItem++;
                }
            } else {
                i++;
            }
            index++;
        }
        return firstItem;
    }

    private void keep(View view, int index) {
        int count = wheel.getViewAdapter() == null ? 0 : wheel.getViewAdapter().getItemsCount();
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            emptyItems.add(view);
        } else {
            items.add(view);
        }
    }

    /** A kept item view, or null. */
    public View getItem() {
        return items.isEmpty() ? null : items.remove(0);
    }

    /** A kept empty view, or null. */
    public View getEmptyItem() {
        return emptyItems.isEmpty() ? null : emptyItems.remove(0);
    }

    public void clearAll() {
        items.clear();
        emptyItems.clear();
    }
}
