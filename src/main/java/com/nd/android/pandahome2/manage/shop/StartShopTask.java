package com.nd.android.pandahome2.manage.shop;

/** Opens the shop (posted when the advert found has nothing to show). */
class StartShopTask implements Runnable {
	final ThemeShopMainActivity activity;

	StartShopTask(ThemeShopMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startThemeShop();
	}
}
