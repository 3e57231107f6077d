package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.autocwallpaper.SelectWallpaperActivity;

/** Reads the wallpapers (off the main thread), then the grid shows them, or the note that there are none. */
public class WallpaperLoadTask implements Runnable {

    private final SelectWallpaperActivity activity;

    public WallpaperLoadTask(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperDataManager.getInstance().load();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.adapter.setData(WallpaperDataManager.getInstance().getItems());
                SelectWallpaperActivity.getNotifyText(activity).setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
