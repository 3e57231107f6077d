package com.nd.hilauncherdev.wallpaper.autochange;

import android.view.View;

/** Back button of the auto-change wallpaper settings: closes the screen. */
class TitleBackClickListener implements View.OnClickListener {
    final WallpaperSettingActivity activity;

    TitleBackClickListener(WallpaperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
