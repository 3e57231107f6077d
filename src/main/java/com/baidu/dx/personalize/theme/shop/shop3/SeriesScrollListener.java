/*
 * Edge listener for the series detail scroll view that sends a statistics event when the bottom is
 * reached while reported is still false.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.customview.BorderScrollView;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * 边界滚动监听
 */
class SeriesScrollListener implements BorderScrollView.EdgeListener {
	final ThemeShopV6SeriesDetailActivity activity;

	SeriesScrollListener(ThemeShopV6SeriesDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onTopReached() {
	}

	@Override
	public void onBottomReached() {
		// The first bottom hit sets reported, so the event can fire only on that hit, and only if
		// the footer is visible at that moment.
		if (!activity.reported) {
			activity.reported=true;
			if (activity.footerView.getVisibility() == View.VISIBLE) {
				StatisticsReporter.submitEventLabel(activity.getBaseContext(),
						15101306, "ztxlxq");
			}
		}
	}
}
