/*
 * Opens the theme shop from the sliding view's context, passing an empty string and a flag set to
 * true.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

class ThemeOpenClickListener implements View.OnClickListener {
    final ReadMeSlidingView slidingView;

    ThemeOpenClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        ThemeShopHelper.openThemeShop(slidingView.context, "", true);
    }
}
