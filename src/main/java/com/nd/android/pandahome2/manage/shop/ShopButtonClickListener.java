/*
 * Click listener that opens the theme shop through the held activity on every click, whatever view
 * was clicked.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

class ShopButtonClickListener implements View.OnClickListener {
    final ThemeShopMainActivity activity;

    ShopButtonClickListener(ThemeShopMainActivity shopActivity) {
        super();
        activity = shopActivity;
    }

    public void onClick(View view) {
        activity.startThemeShop();
    }
}
