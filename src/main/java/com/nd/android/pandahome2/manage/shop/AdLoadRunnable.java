/*
 * Runnable that makes the theme shop activity show its splash advert when run.
 */
package com.nd.android.pandahome2.manage.shop;

class AdLoadRunnable implements Runnable {
    final ThemeShopMainActivity activity;

    AdLoadRunnable(ThemeShopMainActivity shopActivity) {
        super();
        activity = shopActivity;
    }

    public void run() {
        activity.showSplashAdvert();
    }
}
