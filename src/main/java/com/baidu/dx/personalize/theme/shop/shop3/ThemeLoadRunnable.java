/*
 * Loads the theme for the activity's themeId and stores the hasContactsApp result in loaded. Only
 * after both does it send message 1, so the handler sees the loaded detail.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.shop3.data.ShopDataRequest;

class ThemeLoadRunnable implements Runnable {
    final ThemeShopV2ThemeDetailNewActivity activity;

    ThemeLoadRunnable(ThemeShopV2ThemeDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadTheme(this.activity.themeId);
        this.activity.loaded = ShopDataRequest.hasContactsApp(this.activity, this.activity.themeId);
        this.activity.handler.sendEmptyMessage(1);
    }
}
