package com.daldato.launcher2.autocwallpaper;

import android.view.View;

/** Reads the wallpaper folder off the main thread, then shows the list, or the notice when it is empty. */
public class RefreshListTask implements Runnable {
    private final SelectWallpaperActivity activity;

    public RefreshListTask(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperManager.getInstance().loadWallpapers();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (WallpaperManager.getInstance().getWallpapers()) {
                    activity.adapter.updateList(WallpaperManager.getInstance().getWallpapers());
                }
                activity.wallpaperNotify.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
