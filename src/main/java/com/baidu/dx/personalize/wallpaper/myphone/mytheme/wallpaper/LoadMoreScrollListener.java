/*
 * Starts loading the next page when the list comes to rest at its bottom. onScroll records the
 * last visible row in the adapter, and onScrollStateChanged checks that row once scrolling goes
 * idle.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;
import android.widget.AbsListView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;


class LoadMoreScrollListener implements android.widget.AbsListView.OnScrollListener {
    final WallPaperListView.WallpaperAdapter adapter;

    LoadMoreScrollListener(WallPaperListView.WallpaperAdapter wallpaperAdapter) {
        adapter = wallpaperAdapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int i) {
        int j = adapter.getCount() - 1;
        // Example: with 10 adapter rows, j is 9, so loading starts only when lastPosition is 10.
        // Data shown from cache never triggers it.
        if (i == SCROLL_STATE_IDLE && adapter.lastPosition - 1 == j && !adapter.owner.fromCache) {
            adapter.owner.loadingLayout.setVisibility(View.VISIBLE);
            ThreadUtil.execute(new ScrollLoadRunnable(this));
            adapter.onDataChanged();
        }
    }

    @Override
    public void onScroll(AbsListView listView, int i, int j, int k) {
        adapter.lastPosition = (i + j) - 1;
    }
}
