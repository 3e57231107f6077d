/*
 * Routes a click to the activity's shared clickListener as though wxShareImg had been tapped,
 * reusing that listener's handling for the view.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;

    SecondButtonClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.clickListener.onClick(this.activity.wxShareImg);
    }
}
