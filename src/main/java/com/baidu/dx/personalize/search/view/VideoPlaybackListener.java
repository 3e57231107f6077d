package com.baidu.dx.personalize.search.view;

import com.nd.hilauncherdev.shop.model.ShopItemDetail;

/** Loads a search page off the UI thread and hands the result back to the page on the UI thread. */
class VideoPlaybackListener implements Runnable {
	final SearchApplePageView pageView;

	VideoPlaybackListener(SearchApplePageView pageView) {
		this.pageView = pageView;
	}

	public void run() {
		final ShopItemDetail detail = pageView.loadData();
		pageView.post(new Runnable() {
			public void run() {
				pageView.handleLoadResult(detail);
			}
		});
	}
}
