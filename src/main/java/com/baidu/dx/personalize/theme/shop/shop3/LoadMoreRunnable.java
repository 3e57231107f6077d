/*
 * Requests the next page of the theme list on a background thread started by
 * LoadMoreScrollListener. It clears the owner's pending flag first, then asks for the owner's
 * current pageIndex with its columnCount.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

class LoadMoreRunnable implements Runnable {
    final LoadMoreScrollListener scrollListener;
    LoadMoreRunnable(LoadMoreScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void run() {
        scrollListener.holder.owner.pending = false;
        ThemeShopV2ForThemeList.requestPage(scrollListener.holder.owner,
                scrollListener.holder.owner.pageIndex,
                scrollListener.holder.owner.columnCount);
    }
}
