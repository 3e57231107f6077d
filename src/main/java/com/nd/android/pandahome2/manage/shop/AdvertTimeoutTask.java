package com.nd.android.pandahome2.manage.shop;

/** Ends the advert after its time: opens the shop, unless a tap on the advert left for its target (onResume opens the shop then). */
class AdvertTimeoutTask implements Runnable {
	final ThemeShopMainActivity activity;

	AdvertTimeoutTask(ThemeShopMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.resumeAdvertPending) {
			activity.startThemeShop();
		}
	}
}
