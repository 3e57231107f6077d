/*
 * BaseAdapter over the previews view's packageNames list, which it reads live on each call. Each
 * row is a LockScreenPreviewItem inflated from the preview item layout and given its package name.
 */
package com.daldato.launcher2.lockscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.launcher2.R;

class PreviewsAdapter extends BaseAdapter {
    final LockScreenPreviewsView previewsView;

    public PreviewsAdapter(LockScreenPreviewsView previewsView) {
        this.previewsView = previewsView;
    }

    @Override
    public int getCount() {
        return previewsView.packageNames.size();
    }

    @Override
    public Object getItem(int position) {
        return previewsView.packageNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an id no longer matches the same package after the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rv;
        
        // Recycled rows are reused. The cast below assumes every row, new or reused, is a
        // LockScreenPreviewItem.
        if (convertView == null) {
			rv = previewsView.mInflater.inflate(R.layout.lock_screen_preview_item, parent,
			        false);
        } else {
            rv = convertView;
        }
        
        ((LockScreenPreviewItem) rv).setPackage(previewsView.packageNames.get(position));
        
		return rv;
    }
}
