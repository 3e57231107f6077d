package com.baidu.dx.personalize.lock;

import android.view.View;
import android.widget.AbsListView;

/**
 * Listener the scroll event.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    // The object to process.
    final LockBestListLayout.GridAdapter adapter;

    /**
     * Creates an instance of the listener.
     *
     * @param adapter The object to process.
     */
    ScrollListener(LockBestListLayout.GridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastItem;
        // 滚动到最后一项了
        lastItem = adapter.getCount() - 1;
        // Starts the next page on a worker thread once the last loaded item is the last visible
        // one, unless one is still loading (its spinner shows until the result or error arrives).
        if (adapter.scrollPosition == lastItem &&
                (adapter.outer.currentPage <= adapter.outer.totalPages)
                && adapter.outer.waitMoreLayout.getVisibility() != View.VISIBLE) {
            adapter.outer.waitMoreLayout.setVisibility(View.VISIBLE);
            new Thread(new NextPageLoader(this)).start();
        }
    }

    /**
     * Stores the last visible index. Example: first visible 4 with 6 visible gives 9.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 用来记录当前滚动的位置
        adapter.scrollPosition = firstVisibleItem + visibleItemCount - 1;
    }
}
