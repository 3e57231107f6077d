/*
 * Background task that reaches the owning view through the ClassifyScrollListener's holder, clears
 * its hasMore flag, then fetches its current page with its page size.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

class ReloadPageRunnable implements Runnable {
    final ClassifyScrollListener holder;

    ReloadPageRunnable(ClassifyScrollListener scrollListener) {
        holder = scrollListener;
    }

    @Override
    public void run() {
        holder.holder.owner.hasMore = false;
        holder.holder.owner.fetchPage(holder.holder.owner.page, holder.holder.owner.pageSize);
    }
}
