package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** Leaving unconfirmed: every wallpaper goes in the range, stored. */
public class SelectAllConfirmListener implements DialogInterface.OnClickListener {

    private final SelectWallpaperActivity activity;

    public SelectAllConfirmListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WallpaperDataManager.getInstance().setSelectAll(true);
        WallpaperDataManager.getInstance().confirm();
        activity.adapter.notifyDataSetChanged();
    }
}
