package com.daldato.launcher.exported;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.daldato.dxhot.activity.WallpaperManagerActivity;

/** A finished download's broadcast: its DownloadItems (under "items") go to the head of the hot-page app's local list. */
public class DownloadReceiver extends BroadcastReceiver {
    private final WallpaperManagerActivity activity;

    public DownloadReceiver(WallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Parcelable[] items = intent.getParcelableArrayExtra("items");
        if (items != null) {
            WallpaperManagerActivity.addDownloadedItems(activity, items);
        }
    }
}
