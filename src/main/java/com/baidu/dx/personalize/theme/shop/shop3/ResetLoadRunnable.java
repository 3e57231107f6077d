/*
 * Worker-thread step of load-more: clears canLoadMore and canRefresh, then requests the page at
 * pageIndex with loadCount items.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

/**
 * 重新加载的线程
 */
class ResetLoadRunnable implements Runnable {
	final LoadMoreScrollListener2 listener;
	
	ResetLoadRunnable(LoadMoreScrollListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.canLoadMore=false;
		listener.activity.canRefresh=false; // 防止重复请求数据
		//加载更多
		listener.activity.loadThemePage(listener.activity.pageIndex, listener.activity.loadCount);
	}
}
