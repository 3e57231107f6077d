package com.daldato.launcher.exported;

import android.widget.AbsListView;

import com.daldato.launcher.eastereggs.activity.GifManagerActivity;

/** Holds back thumbnail decoding during a fling and shows the thumbnails once it settles. */
public class GridScrollListener2 implements AbsListView.OnScrollListener {

    private final GifManagerActivity activity;

    public GridScrollListener2(GifManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean fling = scrollState == SCROLL_STATE_FLING;
        boolean wasPaused = activity.imageLoader.isPaused();
        activity.imageLoader.setPaused(fling);
        if (wasPaused && !fling) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
