/*
 * On each selection change, clears the item animation. When a view is given, it also restarts
 * neighbor preloading, refreshes the action button and rebinds the selected view with its holder.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;
import android.widget.AdapterView;

class DetailItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final DXHotDetailView detailView;
    DetailItemSelectedListener(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        detailView.clearItemAnimation();
        // A null view only clears the animation.
        if (view != null) {
            // pendingUrls is emptied before preloadNeighbors runs. ImageLoadCallback removes
            // entries from this same set as images arrive.
            detailView.pendingUrls.clear();
            detailView.preloadNeighbors();
            detailView.updateActionButton();
            // The holder tag is set by DetailAdapter.getView.
            DXHotItemHolder h = (DXHotItemHolder) view.getTag();
            detailView.bindItemView(view, h, position);
            detailView.requestLayout();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
