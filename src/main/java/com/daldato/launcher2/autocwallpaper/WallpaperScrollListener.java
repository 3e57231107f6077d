package com.daldato.launcher2.autocwallpaper;

import android.widget.AbsListView;

/** No thumbnails are made during a fling; once it ends the visible ones are. */
public class WallpaperScrollListener implements AbsListView.OnScrollListener {
    private final SelectWallpaperActivity activity;

    public WallpaperScrollListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean fling = scrollState == SCROLL_STATE_FLING;
        activity.thumbLoader.setPaused(fling);
        if (!fling) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
