/*
 * Closes the theme-day activity when its header's back control is clicked, by calling finish on
 * the held activity.
 */
package com.baidu.dx.personalize.theme.shop.shop3.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDayActivity activity;

    FinishClickListener(ThemeShopV2ThemeDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
