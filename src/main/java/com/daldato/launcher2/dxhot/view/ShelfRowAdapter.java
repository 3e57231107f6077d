/*
 * Feeds the shelf list one row per tab of the shelf view's current tab list, which is read again
 * on every call. With no tabs it reports four blank rows, whose items are null and whose ids are
 * -1.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.model.DXHotTab;

/**
 * The adapter showing one DXHotShelfRowView per tab.
 */
class ShelfRowAdapter extends BaseAdapter {

    final DXHotShelfView shelfView;

    ShelfRowAdapter(DXHotShelfView shelfView) {
        this.shelfView = shelfView;
    }

    /**
     * Every method checks this first, so getItem and getView never index into a null or empty
     * list.
     */
    private boolean hasData() {
        return shelfView.currentTabList != null && shelfView.currentTabList.tabs != null && shelfView.currentTabList.tabs.size() > 0;
    }

    @Override
    public int getCount() {
        return hasData() ? shelfView.currentTabList.tabs.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        return hasData() ? shelfView.currentTabList.tabs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return hasData() ? ((DXHotTab) shelfView.currentTabList.tabs.get(position)).id
                : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (hasData()) {
                // The cast relies on the row layout's root being a DXHotShelfRowView.
                convertView = DXHotShelfRowView
                        .inflate(shelfView.mContext, R.layout.dx_hot_view_row_base,
                                null);
                ((DXHotShelfRowView) convertView).bindTab((DXHotTab) shelfView.currentTabList.tabs.get(position),
                        shelfView);
                ((DXHotShelfRowView) convertView).setTabList(shelfView.currentTabList);
            } else {
                convertView = DXHotShelfRowView
                        .inflate(shelfView.mContext, R.layout.dx_hot_view_row_base,
                                null);
            }
        } else {
            // A recycled row is rebound to this position's tab and to the current tab list.
            if (hasData()) {
                ((DXHotShelfRowView) convertView).bindTab((DXHotTab) shelfView.currentTabList.tabs.get(position),
                        shelfView);
                ((DXHotShelfRowView) convertView).setTabList(shelfView.currentTabList);
            } else {
                // Without data, a recycled row is discarded and a fresh blank row is inflated, so
                // no row keeps a tab bound earlier.
                convertView = DXHotShelfRowView
                        .inflate(shelfView.mContext, R.layout.dx_hot_view_row_base,
                                null);
            }
        }
        return convertView;
    }
}
