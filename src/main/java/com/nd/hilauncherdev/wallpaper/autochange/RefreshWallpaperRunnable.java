package com.nd.hilauncherdev.wallpaper.autochange;

import android.view.View;

import java.util.ArrayList;

/**
 * Reads the wallpaper folders off the main thread, then shows the list; the hint shows when there
 * are no wallpapers besides the shop cell.
 */
class RefreshWallpaperRunnable implements Runnable {
    final SelectWallpaperActivity activity;

    RefreshWallpaperRunnable(SelectWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AutoWallpaperManager.getInstance().prepareSelection();
        final ArrayList list = activity.getWallpaperList();
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.adapter.setData(list);
                activity.notifyText.setVisibility(list.size() <= 1 ? View.VISIBLE : View.GONE);
                activity.selectAllChecked = AutoWallpaperManager.getInstance().isSelectAll();
                activity.selectAllCheckBox.setChecked(activity.selectAllChecked);
                activity.updateChoosedInfo();
            }
        });
    }
}
