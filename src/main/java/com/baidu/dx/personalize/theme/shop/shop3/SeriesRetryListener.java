/*
 * Retry callback for the series page's loading-state view; it calls the activity's reload().
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;

/**
 * 重载监听
 *
 */
class SeriesRetryListener implements LoadingStateView.LoadingStateListener {
	final ThemeShopV6SeriesDetailActivity activity;

	SeriesRetryListener(ThemeShopV6SeriesDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onRetry() {
		activity.reload();
	}
}
