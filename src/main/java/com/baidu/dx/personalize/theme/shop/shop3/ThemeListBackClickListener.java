/*
 * Back button handler that finishes the activity hosting the theme list; the list's context must
 * be an Activity.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.app.Activity;
import android.view.View;

class ThemeListBackClickListener implements View.OnClickListener {
    final ThemeShopV2ForThemeList list;

    ThemeListBackClickListener(ThemeShopV2ForThemeList list) {
        this.list = list;
    }

    public void onClick(View view) {
        ((Activity) list.getContext()).finish();
    }
}
