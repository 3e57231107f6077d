/*
 * Lays out one page per list entry on top of MySlideView2, building each page with
 * LockScreenSpinnerAdapter. Selection is just the base class's current page index. setItems
 * rebuilds every page from a list, and onDestroy releases the item pages and empties that list.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.launcher2.theme.MySlideView2;

import java.util.List;

public class LockScreenDetailsGallery extends MySlideView2 {

    private LockScreenSpinnerAdapter adapter;

    LayoutInflater mInflater;

    List items;

    public LockScreenDetailsGallery(Context context) {
        this(context, null);
    }

    public LockScreenDetailsGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Removes the old pages first so repeated calls never stack duplicates; the list must be
     * non-null. The adapter is built on the first call and then reused.
     */
    public void setItems(List list) {
        items = list;
        removeAllViews();
        if (adapter == null) {
            adapter = new LockScreenSpinnerAdapter(this);
        }

        for (int i = 0; i < items.size(); i++) {
            View v = adapter.getView(i, null, this);
            addView(v);
        }
    }

    public void onDestroy() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LockScreenDetailsItem) {
                LockScreenDetailsItem item = (LockScreenDetailsItem) getChildAt(i);
                item.onDestroy();
            }
        }
        removeAllViews();
        // items is the caller's list object, so this empties the caller's list too.
        items.clear();
        items = null;
        adapter = null;
    }

    public int getSelectedItemPosition() {
        return getCurrentPage();
    }

    public void setSelection(int position) {
        setCurrentPage(position);
    }
}
