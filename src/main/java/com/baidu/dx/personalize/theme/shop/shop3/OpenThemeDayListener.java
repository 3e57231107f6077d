/*
 * Click listener on the recommend page that opens ThemeShopV2ThemeDayActivity with SPECIAL_TAG_ID
 * as its TagId extra, then reports a statistics event.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.activity.ThemeShopV2ThemeDayActivity;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * 打开主题日点击监听
 */
class OpenThemeDayListener implements View.OnClickListener {
	final ThemeShopV6ForDailyRecomment activity;

	OpenThemeDayListener(ThemeShopV6ForDailyRecomment activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity.getContext(),
				ThemeShopV2ThemeDayActivity.class);
		intent.putExtra("TagId",
				ThemeShopV2ThemeDayActivity.SPECIAL_TAG_ID);
		// NEW_TASK lets startActivity succeed even when getContext() is not an Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.getContext().startActivity(intent);

		StatisticsReporter.submitEventLabel(activity.context, 14071305, "bjjx");
	}
}
