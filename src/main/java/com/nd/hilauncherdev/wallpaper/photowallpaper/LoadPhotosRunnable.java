/*
 * Runs on a worker thread, loading photos, then albums, then signalling completion through the
 * activity held by the enclosing loading runnable.
 */
package com.nd.hilauncherdev.wallpaper.photowallpaper;

class LoadPhotosRunnable implements Runnable {
    final LoadingRunnable parent;

    LoadPhotosRunnable(LoadingRunnable loadingRunnable) {
        parent = loadingRunnable;
    }


    @Override
    public void run() {
        this.parent.activity.loadPhotos();
        this.parent.activity.loadAlbums();
        this.parent.activity.onLoadFinished();
    }
}
