package com.nd.hilauncherdev.wallpaper.photowallpaper;

/**
 * Draws the framed photo into the wallpaper and sets it, off the main thread.
 */
class ApplyWallpaperTask implements Runnable {
    final PhotoImageActivity activity;

    ApplyWallpaperTask(PhotoImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.renderWallpaper();
    }
}
