package com.daldato.wallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/** A finished download's broadcast: its items (DownloadItems under "items") go to the head of the local list. */
class DownloadSuccessReceiver extends BroadcastReceiver {
    private final WallpaperManagerActivity activity;

    DownloadSuccessReceiver(WallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Parcelable[] items = intent.getParcelableArrayExtra("items");
        if (items != null) {
            WallpaperManagerActivity.addItems(activity, items);
        }
    }
}
