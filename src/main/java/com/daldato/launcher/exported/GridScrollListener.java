package com.daldato.launcher.exported;

import android.widget.AbsListView;

import com.daldato.dxhot.activity.WallpaperManagerActivity;
import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** No thumbnail loads while the grid flings; the thumbnails show once it settles. */
public class GridScrollListener implements AbsListView.OnScrollListener {

    private final SelectWallpaperActivity activity;
    private final WallpaperManagerActivity manager;

    public GridScrollListener(SelectWallpaperActivity activity) {
        this.activity = activity;
        this.manager = null;
    }

    public GridScrollListener(WallpaperManagerActivity manager) {
        this.activity = null;
        this.manager = manager;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean fling = scrollState == SCROLL_STATE_FLING;
        if (manager != null) {
            boolean wasPaused = manager.imageLoader.isPaused();
            manager.imageLoader.setPaused(fling);
            if (wasPaused && !fling) {
                manager.gridAdapter.notifyDataSetChanged();
            }
            return;
        }
        activity.imageLoader.setPauseWork(fling);
        if (!fling) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
