/*
 * Click listener held by the theme list whose onClick takes no action.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class ThemeListEmptyClickListener implements View.OnClickListener {
    final ThemeShopV2ForThemeList list;

    ThemeListEmptyClickListener(ThemeShopV2ForThemeList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
    }
}
