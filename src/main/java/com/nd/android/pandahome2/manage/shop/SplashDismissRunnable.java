/*
 * Opens the theme shop when the splash ends, but does nothing while the activity flags a pending
 * advert resume.
 */
package com.nd.android.pandahome2.manage.shop;

class SplashDismissRunnable implements Runnable{
    final ThemeShopMainActivity activity;

    SplashDismissRunnable(ThemeShopMainActivity shopActivity) {
        super();
        activity = shopActivity;
    }
    @Override
    public void run() {
        if(activity.resumeAdvertPending){
            return;
        }
        activity.startThemeShop();
    }
}
