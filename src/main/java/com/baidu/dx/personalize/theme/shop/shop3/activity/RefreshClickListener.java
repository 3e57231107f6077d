/*
 * Restarts loading when the refresh button is pressed: reloadData shows the wait layout, hides the
 * error view and queues a load.
 */
package com.baidu.dx.personalize.theme.shop.shop3.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDayActivity activity;

    RefreshClickListener(ThemeShopV2ThemeDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadData();
    }
}
