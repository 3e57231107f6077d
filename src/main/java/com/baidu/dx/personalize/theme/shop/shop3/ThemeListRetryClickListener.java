/*
 * Retry handler for the theme list: passing the current params back to setParams restarts loading.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class ThemeListRetryClickListener implements View.OnClickListener {
    final ThemeShopV2ForThemeList list;

    ThemeListRetryClickListener(ThemeShopV2ForThemeList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.setParams(list.params);
    }
}
