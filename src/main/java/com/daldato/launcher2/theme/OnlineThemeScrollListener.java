/*
 * Watches the online theme list for scrolling to its end. Once scrolling stops there, it shows the
 * loading footer and queues message 0 on themeHandler.
 */
package com.daldato.launcher2.theme;

import android.widget.AbsListView;

class OnlineThemeScrollListener implements AbsListView.OnScrollListener {

    final OnlineThemeOverview overview;

    OnlineThemeScrollListener(OnlineThemeOverview overview) {
        this.overview = overview;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The flag is cleared on every scroll callback, so it stays set only if the latest
        // callback saw the end of the list and more themes exist.
        overview.unusedFlag = false;
        // Check if we've reached the last item in view.
        final int lastItemInScreen = firstVisibleItem + visibleItemCount;
        // For example, first visible 8 plus 5 visible items equals a total of 13, which means the
        // last item is on screen.
        if (lastItemInScreen == totalItemCount) {
            if (!overview.hasMore()) {
                overview.hideFooter();
            } else {
                // Request loading more item.
                overview.unusedFlag = true;
            }
                
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The request waits for the idle state, so one stop at the end triggers one request rather
        // than one per scroll callback.
        if (overview.unusedFlag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!overview.isFooterVisible()) {
                // Trigger pending load.
                overview.showFooter();
            }
            overview.themeHandler.sendEmptyMessage(0);
        }
    }
}
