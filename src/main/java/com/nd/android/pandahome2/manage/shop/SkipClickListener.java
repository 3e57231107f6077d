package com.nd.android.pandahome2.manage.shop;

import android.view.View;

/** The skip button of an advert: opens the shop at once. */
class SkipClickListener implements View.OnClickListener {
	final ThemeShopMainActivity activity;

	SkipClickListener(ThemeShopMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startThemeShop();
	}
}
