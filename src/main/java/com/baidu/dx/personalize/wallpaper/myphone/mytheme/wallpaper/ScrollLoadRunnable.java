/*
 * Started off the UI thread by LoadMoreScrollListener. It clears the owner's hasMore flag, then
 * fetches the owner's current page with its page size.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

class ScrollLoadRunnable implements Runnable {

	final LoadMoreScrollListener holder;

	ScrollLoadRunnable(LoadMoreScrollListener scrollListener) {
		holder = scrollListener;
	}

	@Override
	public void run() {
		holder.adapter.owner.hasMore = false;
		holder.adapter.owner.fetchPage(
				holder.adapter.owner.page, holder.adapter.owner.pageSize);
	}
}
