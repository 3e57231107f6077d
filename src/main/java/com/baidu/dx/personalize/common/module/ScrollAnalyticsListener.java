/*
 * Scroll-border listener on the detail page. It reports the ad-position event at most once, on the
 * first arrival at the bottom.
 */
package com.baidu.dx.personalize.common.module;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.customview.BorderScrollView;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class ScrollAnalyticsListener implements BorderScrollView.OnBorderListener {
	final ThemeShopV6ModuleDetailActivity activity;
	
	ScrollAnalyticsListener(ThemeShopV6ModuleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTop() {
	}

	@Override
	public void onBottom() {
		if (!activity.analyticsSent) {
			// The flag is set before the visibility check, so an ad hidden at the first bottom
			// arrival is never reported later.
			activity.analyticsSent = true;
			// 统计到淘宝广告位
			if (activity.adImage.getVisibility() == View.VISIBLE) {
				// 到达页面底部
				StatisticsReporter.submitEventLabel(activity.getBaseContext(), 15101306, "spxq");
			}
		}
	}
}
