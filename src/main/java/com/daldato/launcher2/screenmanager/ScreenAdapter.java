/*
 * Supplies the manager's list of screen bitmaps to a grid, one item view per bitmap, reusing
 * recycled item views and rebinding their tag, listeners and bitmap on every call to getView.
 */
package com.daldato.launcher2.screenmanager;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.launcher2.R;

class ScreenAdapter extends BaseAdapter {
	final DXScreenManager manager;
	
    public ScreenAdapter(DXScreenManager manager) {
    	this.manager = manager;
    }

    public int getCount() {
        return manager.screenBitmaps.size();
    }

    public Object getItem(int position) {
        return manager.screenBitmaps.get(position);
    }

    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot rather than a particular screen.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DXScreenManagerItem item;
        if (convertView == null) {
            // Inflated without attaching to the parent; the grid adds the returned view itself.
            item = (DXScreenManagerItem) manager.mInflater.inflate(R.layout.dx_screen_manager_item, parent, false);
        } else {
        	// A recycled view is cast back, so every view passed here must come from this
        	// adapter's layout.
        	item = (DXScreenManagerItem) convertView;
        }
        item.setTag(manager.getScreenTag(position));
        // Fresh listeners are set on every bind so a recycled view's handlers refer to this item;
        // they look up its index only when an event arrives.
        item.removeButton.setOnClickListener(new RemoveItemClickListener(this, item));
        item.removeButton.setOnTouchListener(new ItemTouchListener(this, item));
        item.defaultIcon.setOnClickListener(new ItemSelectClickListener(this, item));
        item.bindScreen((Bitmap) manager.screenBitmaps.get(position), manager.launcher, position);
        return item;
    }
}
