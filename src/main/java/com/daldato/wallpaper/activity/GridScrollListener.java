package com.daldato.wallpaper.activity;

import android.widget.AbsListView;

/** Holds back thumbnail decoding during a fling and shows the thumbnails once it settles. */
class GridScrollListener implements AbsListView.OnScrollListener {
    private final WallpaperManagerActivity activity;

    GridScrollListener(WallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean fling = scrollState == SCROLL_STATE_FLING;
        boolean wasPaused = activity.imageLoader.isPaused();
        activity.imageLoader.setPaused(fling);
        if (wasPaused && !fling) {
            activity.gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
