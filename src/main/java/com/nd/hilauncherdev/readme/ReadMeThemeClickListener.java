/*
 * Tap handler that asks ThemeServiceHelper to apply the theme with id "0", using the view's
 * context and the flag set to true.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

import com.baidu.dx.personalize.theme.ThemeServiceHelper;

/**
 * 主题商店
 */
class ReadMeThemeClickListener implements android.view.View.OnClickListener {
    final ReadMeSlidingView view;

    ReadMeThemeClickListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onClick(View v) {
        ThemeServiceHelper.applyTheme(view.context, "0", true);
    }
}
