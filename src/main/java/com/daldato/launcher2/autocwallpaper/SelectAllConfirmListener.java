package com.daldato.launcher2.autocwallpaper;

import android.content.DialogInterface;

/** Leaving, "change between all": the range becomes every wallpaper. */
public class SelectAllConfirmListener implements DialogInterface.OnClickListener {
    private final SelectWallpaperActivity activity;

    public SelectAllConfirmListener(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WallpaperManager.getInstance().setAllSelected(true);
        WallpaperManager.getInstance().updateWallpapers(WallpaperManager.getInstance().getWallpaperList());
        activity.adapter.notifyDataSetChanged();
        activity.finish();
    }
}
