/*
 * Scroll listener that triggers loading more wallpapers at the list's end. onScroll sets the
 * overview's requesting flag when the last row is visible and more exist, and hides the footer if
 * none remain. onScrollStateChanged then shows the footer and sends message 0 to loadHandler.
 */
package com.daldato.launcher2.theme;

import android.widget.AbsListView;

/** 列表滑动事件 */
class OnlineWallpaperScrollListener implements AbsListView.OnScrollListener {

    final OnlineWallpaperOverview overview;

    OnlineWallpaperScrollListener(OnlineWallpaperOverview host) {
        this.overview = host;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        overview.requesting = false;
        // Example: first visible 10 plus 5 visible equals total 15, so the last row is on screen.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!overview.hasMore()) {
                overview.hideFooterMore();
            } else {
                overview.requesting = true;
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (overview.requesting) {
            if (!overview.isFooterMoreVisible()) {
                overview.showFooterMore();
            }
            overview.loadHandler.sendEmptyMessage(0);
        }
    }
}
