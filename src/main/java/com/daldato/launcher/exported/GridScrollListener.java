package com.daldato.launcher.exported;

import android.widget.AbsListView;

import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** No thumbnail loads while the grid flings. */
public class GridScrollListener implements AbsListView.OnScrollListener {

    private final SelectWallpaperActivity activity;

    public GridScrollListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.imageLoader.setPauseWork(scrollState == SCROLL_STATE_FLING);
        if (scrollState != SCROLL_STATE_FLING) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
