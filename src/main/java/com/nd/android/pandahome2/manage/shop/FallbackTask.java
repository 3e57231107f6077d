package com.nd.android.pandahome2.manage.shop;

/** Opens the shop when no advert took the splash over in time. */
class FallbackTask implements Runnable {
	final ThemeShopMainActivity activity;

	FallbackTask(ThemeShopMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.advertShown) {
			activity.startThemeShop();
		}
	}
}
