/*
 * Opens the theme detail screen for the url captured at construction, using the sliding view's
 * context, with both boolean flags passed as false.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

class ThemeDetailClickListener implements View.OnClickListener {
    final ReadMeSlidingView slidingView;
    private final String url;

    ThemeDetailClickListener(ReadMeSlidingView slidingView, String url) {
        this.slidingView = slidingView;
        this.url = url;
    }

    public void onClick(View view) {
        ThemeShopHelper.openThemeDetail(slidingView.context, url, false, false);
    }
}
