/*
 * Runnable that calls the held activity's startThemeShop each time it runs, with no check of
 * splash state.
 */
package com.nd.android.pandahome2.manage.shop;

class OpenShopRunnable implements Runnable{
    final ThemeShopMainActivity activity;

    OpenShopRunnable(ThemeShopMainActivity shopActivity) {
        super();
        activity = shopActivity;
    }
    @Override
    public void run() {
        activity.startThemeShop();
    }
}
