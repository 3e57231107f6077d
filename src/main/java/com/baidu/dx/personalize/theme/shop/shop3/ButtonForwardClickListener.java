/*
 * Forwards a click to the detail activity's shared click listener. It passes the activity's
 * twocodeShareImg view as the source, so that listener responds as if that view had been clicked.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class ButtonForwardClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;
    ButtonForwardClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 点击分享
        this.activity.clickListener.onClick(this.activity.twocodeShareImg);
    }
}
