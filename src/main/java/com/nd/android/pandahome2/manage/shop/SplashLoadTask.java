package com.nd.android.pandahome2.manage.shop;

/** Looks for the splash advert in the background and shows it. */
class SplashLoadTask implements Runnable {
	final ThemeShopMainActivity activity;

	SplashLoadTask(ThemeShopMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showSplashAdvert();
	}
}
