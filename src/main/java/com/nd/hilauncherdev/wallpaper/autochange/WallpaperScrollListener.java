package com.nd.hilauncherdev.wallpaper.autochange;

import android.widget.AbsListView;

/** Keeps the grid's scroll state on the selection screen. */
class WallpaperScrollListener implements AbsListView.OnScrollListener {
    final SelectWallpaperActivity activity;

    WallpaperScrollListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.state = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
