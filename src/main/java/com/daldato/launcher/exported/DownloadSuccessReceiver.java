package com.daldato.launcher.exported;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** Wallpapers were downloaded: the new ones join the grid (without a list, it is read again). */
public class DownloadSuccessReceiver extends BroadcastReceiver {

    private final SelectWallpaperActivity activity;

    public DownloadSuccessReceiver(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Parcelable[] items = intent.getParcelableArrayExtra("items");
        if (items != null) {
            SelectWallpaperActivity.addDownloadedItems(activity, items);
        } else {
            TaskExecutor.execute(new WallpaperLoadTask(activity));
        }
    }
}
