/*
 * Drives pagination. onScroll records the index just past the last visible item. When the scroll
 * state changes and more items remain, it shows the load-more footer and queues a LoadMoreTask.
 */
package com.baidu.dx.personalize.theme.shop.shop3.activity;

import android.view.View;
import android.widget.AbsListView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;


class ThemeDayScrollListener implements AbsListView.OnScrollListener {
    final ThemeShopV2ThemeDayActivity activity;

    ThemeDayScrollListener(ThemeShopV2ThemeDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int itemsLastIndex = activity.adapter.getCount() - 1;
        // Example: with 15 adapter items, lastVisibleItem 15, totalCount 40 and no pending load,
        // 15 - 1 equals 14, so a load starts.
        if (activity.lastVisibleItem - 1 == itemsLastIndex && activity.lastVisibleItem < activity.totalCount
                && activity.canLoadMore) {
            activity.loadMoreLayout.setVisibility(View.VISIBLE);
            // Cleared before queuing so later scroll events cannot start a second fetch until the
            // handler sets it back.
            activity.canLoadMore = false;
            ThreadUtil.execute(new LoadMoreTask(this));
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }
}
