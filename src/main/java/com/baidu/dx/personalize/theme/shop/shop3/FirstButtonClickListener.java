/*
 * Forwards a click to the activity's shared clickListener as if shareImg had been tapped, so both
 * views go through the same handling.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;

    FirstButtonClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.clickListener.onClick(this.activity.shareImg);
    }
}
