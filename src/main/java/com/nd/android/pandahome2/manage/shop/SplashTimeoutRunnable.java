/*
 * Fallback that opens the theme shop when the splash wait runs out, but only if no advert was
 * shown.
 */
package com.nd.android.pandahome2.manage.shop;

class SplashTimeoutRunnable implements Runnable {
    final ThemeShopMainActivity activity;

    SplashTimeoutRunnable(ThemeShopMainActivity shopActivity) {
        super();
        activity = shopActivity;
    }

    public void run() {
        if(!activity.advertShown){
            activity.startThemeShop();
        }
    }
}
