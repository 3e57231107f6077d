package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** Opens the online wallpaper store. */
public class OnlineClickListener implements View.OnClickListener {

    private final SelectWallpaperActivity activity;

    public OnlineClickListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectWallpaperActivity.openOnlineWallpaper(activity);
    }
}
