package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.wallpaper.swapwallpaper.SwapWallpaperSettingActivity;

/**
 * The preview header's settings button: opens the wallpaper settings.
 */
class HeaderMenuListener implements View.OnClickListener {
    final Activity activity;

    HeaderMenuListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SwapWallpaperSettingActivity.class));
    }
}
