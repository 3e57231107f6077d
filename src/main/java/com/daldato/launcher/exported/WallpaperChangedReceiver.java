package com.daldato.launcher.exported;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.dxhot.activity.WallpaperDetailActivity;

/** The system's wallpaper changed: the wallpaper being set took (toast 2, the delete lock is released). */
public class WallpaperChangedReceiver extends BroadcastReceiver {
    private final WallpaperDetailActivity activity;

    public WallpaperChangedReceiver(WallpaperDetailActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WallpaperDetailActivity.showToastFor(activity, 2);
    }
}
