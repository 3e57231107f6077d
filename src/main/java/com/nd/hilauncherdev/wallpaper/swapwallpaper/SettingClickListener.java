package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import android.content.Intent;
import android.view.View;

/** The settings icon of the styles title: opens the swap wallpaper settings. */
class SettingClickListener implements View.OnClickListener {

    final WallpaperStyleActivity activity;

    SettingClickListener(WallpaperStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SwapWallpaperSettingActivity.class));
    }
}
