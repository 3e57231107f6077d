/*
 * Tap handler bound to one theme id at construction. Each tap applies that theme through
 * ThemeServiceHelper.applyThemeWithOptions with both option flags false.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

import com.baidu.dx.personalize.theme.ThemeServiceHelper;

/**
 * 主题商店单个主题
 */
class ReadMeThemeIdClickListener implements android.view.View.OnClickListener {
    final ReadMeSlidingView view;
    final String themeId;

    ReadMeThemeIdClickListener(ReadMeSlidingView slidingView, String s) {
        this.view = slidingView;
        this.themeId = s;
    }

    @Override
    public void onClick(View v) {
        ThemeServiceHelper.applyThemeWithOptions(view.context, themeId, false, false);
    }
}
