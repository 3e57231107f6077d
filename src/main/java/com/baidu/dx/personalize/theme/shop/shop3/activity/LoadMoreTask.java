/*
 * Fetches the next page for the activity's current tag, reaching the activity through the scroll
 * listener that submits it.
 */
package com.baidu.dx.personalize.theme.shop.shop3.activity;

class LoadMoreTask implements Runnable {
    final ThemeDayScrollListener scrollListener;

    LoadMoreTask(ThemeDayScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.activity.loadByTag(scrollListener.activity.tagId);
    }
}
