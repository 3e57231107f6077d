/*
 * Runs the activity's thumbnail download loop off the UI thread, passing the activity's handler so
 * each completed download can post a message to it.
 */
package com.nd.hilauncherdev.wallpaper.swapwallpaper;

class LoadWallpapersRunnable implements Runnable {

    final WallpaperStyleActivity activity;

    LoadWallpapersRunnable(WallpaperStyleActivity wallpaperStyleActivity) {
        activity = wallpaperStyleActivity;
    }

    @Override
    public void run() {
        activity.loadWallpapersInBackground(activity.handler);
    }
}
