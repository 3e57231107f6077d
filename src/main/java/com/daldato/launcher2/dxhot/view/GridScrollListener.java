/*
 * Keeps the grid's scrolling flag. GridHandler skips row refreshes while the flag is set, and
 * returning to idle sends one refresh to catch up.
 */
package com.daldato.launcher2.dxhot.view;

import android.widget.AbsListView;

class GridScrollListener implements android.widget.AbsListView.OnScrollListener {

    private final DXHotGridView gridView;
    GridScrollListener(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                gridView.scrolling = false;
                // This refresh covers any updates skipped during the scroll.
                gridView.gridAdapter.notifyDataSetChanged();
                break;

            case SCROLL_STATE_FLING:
            case SCROLL_STATE_TOUCH_SCROLL:
                // resetLoadState runs once per scroll, when scrolling starts. It does not run
                // again when a touch scroll turns into a fling.
                if (!gridView.scrolling) {
                    gridView.resetLoadState();
                    gridView.scrolling = true;
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

}
