/*
 * Button handler that asks the live wallpaper service to show the current theme, then closes the
 * recommendation activity that owns it.
 */
package com.baidu.dx.personalize.theme.assit;

import android.view.View;

class ApplyThemeAndFinishListener implements View.OnClickListener {

    final RecommendLivewallpaperActivity activity;

    ApplyThemeAndFinishListener(RecommendLivewallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemeUtils.startWallpaperServiceForCurrentTheme(activity.context);
        activity.finish();
    }

}
