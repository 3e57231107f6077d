/*
 * Retry on the recommend page: shows the loading view, requests the recommend data again, and
 * reloads the list from page 1.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

/**
 * 重试点击监听
 */
class RetryClickListener implements View.OnClickListener {
	final ThemeShopV6ForDailyRecomment activity;
	
	RetryClickListener(ThemeShopV6ForDailyRecomment activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoadingView();
		activity.requestData();
		activity.loadThemePage(1, activity.loadCount);	
	}
}
