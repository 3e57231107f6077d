/*
 * Runs on the recommend page's handler thread after FetchRecommendTask succeeds; it binds the
 * fetched items to the series view and refreshes the adapter, skipping either step whose target is
 * null.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.nd.hilauncherdev.shop.model.ShopItemDetail;

class UpdateRecommendTask implements Runnable {
	final ShopItemDetail result;
	final FetchRecommendTask fetchTask;
	UpdateRecommendTask(FetchRecommendTask fetchTask,
			ShopItemDetail result) {
		this.fetchTask = fetchTask;
		this.result = result;
	}

	@Override
	public void run() {
		if (fetchTask.activity.seriesView != null) {
			fetchTask.activity.seriesView.bindThemes(result.items);
		}
		if (fetchTask.activity.adapter != null) {
			fetchTask.activity.adapter.notifyDataSetChanged();
		}
	}
}
