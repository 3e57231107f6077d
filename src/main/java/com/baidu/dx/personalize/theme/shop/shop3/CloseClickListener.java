/*
 * Closes the theme detail screen by finishing its activity when the attached view is clicked.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;

    CloseClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
