package com.nd.hilauncherdev.webapp.view;

import android.widget.AbsListView;

/**
 * Tells the list's adapter whether the list is scrolling down, so it can hold back icon loads.
 */
class Tab2ScrollListener implements AbsListView.OnScrollListener {
    final ViewWebAppTab2 tab;
    private int lastFirst;

    Tab2ScrollListener(ViewWebAppTab2 tab) {
        this.tab = tab;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            tab.adapter.setScrolledDown(false);
            tab.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        tab.adapter.setScrolledDown(firstVisibleItem > lastFirst);
        lastFirst = firstVisibleItem;
    }
}
