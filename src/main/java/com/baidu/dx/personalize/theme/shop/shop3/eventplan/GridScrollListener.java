/*
 * Triggers the next page load when the scroll state changes while the last loaded cell is visible
 * and the server reports more records.
 */
package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.view.View;
import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {
    final EveryDayView.ThemeGridAdapter adapter;
    
    GridScrollListener(EveryDayView.ThemeGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, with 15 cells and recordCount 40, count is 14. A last visible index of 14
        // is below 39, so the bottom spinner shows and a new loader thread starts each time this
        // fires there.
        int count = adapter.getCount() - 1;
        if (adapter.lastVisibleIndex == count) {
            if (adapter.lastVisibleIndex < adapter.owner.recordCount - 1) {
                adapter.owner.waitLayout2.setVisibility(View.VISIBLE);
                new Thread (new LoadNextPageRunnable(this)).start();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, 
                         int visibleItemCount, int totalItemCount) {
        adapter.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

}
