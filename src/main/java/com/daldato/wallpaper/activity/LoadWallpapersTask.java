package com.daldato.wallpaper.activity;

import com.daldato.launcher.exported.TaskExecutor;

import java.util.ArrayList;

/** Scans the downloaded and local wallpapers off the main thread, then shows them in the grid. */
class LoadWallpapersTask implements Runnable {
    private final WallpaperManagerActivity activity;

    LoadWallpapersTask(WallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ArrayList found = new ArrayList();
        WallpaperManagerActivity.scanLocalWallpapers(found);
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                synchronized (activity.localItems) {
                    activity.localItems.clear();
                    activity.localItems.addAll(found);
                }
                activity.gridAdapter.notifyDataSetChanged();
            }
        });
    }
}
