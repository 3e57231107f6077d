/*
 * SpinnerAdapter that feeds a LockScreenDetailsGallery from the gallery's own items list, reading
 * it live on each call. Each row is a LockScreenDetailsItem inflated from the details item layout,
 * which is told to load the preview for its package string.
 */
package com.daldato.launcher2.lockscreen;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.daldato.launcher2.R;

class LockScreenSpinnerAdapter implements SpinnerAdapter {
    final LockScreenDetailsGallery gallery;

    LockScreenSpinnerAdapter(LockScreenDetailsGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // No drop-down view is provided, so only the in-place views from getView are supplied.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return gallery.items.size();
    }

    @Override
    public Object getItem(int position) {
        return gallery.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. The cast below assumes the inflated layout's root is a
        // LockScreenDetailsItem.
        if (convertView == null) {
            convertView = gallery.mInflater.inflate(R.layout.lock_screen_details_item, parent,
                    false);
        }
        ((LockScreenDetailsItem) convertView).loadPreview((String) gallery.items.get(position));
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one view type, so any recycled view can be bound to any position.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Reports empty when the list is null or has no entries.
        return gallery.items == null || gallery.items.size() == 0;
    }
}
