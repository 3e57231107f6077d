package com.daldato.wallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The system's wallpaper changed: the wallpaper being set took (status 2, the delete lock is released). */
class WallpaperChangeReceiver extends BroadcastReceiver {
    private final WallpaperDetailActivity activity;

    WallpaperChangeReceiver(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showStatus(2);
    }
}
