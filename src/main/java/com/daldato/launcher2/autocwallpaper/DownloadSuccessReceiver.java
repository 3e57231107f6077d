package com.daldato.launcher2.autocwallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.daldato.launcher.exported.TaskExecutor;

/** A finished download: its items join the head of the list; without items the folder is read again. */
public class DownloadSuccessReceiver extends BroadcastReceiver {
    private final SelectWallpaperActivity activity;

    public DownloadSuccessReceiver(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Parcelable[] items = intent.getParcelableArrayExtra("items");
        if (items != null) {
            activity.addDownloadedItems(items);
        } else {
            TaskExecutor.execute(new RefreshListTask(activity));
        }
    }
}
