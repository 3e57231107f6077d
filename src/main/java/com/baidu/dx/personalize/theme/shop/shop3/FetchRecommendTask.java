/*
 * Fetches page 1 of series themes, six per page, off the UI thread, and posts UpdateRecommendTask
 * to bind them only when the request succeeds.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

/**
 * 加载主题列表任务
 */
class FetchRecommendTask implements Runnable {
	final ThemeShopV6ForDailyRecomment activity;
	FetchRecommendTask(ThemeShopV6ForDailyRecomment activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		ShopItemDetail dataContainer=ThemeDataLoader.loadSeriesThemes(activity.context.getApplicationContext(),
				1, 6);
		// A null or failed result posts nothing, and the series view is left as it is.
		if (dataContainer != null) {
			if (dataContainer.getInfo().isSuccess()) {
				activity.handler.post(new UpdateRecommendTask(this,dataContainer));
			}
		}
	}
}
