package com.daldato.launcher2.theme;

/**
 * Runs preview.runBackgroundTask() on this worker thread, off the UI thread.
 */
class WallpaperPreviewThread extends Thread {

    final OnlineWallpaperPreview preview;

    WallpaperPreviewThread(OnlineWallpaperPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        preview.runBackgroundTask();
    }
}
