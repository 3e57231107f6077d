/*
 * Loads the series for the activity's themeId off the UI thread and sends the resulting ThemeList,
 * which may be null, to the activity's handler as message 1.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeList;

/**
 * 加载系列主题任务
 */
class LoadSeriesTask implements Runnable {
	final ThemeShopV6SeriesDetailActivity activity;
	LoadSeriesTask(ThemeShopV6SeriesDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		ThemeList themeSeries=activity.loadSeries(activity.themeId);
		// 设置主题内容
		activity.handler.obtainMessage(1, themeSeries)
				.sendToTarget();
	}
}
